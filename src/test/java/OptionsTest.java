/*
 * Reaches the options screen, state 13, through the main menu's second entry and works through its
 * three entries in turn: the sound setting, the paged text opened in state 4, and the screen
 * opened in state 5. BACK from each of these returns to 13.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/** The sound entry toggles the music, the instructions page, the about screen, back returns. */
class OptionsTest {

    @Test
    void soundInstructionsAndAbout() throws Exception {
        Phone phone = Phone.start();
        MainCanvas canvas = phone.canvas;
        phone.press(Phone.OK, 11);
        phone.press(Phone.DOWN);
        Phone.await(() -> !canvas.scrollingNext);
        phone.press(Phone.OK, 13);

        phone.press(Phone.OK);
        assertTrue(canvas.optionEditing);
        // The music is on here because OK answered the opening question. While optionEditing is
        // set, DOWN turns it off and stops the player, and UP turns it back on and restarts it.
        phone.press(Phone.DOWN);
        assertFalse(canvas.soundOn);
        assertNotEquals(Player.STARTED, canvas.player.getState());
        phone.press(Phone.UP);
        assertTrue(canvas.soundOn);
        assertEquals(Player.STARTED, canvas.player.getState());
        phone.press(Phone.BACK);
        assertFalse(canvas.optionEditing);
        assertEquals(13, canvas.state);

        phone.press(Phone.DOWN);
        Phone.await(() -> !canvas.scrollingNext);
        assertEquals(1, canvas.optionSelection);
        phone.press(Phone.OK, 4);
        // Paging is tried only once the font reports a positive linesPerPage for this text.
        Phone.await(() -> canvas.marronFont.linesPerPage > 0);
        phone.press(Phone.DOWN);
        // DOWN and UP move the shared marronFont's page, so this text must run past one page.
        assertEquals(1, canvas.marronFont.page);
        phone.press(Phone.UP);
        assertEquals(0, canvas.marronFont.page);
        phone.press(Phone.BACK, 13);

        phone.press(Phone.DOWN);
        Phone.await(() -> !canvas.scrollingNext);
        phone.press(Phone.OK, 5);
        phone.press(Phone.BACK, 13);
        phone.press(Phone.BACK, 11);
    }
}
