import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The test helper: starts the real MIDlet the way the host does, in MicroEmulator's headless mode,
 * and hands it keys serially with paint, on the host's event thread, as a phone does.
 */
final class Phone {

    /**
     * Raw key codes handed straight to keyPressed and keyReleased.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, OK = -6, BACK = -7;

    final MidletGenerico midlet;
    final MainCanvas canvas;

    private Phone(MidletGenerico midlet) {
        this.midlet = midlet;
        this.canvas = midlet.gameCanvas;
    }

    /** A new game started by the host (with an empty record store), standing at the sound question. */
    static Phone start() throws Exception {
        // Sets a blank 176x220 picture for the camera once per JVM, unless a test already named
        // its own file.
        if (System.getProperty("camera.picture") == null) {
            File picture = File.createTempFile("palm", ".png");
            picture.deleteOnExit();
            ImageIO.write(new BufferedImage(176, 220, BufferedImage.TYPE_INT_RGB), "png", picture);
            System.setProperty("camera.picture", picture.getPath());
        }
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        // Each start launches a new host. The thread is a daemon so it does not keep the JVM alive
        // after the tests.
        Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "MidletGenerico"}));
        host.setDaemon(true);
        host.start();
        // Waits for a MIDlet other than the one an earlier test left, and for its canvas, which
        // the constructor reads.
        await(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof MidletGenerico
                && ((MidletGenerico) MIDletBridge.getCurrentMIDlet()).gameCanvas != null);
        Phone phone = new Phone((MidletGenerico) MIDletBridge.getCurrentMIDlet());
        // State 18 is the sound question. stateChanged false means it has been painted.
        await(() -> phone.canvas.state == 18 && !phone.canvas.stateChanged);
        return phone;
    }

    /** A new game past the sound question (music off), at the main menu. */
    static Phone atMainMenu() throws Exception {
        Phone phone = start();
        // Back at the sound question leaves the music off.
        phone.press(BACK, 11);
        return phone;
    }

    /** A new game with the photo taken and accepted, at the first palm line. */
    static Phone atFirstLine() throws Exception {
        Phone phone = atMainMenu();
        phone.press(OK, 16);
        phone.newReading();
        return phone;
    }

    /** From the play menu: the viewfinder, the snapshot, accepted; the first palm line. */
    void newReading() {
        press(OK, 3);
        press(FIRE, 12);
        press(OK, 6);
    }

    /** Traces and confirms the four lines, each along its own axis, the points the given pixels apart. */
    void reading(int pixels) {
        firstThreeLines(pixels);
        trace(DOWN, pixels);
        confirm(17);
    }

    /** Traces and confirms lines 1 to 3 as reading does; the game stands at line 4. */
    void firstThreeLines(int pixels) {
        trace(DOWN, pixels);
        confirm(7);
        trace(RIGHT, pixels);
        confirm(8);
        trace(RIGHT, pixels);
        confirm(9);
    }

    /** Presses and releases a key, then waits until the game stands at the given state and has painted it. */
    void press(int key, int state) {
        press(key);
        // Checking stateChanged as well as state ensures the new state has been painted.
        await(() -> canvas.state == state && !canvas.stateChanged);
    }

    void press(int key) {
        serially(() -> {
            // Press and release run in one event-thread task, so no paint falls between them.
            canvas.keyPressed(key);
            canvas.keyReleased(key);
        });
    }

    /** Holds an arrow key until the cursor has moved the given number of pixels on that axis. */
    void move(int key, int pixels) {
        // A held key moves the cursor on its own. Movement on both axes counts, and the cursor may
        // overshoot between 2 ms polls.
        int[] from = {canvas.cursorX, canvas.cursorY};
        serially(() -> canvas.keyPressed(key));
        await(() -> Math.abs(canvas.cursorX - from[0]) + Math.abs(canvas.cursorY - from[1]) >= pixels);
        serially(() -> canvas.keyReleased(key));
    }

    /** Places the rest of a line's six points, holding the arrow key between them for the given pixels. */
    void trace(int key, int pixels) {
        // Continues from the points already placed. The first point is placed where the cursor
        // stands, with no move.
        while (canvas.pointCount < 6) {
            if (canvas.pointCount > 0 && pixels > 0) {
                move(key, pixels);
            }
            int placed = canvas.pointCount + 1;
            press(FIRE);
            // Waits for the count before the next move, so each hold starts from a placed point.
            await(() -> canvas.pointCount == placed);
        }
        await(() -> canvas.allPointsPlaced);
    }

    /** With the six points placed: fire shows the line's message, fire again goes on to the next state. */
    void confirm(int next) {
        press(FIRE);
        await(() -> canvas.messageShown);
        press(FIRE, next);
    }

    /** With the six points placed: fire shows the line's message, back skips the line. */
    void skip(int next) {
        press(FIRE);
        await(() -> canvas.messageShown);
        press(BACK, next);
    }

    /** Runs the action on the host's event thread, serially with paint and the keys. */
    void serially(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(() -> {
            action.run();
            done.countDown();
        });
        try {
            // Fails after 10 s instead of hanging if the event thread never runs the task.
            assertTrue(done.await(10, TimeUnit.SECONDS), "the host's event thread did not run the key");
        } catch (InterruptedException e) {
            fail(e);
        }
    }

    static void await(BooleanSupplier condition) {
        // Polls every 2 ms and fails after 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the game");
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                fail(e);
            }
        }
    }
}
