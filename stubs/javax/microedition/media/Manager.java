/*
 * Replacement of MicroEmulator 2.0.4's javax.microedition.media.Manager, which answers null for
 * "capture://video": only the two calls the game makes. stubs/ is compiled into target/classes,
 * ahead of the microemulator jar, so the game and the host both get this class.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {

    /** The camera stand-in for "capture://video"; any other locator is refused. */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        // Unlike JSR-135's Manager, even Manager.TONE_DEVICE_LOCATOR is refused here.
        if (!"capture://video".equals(locator)) {
            throw new MediaException("No player for " + locator);
        }
        return new CameraPlayer();
    }

    /** Hands the stream on to MicroEmulator's own MIDI player, as the host's Manager does. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        MidiAudioPlayer player = new MidiAudioPlayer();
        player.open(stream, type);
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
