public final class ScreenLayout
{
    // Reference point
    
    public static final int[] anchorPoint = {90, 150};
    public static final int[] anchorPointShifted = {anchorPoint[0] + 5, anchorPoint[1] + 5};
    public static final int anchorLow  = anchorPoint[1] - 15;
    public static final int anchorFar  = anchorPoint[1] + 25;
    public static final int anchorClose = anchorPoint[1] + 5;
    public static final int anchorLeft  = anchorPoint[0] - 15;
    public static final int anchorCenter  = anchorPoint[0] + 25;
    public static final int anchorEdge = anchorPoint[0] + 5;


    // Bounding box
    
    public static final int[] minPoint = {20, 62};
    public static final int[] maxPoint = {171, 197};



    // Values

    //Menu Principal
    public static int[] menuSin1={49,53};
    public static int[] menuSinBack={47,80};
    public static int[] menuSinDimension1={53,49};
    public static int[] menuSinDimensionBack={144,95};
    public static int[] controlSin={54,53};
    public static int[] controlSinDimension={51,84};
    public static int[] menuCon={58,53};
    public static int[] menuConDimension={107,112};

    public static int[] infoPos = {12,144};

    // Listas
    public static int pageSize=62;
    public static int valueStepSize=100;
    public static int valuePageSize=56;

    public static int[] posValoresMonedas={95, 66, 46, 38};
    public static int[] posPrecioMonedas={105, 122};
    public static int[] posCantidadMonedas={84, 121};
    public static final int[] monedaImage={32, 53};
    public static final int[] erroresImage={0, 105};
    public static final int[] logrosImage={165, 105};

    public static final int[] menuXPos={17, 4};
    public static final int[] menuRowOffsets={0, 33, 66, 99};


    // Offsets
    public static final int[] offDown = {0, 11};
    public static final int[] offRight = {0, 5};
    public static final int[] offFar = {0, 10};
    public static final int[] offTextSelected = new int[2];

    public static final int[] offCircularYPos={0,92,187,271};
    public static final int[] offCircularYPosMini={0,34,68,102};


}
