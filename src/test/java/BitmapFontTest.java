import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The game's own bitmap font wraps, pages and centres text; its glyphs are plain blocks. */
class BitmapFontTest {

    /**
     * Loaded once from a freshly started game and never reloaded, so lineCount, linesPerPage and
     * page carry over from one draw to the next.
     */
    private static BitmapFont font;

    @BeforeAll
    static void loadTheGamesFont() throws Exception {
        font = Phone.start().canvas.marronFont;
    }

    @Test
    void wrapsAtTheWidthAtBreaksAndInsideLongWords() {
        Image image = Image.createImage(176, 60);
        String text = "абв где";
        // One pixel less than the whole text's width forces a break, and the test expects it at
        // the space: "абв" on row 5, "где" on row 17. Ink ends at width minus 2 because the test
        // expects each measured width's last column to stay blank.
        font.drawParagraph(image.getGraphics(), text, 0, 0, font.measureWidth(text) - 1);
        assertEquals(2, font.lineCount);
        assertArrayEquals(new int[] {0, font.measureWidth("абв") - 2}, inked(image, 5));
        assertArrayEquals(new int[] {0, font.measureWidth("где") - 2}, inked(image, 17));

        image = Image.createImage(176, 60);
        // Both '\n' and '^' start a new line, so 170 pixels, wide enough for everything, still
        // gives three lines.
        font.drawParagraph(image.getGraphics(), "аб\nвгд^е", 0, 0, 170);
        assertEquals(3, font.lineCount);
        assertArrayEquals(new int[] {0, font.measureWidth("аб") - 2}, inked(image, 5));
        assertArrayEquals(new int[] {0, font.measureWidth("вгд") - 2}, inked(image, 17));

        image = Image.createImage(176, 60);
        // Ten glyphs with no break in a box five glyphs wide must split inside the word, leaving
        // exactly five on the second line.
        font.drawParagraph(image.getGraphics(), "жжжжжжжжжж", 0, 0, font.measureWidth("жжжжж"));
        assertEquals(2, font.lineCount);
        assertArrayEquals(new int[] {0, font.measureWidth("жжжжж") - 2}, inked(image, 17));
    }

    @Test
    void pagesByLinesPerPage() {
        // Five one-glyph lines split by '^'. With three lines per page in the 48-pixel box, page 0
        // ends with "в" on row 29 and page 1 holds only "г" and "д".
        String text = "а^б^в^г^д";
        Image image = wrappedPage(0, text, 0, "");
        assertEquals(5, font.lineCount);
        assertEquals(3, font.linesPerPage);
        assertArrayEquals(new int[] {0, font.measureWidth("в") - 2}, inked(image, 29));
        assertNull(inked(image, 41));

        image = wrappedPage(1, text, 0, "");
        assertArrayEquals(new int[] {0, font.measureWidth("д") - 2}, inked(image, 17));
        assertNull(inked(image, 29));

        // The five lines plus one margin line fill 6 = 2 x 3 lines, so "е" from the second text
        // opens page 2 on its own.
        image = wrappedPage(2, text, 1, "е");
        assertArrayEquals(new int[] {0, font.measureWidth("е") - 2}, inked(image, 5));
        assertNull(inked(image, 17));
    }

    @Test
    void unknownCharactersFallBackToTheFirstGlyphAndTextCentres() {
        // An unknown character is checked only by width: '@' must measure exactly like a space.
        assertEquals(font.measureWidth(" "), font.measureWidth("@"));
        Image image = Image.createImage(176, 60);
        Graphics g = image.getGraphics();
        font.drawCenteredText(g, "абв", 10);
        // Centring on the 176-pixel image halves the width with a shift: for a width of 41, the
        // text starts at 88 - 20 = 68.
        assertArrayEquals(new int[] {88 - (font.measureWidth("абв") >> 1), 88 - (font.measureWidth("абв") >> 1)
                + font.measureWidth("абв") - 2}, inked(image, 15));
    }

    /** Draws the given page of the wrapped text into a 100x48 box on a new image, then turns the font back to page 0. */
    private static Image wrappedPage(int page, String text, int marginLines, String textTwo) {
        Image image = Image.createImage(176, 60);
        // page is shared state on the font, so it is set just for this draw and reset to 0
        // afterwards for later tests.
        font.page = (short) page;
        font.drawWrappedText(image.getGraphics(), text, 0, 0, 100, 48, marginLines, textTwo);
        font.page = 0;
        return image;
    }

    /** The first and last x that the glyphs coloured in row y, or null where the row is blank. */
    private static int[] inked(Image image, int y) {
        int[] row = new int[image.getWidth()];
        image.getRGB(row, 0, row.length, 0, y, row.length, 1);
        int first = -1;
        int last = -1;
        for (int x = 0; x < row.length; x++) {
            // Alpha is masked off, so any colour but white counts as ink; MIDP creates mutable
            // images all white.
            if ((row[x] & 0xFFFFFF) != 0xFFFFFF) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        // Null for a blank row lets assertNull prove that nothing was drawn below a page's last
        // line.
        return first < 0 ? null : new int[] {first, last};
    }
}
