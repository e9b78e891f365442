/*
 * Calls SaveRecord's store code on the host's event thread through Phone.serially, with a game
 * started by Phone.start. Results come out through one-element arrays, because a lambda cannot
 * assign a local.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

/** SaveRecord keeps the eight values of a reading in the record store "palma". */
class SaveRecordTest {

    @Test
    void savedValuesLoadBack() throws Exception {
        Phone phone = Phone.start();
        boolean[] loaded = new boolean[1];
        SaveRecord read = new SaveRecord();
        phone.serially(() -> {
            // Two saves in a row: the load must return the second set of eight values, so a later
            // save replaces what the first stored.
            new SaveRecord(1, 0, 2, 1, 0, 1, 1, 0).saveToRecordStore();
            new SaveRecord(0, 1, 1, 0, 1, 0, 0, 1).saveToRecordStore();
            loaded[0] = read.loadFromRecordStore();
        });
        assertTrue(loaded[0]);
        assertArrayEquals(new byte[] {0, 1, 1, 0, 1, 0, 0, 1}, read.data);
    }

    @Test
    void loadingWithNoStoreLeavesTheData() throws Exception {
        Phone phone = Phone.start();
        boolean[] loaded = {true};
        SaveRecord held = new SaveRecord(1, 1, 2, 0, 1, 0, 1, 0);
        phone.serially(() -> {
            try {
                RecordStore.deleteRecordStore("palma");
            } catch (Exception noStore) {
                // nothing stored yet
            }
            // With the store deleted, loading returns false and leaves data exactly as the
            // constructor set it.
            loaded[0] = held.loadFromRecordStore();
        });
        assertFalse(loaded[0]);
        assertArrayEquals(new byte[] {1, 1, 2, 0, 1, 0, 1, 0}, held.data);
    }
}
