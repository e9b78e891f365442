/*
 * Plays readings through Phone's helpers and checks the flags MainCanvas derives from the traced
 * points: the stage Above flags, stage2Result and the Confirmed flags. Points 20 pixels apart
 * along each line's axis set stage 1, 3 and 4 Above. Points placed without moving, or spread along
 * the other axis, leave those flags false.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules the results rest on: extents against ScreenLayout.lengthThresholds, line 2's start, skipped lines. */
class ScoringTest {

    @Test
    void eachReadingIsScoredFromItsOwnPoints() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        phone.reading(20);
        assertTrue(canvas.stage1Above && canvas.stage3Above && canvas.stage4Above);

        phone.press(Phone.FIRE, 10);
        phone.press(Phone.OK);
        phone.press(Phone.BACK, 11);
        phone.press(Phone.OK, 16);
        phone.newReading();
        // A second reading with no movement clears all three Above flags, so they come from the
        // new points and not the stored or earlier reading.
        phone.reading(0);
        assertFalse(canvas.stage1Above || canvas.stage3Above || canvas.stage4Above);
    }

    @Test
    void extentIsMeasuredAlongEachLinesAxis() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        phone.trace(Phone.RIGHT, 20);
        phone.confirm(7);
        phone.trace(Phone.DOWN, 20);
        phone.confirm(8);
        phone.trace(Phone.DOWN, 20);
        phone.confirm(9);
        phone.trace(Phone.RIGHT, 20);
        phone.confirm(17);
        assertFalse(canvas.stage1Above || canvas.stage3Above || canvas.stage4Above);
    }

    @Test
    void lineTwoReadsWhereItStarts() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        int[] moves = {0, 30, 44};
        for (int result = 0; result < 3; result++) {
            phone.trace(Phone.DOWN, 0);
            phone.confirm(7);
            if (moves[result] > 0) {
                phone.move(Phone.RIGHT, moves[result]);
            }
            phone.trace(Phone.RIGHT, 0);
            phone.confirm(8);
            assertEquals(result, canvas.stage2Result);
            phone.press(Phone.BACK, 16);
            phone.newReading();
        }
    }

    @Test
    void skippedLinesReadFromTheirPointsUnconfirmed() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        phone.trace(Phone.DOWN, 20);
        phone.skip(7);
        phone.trace(Phone.RIGHT, 20);
        phone.skip(8);
        phone.trace(Phone.RIGHT, 20);
        phone.skip(9);
        phone.trace(Phone.DOWN, 20);
        phone.skip(17);
        assertTrue(canvas.stage1Above && canvas.stage3Above && canvas.stage4Above);
        assertFalse(canvas.stage1Confirmed || canvas.stage2Confirmed || canvas.stage3Confirmed || canvas.stage4Confirmed);
        phone.press(Phone.FIRE, 10);
        Phone.await(() -> canvas.resultIndex == 0);
    }

    @Test
    void aClearedLineIsScoredFromItsRetrace() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        phone.firstThreeLines(0);
        phone.trace(Phone.DOWN, 0);
        // BACK with six points placed clears them instead of leaving the line, and the 20-pixel
        // retrace alone then sets stage4Above.
        phone.press(Phone.BACK);
        assertEquals(0, canvas.pointCount);
        phone.trace(Phone.DOWN, 20);
        phone.confirm(17);
        assertTrue(canvas.stage4Above);
    }
}
