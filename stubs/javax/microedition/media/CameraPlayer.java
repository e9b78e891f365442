/*
 * Stand-in for a phone's camera (a device MicroEmulator does not have): a Player whose VideoControl
 * takes its snapshot from the picture file named by the system property "camera.picture".
 * Nothing is drawn for the viewfinder.
 */
package javax.microedition.media;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {

    private int state = UNREALIZED;

    public byte[] getSnapshot(String imageType) throws MediaException {
        String path = System.getProperty("camera.picture");
        if (path == null) {
            throw new MediaException("camera.picture is not set");
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new MediaException("No picture at " + path);
        }
    }

    public Control getControl(String controlType) {
        // The fully qualified name javax.microedition.media.control.VideoControl gives null in
        // this stub, unlike JSR-135, which also accepts it.
        return "VideoControl".equals(controlType) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplaySize(int width, int height) {
    }

    public void setVisible(boolean visible) {
    }

    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    /**
     * Starts even after close, where JSR-135 throws IllegalStateException.
     */
    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video/x-camera";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }
}
