/*
 * Traces readings point by point and checks the tracing state MainCanvas keeps: the cursor
 * position, each line's points, pointCount, allPointsPlaced, messageShown and the stage Confirmed
 * flags.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The cursor, the six points, the confirm box and the line's message, line after line. */
class TracingTest {

    @Test
    void tracesTheFourLines() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        int startX = canvas.cursorX;
        // move returns once the cursor has gone at least 10 pixels and may overshoot, hence the >=
        // check.
        phone.move(Phone.RIGHT, 10);
        assertTrue(canvas.cursorX >= startX + 10);
        phone.press(Phone.FIRE);
        assertArrayEquals(new int[] {canvas.cursorX, canvas.cursorY}, canvas.pointsA[0]);

        phone.trace(Phone.DOWN, 4);
        // With six points down, the first FIRE only shows the message, and the second FIRE goes on
        // to state 7.
        phone.press(Phone.FIRE);
        Phone.await(() -> canvas.messageShown);
        assertEquals(6, canvas.pointCount);
        phone.press(Phone.FIRE, 7);
        assertTrue(canvas.stage1Confirmed);

        phone.trace(Phone.RIGHT, 4);
        phone.confirm(8);
        phone.trace(Phone.RIGHT, 4);
        phone.confirm(9);
        phone.trace(Phone.DOWN, 4);
        phone.confirm(17);
        assertTrue(canvas.stage2Confirmed && canvas.stage3Confirmed && canvas.stage4Confirmed);
    }

    @Test
    void backClearsSixPointsOrLeavesTheLine() throws Exception {
        Phone phone = Phone.atFirstLine();
        MainCanvas canvas = phone.canvas;
        phone.trace(Phone.DOWN, 0);
        // BACK with six points placed stays in state 6 and empties the line.
        phone.press(Phone.BACK);
        assertEquals(6, canvas.state);
        assertEquals(0, canvas.pointCount);
        assertFalse(canvas.allPointsPlaced);

        phone.press(Phone.FIRE);
        // After the clear, one FIRE places a single point, and BACK with fewer than six points
        // leaves for state 16. BACK on an untouched line does the same.
        phone.press(Phone.BACK, 16);

        phone.newReading();
        phone.press(Phone.BACK, 16);
    }
}
