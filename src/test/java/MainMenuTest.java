/*
 * Drives the main menu, state 11, with key presses: menuSelection moves between 0 and 1, each
 * entry opens its own state (13 or 16), BACK returns to 11, and BACK from the menu ends the
 * MIDlet.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.microemu.MIDletBridge;
import org.junit.jupiter.api.Test;

/** Up and down scroll between the two entries, OK opens one, back leaves the game. */
class MainMenuTest {

    @Test
    void scrollsOpensAndLeaves() throws Exception {
        Phone phone = Phone.atMainMenu();
        MainCanvas canvas = phone.canvas;
        phone.press(Phone.DOWN);
        assertEquals(1, canvas.menuSelection);
        Phone.await(() -> !canvas.scrollingNext);
        phone.press(Phone.OK, 13);
        phone.press(Phone.BACK, 11);
        phone.press(Phone.UP);
        assertEquals(0, canvas.menuSelection);
        Phone.await(() -> !canvas.scrollingPrev);
        phone.press(Phone.OK, 16);
        phone.press(Phone.BACK, 11);
        phone.press(Phone.BACK);
        // The only check that the game left is that MicroEmulator's current MIDlet is no longer
        // this one.
        Phone.await(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
    }
}
