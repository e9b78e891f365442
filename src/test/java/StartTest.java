/*
 * Starts the game through Phone.start, which returns once state 18 is reached and painted. It then
 * checks what the earlier screens left behind: logoFrame at 3, and the four fonts and the buttons
 * image loaded.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/** The logo's frames, the loading screen with its fonts, then the sound question. */
class StartTest {

    @Test
    void passesLogoAndLoadingToTheSoundQuestion() throws Exception {
        Phone phone = Phone.start();
        assertEquals(18, phone.canvas.state);
        assertEquals(3, phone.canvas.logoFrame);
        assertNotNull(phone.canvas.tahomaFont);
        assertNotNull(phone.canvas.tahomaRcFont);
        assertNotNull(phone.canvas.marronFont);
        assertNotNull(phone.canvas.marronDarkFont);
        assertNotNull(phone.canvas.buttonsImage);
    }
}
