import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/** OK at the sound question starts the music, back leaves it off; both go on to the main menu. */
class SoundTest {

    @Test
    void okPlaysTheMusicThroughTheHostsMidiPlayer() throws Exception {
        Phone phone = Phone.start();
        phone.press(Phone.OK, 11);
        assertTrue(phone.canvas.soundOn);
        // "audio/midi" shows the music plays through the host's MIDI player.
        assertEquals("audio/midi", phone.canvas.player.getContentType());
        assertEquals(Player.STARTED, phone.canvas.player.getState());
    }

    @Test
    void backLeavesTheMusicOff() throws Exception {
        Phone phone = Phone.start();
        phone.press(Phone.BACK, 11);
        assertFalse(phone.canvas.soundOn);
        // The player exists even with the music off; it is just not started.
        assertNotEquals(Player.STARTED, phone.canvas.player.getState());
    }
}
