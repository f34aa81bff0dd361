/*
 * Keeps each setting as text in MIDP record stores: open creates a missing store, add returns the
 * new record's id, and read and write turn text to and from bytes in the platform's default
 * encoding, so both sides must agree.
 */
import javax.microedition.rms.RecordStore;

/**
 * The settings: each in a record store of its own, its text in record 1.
 */
public class RS {
	
	public static RecordStore open(String name) throws Exception {
		return RecordStore.openRecordStore(name,true);
		}
	
	public static int nextId(RecordStore rec) throws Exception {
		return rec.getNextRecordID();
		}
	
	public static int add(RecordStore rec, String text) throws Exception {
		byte[] d=text.getBytes();
		return rec.addRecord(d,0,d.length);
		}
	
	public static String read(RecordStore rec, int id) throws Exception {
		return new String(rec.getRecord(id));
		}
	
	public static void write(RecordStore rec, String text, int id) throws Exception {
		byte[] d=text.getBytes();
		rec.setRecord(id,d,0,d.length);
		}
	
	public static void close(RecordStore rec) throws Exception {
		rec.closeRecordStore();
		}
}
