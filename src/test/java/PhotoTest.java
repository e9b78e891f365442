/*
 * Runs the camera path from the play menu, state 16. OK opens the viewfinder (state 3) with a
 * capture player and a video control, FIRE takes the snapshot (state 12), BACK retakes, and OK
 * goes on to state 6. The test checks that leaving the viewfinder closes its player and that
 * reopening it makes a new one. It also checks that the snapshot is the picture file's exact
 * bytes, decoded at the file's size.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/** The viewfinder, the snapshot on the confirm screen, retake, accept; back returns to the play menu. */
class PhotoTest {

    @Test
    void takesRetakesAndAcceptsThePhoto() throws Exception {
        // A 120x160 PNG named by camera.picture is what the game's snapshot reads, which is why
        // 120 and 160 come back as the image size.
        File picture = File.createTempFile("hand", ".png");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB), "png", picture);
        System.setProperty("camera.picture", picture.getPath());

        Phone phone = Phone.atMainMenu();
        MainCanvas canvas = phone.canvas;
        phone.press(Phone.OK, 16);
        phone.press(Phone.OK, 3);
        Player firstCamera = canvas.capturePlayer;
        assertNotNull(canvas.videoControl);
        phone.press(Phone.BACK, 16);
        assertEquals(Player.CLOSED, firstCamera.getState());

        phone.press(Phone.OK, 3);
        assertNotSame(firstCamera, canvas.capturePlayer);
        phone.press(Phone.FIRE, 12);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), canvas.snapshotBytes);
        assertEquals(120, canvas.snapshotImage.getWidth());
        assertEquals(160, canvas.snapshotImage.getHeight());
        phone.press(Phone.BACK, 3);
        phone.press(Phone.FIRE, 12);
        phone.press(Phone.OK, 6);
        assertEquals(Player.CLOSED, canvas.capturePlayer.getState());
    }
}
