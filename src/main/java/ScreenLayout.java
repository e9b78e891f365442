/**
 * Holds fixed pixel positions, sizes and offsets, mostly as two-element int arrays, that other
 * code reads when placing screen elements. A few values are derived from anchorPoint, so its
 * declaration must come before them for static initialisation to see its contents. Fields without
 * final can be reassigned, and the elements of every array, final or not, can still be changed.
 */
public final class ScreenLayout
{
    // Reference point
    
    public static final int[] anchorPoint = {90, 150};
    /**
     * Derived from anchorPoint {90,150}: anchorOffset is {95,155}; the lower values are 135, 175
     * and 155 from 150, and the upper ones are 75, 115 and 95 from 90.
     */
    public static final int[] anchorOffset = {anchorPoint[0] + 5, anchorPoint[1] + 5};
    public static final int lowerMargin  = anchorPoint[1] - 15;
    public static final int lowerLimit  = anchorPoint[1] + 25;
    public static final int lowerInset = anchorPoint[1] + 5;
    public static final int upperMargin  = anchorPoint[0] - 15;
    public static final int upperLimit  = anchorPoint[0] + 25;
    public static final int upperInset = anchorPoint[0] + 5;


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

    public static int[] spriteOriginA = {12,144};

    // Listas
    public static int descriptionX=62;
    public static int descriptionWidth=100;
    public static int descriptionHeight=56;

    /**
     * Listed in descending order, from 95 down to 38.
     */
    public static int[] lengthThresholds={95, 66, 46, 38};
    public static int[] posPrecioMonedas={105, 122};
    public static int[] posCantidadMonedas={84, 121};
    public static final int[] monedaImage={32, 53};
    public static final int[] erroresImage={0, 105};
    public static final int[] logrosImage={165, 105};

    public static final int[] menuXPos={17, 4};
    /**
     * Steps of 33, while cellOffsets below steps by 34 and stripOffsets by varying amounts.
     */
    public static final int[] gridOffsets={0, 33, 66, 99};


    // Offsets
    public static final int[] offDown = {0, 11};
    public static final int[] offRight = {0, 5};
    public static final int[] offFar = {0, 10};
    /**
     * Starts as {0,0}; final fixes only the reference, so its two elements can still be assigned.
     */
    public static final int[] snapshotPosition = new int[2];

    public static final int[] stripOffsets={0,92,187,271};
    public static final int[] cellOffsets={0,34,68,102};

    // Sprite frames
    public static final int[] rowOffsets={0, 14};
    public static final int[] tickOffsets={0, 8};
    public static final int[] columnOffsets={0, 5};

    // Results carousel and text panels
    public static final int[] anchorAlt={20, 31};
    public static final int[] anchorAltRight={148, 31};
    public static final int[] scrollMarkPosition={45, 180};
    public static final int[] textLinesOrigin={88, 52};
    public static final int[] readingTextPosition={28, 48};
    public static final int[] resultImagePosition={28, 4};

    // Palm lines: cursor starts, overlays on the photo, scoring limits
    public static final int[] cursorStartA={60, 30};
    public static final int[] cursorStartB={40, 70};
    public static final int[] cursorStartC={40, 50};
    public static final int[] cursorStartD={88, 100};
    public static final int[] linesPositionA={40, 20};
    public static final int[] linesPositionB={40, 40};
    public static final int[] linesPositionC={46, 20};
    public static final int[] linesPositionD={48, 20};
    public static final int[] stage2LeftLimit={60, 70};
    public static final int[] stage2RightLimit={80, 70};

}
