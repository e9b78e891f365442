/*
 * Draws text from a single strip image in which each supported character covers a horizontal span,
 * clipping the drawing so only one glyph of the strip shows at a time. A character is looked up by
 * its position in charMap, and its width is the gap between two consecutive charOffsets entries;
 * measuring, drawing and wrapping all build on that lookup. wrapText splits text into lines that
 * fit a pixel width. drawParagraph and drawWrappedText then stack those lines at lineHeight
 * intervals, and drawWrappedText shows one page at a time, chosen by the public page field, and
 * underlines lines past highlightFrom. Public fields such as lineCount, linesPerPage and
 * currentWidth are updated as a side effect of drawing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	public Image image;

        /**
         * Left edge of each glyph within the strip; entry i+1 is read for every mapped index i, so
         * this needs one more entry than charMap.
         */
        private int charOffsets[];
        public int charSpacing;
        public int lineHeight;
        /**
         * Zero-based page shown by drawWrappedText, covering line indices page*linesPerPage up to
         * (page+1)*linesPerPage-1.
         */
        public short page;
        public int linesPerPage;

        private char charMap[];
        private int charCount;
        public int currentWidth = 0;
        /**
         * drawWrappedText underlines only lines whose index is strictly greater than this.
         */
        public int highlightFrom = 0;

        public short lineCount;
        public int selectedIndex = -1;
        /**
         * Gates the underlines; drawWrappedText clears it when page is below selectedIndex but
         * never sets it.
         */
        public boolean selectedVisible=false;



	/**
	 * Keeps the given arrays by reference, so changes the caller makes to them later change
	 * rendering; a strip that fails to load aborts construction.
	 */
	public BitmapFont(String imageFile, char[] charArray, int[] charOffsetArray, int numPixelsBetweenChars, int lineStep) throws Exception
	{
		image = Image.createImage(imageFile);

		charSpacing = numPixelsBetweenChars;
		lineHeight = lineStep;

		charMap = charArray;
		charOffsets = charOffsetArray;
		charCount = charArray.length;
                page=0;
	}

	/**
	 * Linear search over charMap, run twice for every glyph drawText draws.
	 */
	private int getCharIndex(char character)
	{
            int i = 0;

            // find index mapped to character
            while (character != charMap[i]){ i++; if (i >= charCount) break; }

            // unsupported characters fall back to the first character of the font
            if (i == charCount)
                    return 0;
            // With charMap {'A','B'} and 'C', i reaches 2 == charCount and index 0 is returned.
            return i;
	}

	/**
	 * Offsets {0,5,9} give 'B' (index 1) a width of 9-5 = 4; unmapped characters take the width of
	 * index 0.
	 */
	private int getCharWidth(char character)
	{
	    int index = getCharIndex(character);

	    return charOffsets[index + 1] - charOffsets[index];
	}

	/**
	 * Glyph height taken from the strip, which can differ from lineHeight.
	 */
	public final int getHeight()
	{
	    return image.getHeight();
	}

        /**
         * Wraps both texts to the same width and joins them with marginLines blank " " lines
         * between them, then draws only the lines on the current page.
         */
        public final void drawWrappedText(Graphics gc,String text,int posX,int posY,int width,int height,int marginLines,String textTwo)
        {
            String[] lines = wrapText(text, width);
            String[] linesTwo = wrapText(textTwo, width);

            Vector linesVector = new Vector();
            
            for(int i=0;i<lines.length;i++){
                linesVector.addElement(lines[i]);
            }
            for(int i=0;i<marginLines;i++){
                linesVector.addElement(" ");
            }
            for(int i=0;i<linesTwo.length;i++){
                linesVector.addElement(linesTwo[i]);
            }


            

            
            // When marginLines > 0 this count is 2 more than the stored lines; for example 3+1+2
            // gives 8 rather than 6, and the last-line test below uses this count.
            lineCount=(short)(lines.length+marginLines+linesTwo.length);
            if(marginLines>0){
                lineCount+=2;
            }
            // One row fewer than fits: height 56 with lineHeight 12 gives 4-1 = 3; below two rows
            // it is 0, so the loop does not run and the modulo is never reached.
            linesPerPage=(height/lineHeight)-1;
            // Page 1 with 3 lines per page draws indices 3..5 at rows 0..2 via i%linesPerPage,
            // stopping early at the end of the vector.
            for(short i=(short)(0+(page*linesPerPage));i<linesPerPage+(page*linesPerPage);i++){
                if(i>=linesVector.size()){
                    break;
                }
                currentWidth=measureWidth((String)linesVector.elementAt(i));
                drawText(gc, (String)linesVector.elementAt(i), posX, posY+(lineHeight*(i%linesPerPage)));
                if(page<selectedIndex){
                    selectedVisible=false;
                }
                if(selectedVisible){
                    // Underlines are 1-pixel blue strips 3 pixels above the glyph bottom; the line
                    // at lineCount-1 is underlined only as wide as its text, and the others across
                    // the full width.
                    if(i>highlightFrom){
                        if(i==lineCount-1){
                            gc.setColor(0  ,0  , 255 );
                            gc.setClip(posX,posY-3+image.getHeight()+(lineHeight*(i%linesPerPage)),this.currentWidth,1);
                            gc.drawLine(posX,posY-3+image.getHeight()+(lineHeight*(i%linesPerPage)),posX+currentWidth,posY-3+image.getHeight()+(lineHeight*(i%linesPerPage)));
                        }
                        else{
                            gc.setColor(0  ,0  , 255 );
                            gc.setClip(posX,posY-3+image.getHeight()+(lineHeight*(i%linesPerPage)),width,1);
                            gc.drawLine(posX,posY-3+image.getHeight()+(lineHeight*(i%linesPerPage)),posX+width,posY-3+image.getHeight()+(lineHeight*(i%linesPerPage)));
                        }

                    }
                }
            }
        }



        /**
         * Adds charSpacing after every character, including the last and any '\n'; widths 5 and 4
         * with spacing 1 give 11 for "AB".
         */
        public final int measureWidth(String text)
	{
            int textLength	= text.length();
	    int width			= 0;

	    for (int i = 0 ; i < textLength; i++)
	    {
	        char character = text.charAt(i);
	        width += getCharWidth(character) + charSpacing;
	    }

		return width;
	}

	// Nota: el drawText se detiene en el primer '\n'
	public final void drawText(Graphics gc, String text, int posX, int posY)
	{
	    short i					= 0;
        int length				= text.length();
        int width				= 0;

		// backup graphics clipping rectangle
		int clipX = gc.getClipX();
		int clipY = gc.getClipY();
		int clipWidth = gc.getClipWidth();
		int clipHeight = gc.getClipHeight();

	    // draw each char
	    while (i < length)
	    {
            char character = text.charAt(i);

            width = getCharWidth(character);

            if('\n'==character){
                break;
            }
            // Drawing the whole strip shifted left by the glyph's offset puts that glyph at posX;
            // with offset 5 at posX 20 the image goes to x=15, and the clip hides its neighbours.
            gc.setClip(posX, posY , width , image.getHeight() );
            gc.drawImage(image, posX - charOffsets[getCharIndex(character)], posY, Graphics.LEFT | Graphics.TOP);

            // update next char
            posX += width + charSpacing;
	        i++;
	    }

		// restore clipping
		gc.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	// draw text to a column.
	public final void drawParagraph(Graphics gc, String text, int posX, int posY, int columnWidth)
	{


		// wrap text to column width
	    String[] lines = wrapText(text, columnWidth);
            // All lines are drawn with no height limit or paging.
            lineCount=(short)lines.length;

	    for (short i = 0; i < lines.length; i++){
                drawText(gc, lines[i], posX, posY + (lineHeight * i));
            }
	}

        /**
         * Both passes run the same scan: phase 1 only counts lines to size the array, and phase 0
         * fills it. Empty text gives a zero-length array. The scan moves past a character only if
         * its width plus charSpacing fits within textWidthLimit.
         */
        private String[] wrapText(String text, int textWidthLimit)
	{
            String[] lines = null;

            int textLength     = text.length();

            // first pass counts the lines, second pass fills them in
            for (int phase = 1; phase >= 0; phase--) {
                int lineStartIndex   = 0;
                int lineNumber       = 0;
                int lineWidth        = 0;
                int wordWidth        = 0;
                int lastSpaceIndex   = -1;
                int remainingWidth   = textWidthLimit;

                // Scan the text, search for ' ', '\n' and the '^' line break
                for (int i = 0; i < textLength; i++) {

                    char character = text.charAt(i);

                    if (character == ' ')
                        lastSpaceIndex = i;

                    // '\n' and '^' both end the current line and are never drawn.
                    if(character != '\n' && character != '^'){
                        wordWidth = getCharWidth(character) + charSpacing;

                        if (lineWidth + wordWidth <= remainingWidth)
                            lineWidth += wordWidth;
                        else {
                            // break at the last space of the line when there is one
                            if (lastSpaceIndex != -1 && lastSpaceIndex > lineStartIndex) {
                                // The breaking space is dropped because the next line starts after
                                // it: if 'R' overflows "HELLO WO", the line is "HELLO" and
                                // scanning resumes at "WORLD".
                                if (phase == 0)
                                    lines[lineNumber] = text.substring(lineStartIndex, lastSpaceIndex);
                                lineStartIndex = lastSpaceIndex + 1;
                            }else {
                                // With no space in the line, the break falls at i, and character i
                                // begins the next line.
                                if (phase == 0)
                                    lines[lineNumber] = text.substring(lineStartIndex, i);
                                lineStartIndex = i;
                            }

                            // continue scanning at the start of the new line
                            i = lineStartIndex - 1;

                            lineNumber++;
                            lineWidth = 0;
                            remainingWidth = textWidthLimit;
                        }
                    }
                    else{
                        // Consecutive break characters produce no empty line, because lineWidth is
                        // still 0.
                        if(lineWidth!=0){
                            if (phase == 0){
                                lines[lineNumber] = text.substring(lineStartIndex, i);
                            }

                            lineNumber++;
                            lineWidth = 0;
                            remainingWidth = textWidthLimit;
                        }
                        lineStartIndex=i+1;
                        // Points lastSpaceIndex at the break, so a space from the previous line
                        // cannot be chosen as a break point.
                        lastSpaceIndex = i;
                    }

                }
                // End of text reached: copy the remaining characters as the last line
                if (lineWidth > 0) {
                    // Text left after the last break becomes the final line.
                    if (phase == 0){
                        lines[lineNumber] = text.substring(lineStartIndex, textLength);
                    }
                    lineNumber++;
                }

                // Allocate String array in first phase
                if (phase == 1) {
                    lines = new String[lineNumber];
                }
            }
            return lines;
	}



	/**
	 * Unlike drawText, it clips each glyph to a 10-pixel band starting at lineY+3, independent of
	 * posY, so only that slice of the text shows; the clip is not restored afterwards.
	 */
	public final void drawTextLine(Graphics gc, String text, int posX, int posY, int lineY)
	{
	    short i					= 0;
        int length				= text.length();
        int width				= 0;

	    // draw each char
	    while (i < length)
	    {
            char character = text.charAt(i);

            width = getCharWidth(character);
            if('\n'==character){
                return;
            }
            gc.setClip(posX, lineY + 3, width , 10 );
            gc.drawImage(image, posX-charOffsets[getCharIndex(character)], posY, Graphics.LEFT | Graphics.TOP);

            // update next char
            posX += width + charSpacing;
	        i++;
	    }
	}


	public final void drawCenteredText(Graphics gc, String text, int posY)
	{
		// Centres on x = 88: a width of 40 gives posX 68; since the measured width includes
		// trailing spacing, the text sits half a spacing left of centre.
		drawText(gc, text, 88 - (measureWidth(text)>>1) , posY);
	}
}
