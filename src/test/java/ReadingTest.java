import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

/** The summary, the results carousel, saving the reading and the last reading. */
class ReadingTest {

    /**
     * What SaveRecord stores after phone.reading(20) from the first line.
     */
    private static final byte[] LONG_READING = {1, 1, 0, 1, 1, 1, 1, 1};

    /** The summary stands after the fourth line, line 4 joined top to bottom as traced; any key opens the results. */
    @Test
    void summaryOpensTheResults() throws Exception {
        Phone phone = Phone.atFirstLine();
        phone.firstThreeLines(0);
        phone.press(Phone.FIRE);
        phone.move(Phone.LEFT, 10);
        phone.trace(Phone.DOWN, 4);
        phone.confirm(17);
        // Any key at the summary, here left, opens the results.
        phone.press(Phone.LEFT, 10);
        for (int i = 0; i < 5; i++) {
            assertTrue(phone.canvas.pointsD[i][1] < phone.canvas.pointsD[i + 1][1]);
        }
    }

    /** Left and right walk the four lines and stop at both ends; a one-page text does not page. */
    @Test
    void resultsCarousel() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        phone.reading(20);
        phone.press(Phone.FIRE, 10);
        // resultIndex is set once the results are shown, so the test waits for it.
        Phone.await(() -> canvas.resultIndex == 1);
        phone.press(Phone.LEFT);
        assertEquals(0, canvas.carouselIndex);
        for (int i = 1; i <= 3; i++) {
            phone.press(Phone.RIGHT);
            assertEquals(i, canvas.carouselIndex);
        }
        phone.press(Phone.RIGHT);
        assertEquals(3, canvas.carouselIndex);
        phone.press(Phone.DOWN);
        // Down on a one-page text leaves the page at 0.
        assertEquals(0, canvas.marronFont.page);
        phone.press(Phone.LEFT);
        assertEquals(2, canvas.carouselIndex);
        phone.press(Phone.BACK, 17);
    }

    /** OK asks, OK again stores the eight values; back at the question stores nothing. */
    @Test
    void savesTheReading() throws Exception {
        Phone phone = Phone.atFirstLine();
        phone.reading(20);
        phone.press(Phone.FIRE, 10);
        phone.press(Phone.OK);
        // The first OK only asks. Back at the question leaves for the main menu with nothing
        // stored.
        assertTrue(phone.canvas.confirmPending);
        phone.press(Phone.BACK, 11);
        // Null means no store, or no record 1.
        assertNull(storedReading(phone));

        phone.press(Phone.OK, 16);
        phone.newReading();
        phone.reading(20);
        phone.press(Phone.FIRE, 10);
        phone.press(Phone.OK);
        phone.press(Phone.OK, 11);
        assertArrayEquals(LONG_READING, storedReading(phone));
    }

    /** The stored reading comes back into the results over the one the game holds. */
    @Test
    void lastReadingComesBack() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        phone.reading(20);
        phone.press(Phone.FIRE, 10);
        phone.press(Phone.OK);
        phone.press(Phone.OK, 11);
        phone.press(Phone.OK, 16);
        phone.newReading();
        phone.reading(0);
        // The unsaved reading(0) leaves stage1Above false. The stored reading(20) must bring it
        // back.
        assertFalse(canvas.stage1Above);

        phone.press(Phone.FIRE, 10);
        phone.press(Phone.OK);
        phone.press(Phone.BACK, 11);
        phone.press(Phone.OK, 16);
        // Entry 1 of the play menu is the last reading, state 19.
        phone.press(Phone.DOWN);
        Phone.await(() -> !canvas.scrollingNext);
        phone.press(Phone.OK, 19);
        phone.press(Phone.FIRE, 10);
        assertTrue(canvas.stage1Above && canvas.stage3Above && canvas.stage4Above);
        assertTrue(canvas.stage1Confirmed && canvas.stage2Confirmed && canvas.stage3Confirmed && canvas.stage4Confirmed);
        // Back from these results returns to the last reading rather than the summary.
        phone.press(Phone.BACK, 19);
        phone.press(Phone.FIRE, 10);
        phone.press(Phone.OK, 11);
    }

    /** With nothing stored, the last reading shows the values the game holds: at first start, no line traced. */
    @Test
    void lastReadingWithNothingStored() throws Exception {
        // A new host starts with an empty record store, so nothing is stored.
        Phone phone = Phone.atMainMenu();
        MainCanvas canvas = phone.canvas;
        phone.press(Phone.OK, 16);
        // With two entries, up reaches the last reading just as down does.
        phone.press(Phone.UP);
        Phone.await(() -> !canvas.scrollingPrev);
        phone.press(Phone.OK, 19);
        phone.press(Phone.FIRE, 10);
        assertFalse(canvas.stage1Above || canvas.stage1Confirmed || canvas.stage2Confirmed || canvas.stage3Above
                || canvas.stage3Confirmed || canvas.stage4Above || canvas.stage4Confirmed);
        // These are the values the game holds before any line is traced.
        assertEquals(0, canvas.stage2Result);
        Phone.await(() -> canvas.resultIndex == 2);
    }

    private static byte[] storedReading(Phone phone) {
        byte[][] record = new byte[1][];
        // Runs on the event thread, serially with the game's own record store use.
        phone.serially(() -> {
            try {
                // createIfNecessary is false, so a missing store throws. A missing store or
                // missing record 1 gives null.
                RecordStore store = RecordStore.openRecordStore("palma", false);
                record[0] = store.getRecord(1);
                store.closeRecordStore();
            } catch (Exception noStore) {
                record[0] = null;
            }
        });
        return record[0];
    }
}
