/*
 * Once a fresh install reaches the main menu, opens KNRECORD directly and reads its two records
 * with DataInputStream. Record 1 holds the level as an int, which is -1 on a first start. Record 2
 * holds a 15-digit device id equal to identity[0], followed by an empty key string.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 11: the first start creates KNRECORD with the level and the device id with its key. */
public class StorageTest {
    @Test
    public void theFirstStartCreatesBothRecords() throws Exception {
        KnightMIDlet midlet = Emulator.install();
        Emulator.menu();
        RecordStore store = RecordStore.openRecordStore("KNRECORD", false);
        try {
            assertEquals(2, store.getNumRecords());
            assertEquals(-1, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
            DataInputStream device = new DataInputStream(new ByteArrayInputStream(store.getRecord(2)));
            String id = device.readUTF();
            assertTrue(id, id.matches("[0-9]{15}"));
            assertEquals(midlet.identity[0], id);
            assertEquals("", device.readUTF());
        } finally {
            store.closeRecordStore();
        }
    }
}
