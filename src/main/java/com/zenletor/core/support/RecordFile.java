package com.zenletor.core.support;

import com.zenletor.core.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads and updates fixed-size 15-byte records stored after a directory signature near the end of
 * a file. The layout is 2 magic bytes, a 1-byte type, then three 4-byte little-endian fields.
 */
public class RecordFile {
	public static class Record {

		static int TYPE_1 = 1;
		static int TYPE_2 = 2;
		static int TYPE_3 = 3;
		static int TYPE_4 = 4;

		public int type;
		public long createdAt;
		public long updatedAt;
		public long id;

		/**
		 * Expects at least 15 bytes; a shorter array is padded with zeros by copyOfRange.
		 */
		static Record parse(byte[] recordBytes) throws IOException {
			Record r = new Record();

			// Detects broken files and files that are not ours
			byte[] firstBytes = Arrays.copyOfRange(recordBytes, 0, 2);
			if (!Arrays.equals(firstBytes, RecordFile.magic)) {
				throw new RuntimeException("This header doesn't look like an Acme header, skip");
			}

			r.type = (int) bytesToLong(Arrays.copyOfRange(recordBytes, 2, 3));
			r.createdAt = bytesToLong(reverseBytes(Arrays.copyOfRange(recordBytes, 3, 7)));
			r.updatedAt = bytesToLong(reverseBytes(Arrays.copyOfRange(recordBytes, 7, 11)));
			r.id = bytesToLong(reverseBytes(Arrays.copyOfRange(recordBytes, 11, 15)));

			return r;
		}

		/**
		 * Accumulates in an int, so 4 bytes with the high bit set give a negative long. For
		 * example, FF FF FF FF gives -1.
		 */
		static long bytesToLong(byte[] bytes) {
			int integer = 0;

			for (byte b : bytes) {
				integer <<= 8;
				integer |= b & 0xff;
			}
			return (long)integer;
		}

		/**
		 * Reverses the array in place and returns that same array.
		 */
		public static byte[] reverseBytes(byte[] bytes) {
			int length = bytes.length;

			for (int i = 0; i < length/2; ++i) {
				byte tmp = bytes[i];
				bytes[i] = bytes[length - i - 1];
				bytes[length - i - 1] = tmp;
			}
			return bytes;
		}

		/**
		 * Keeps only the low 32 bits, big-endian; the callers reverse it to little-endian on disk.
		 */
		static byte[] longToBytes(long l) {
			byte[] result = new byte[4];
			result[0] = (byte)(l >> 24);
			result[1] = (byte)(l >> 16);
			result[2] = (byte)(l >> 8);
			result[3] = (byte)(l);
			return result;
		}

		/**
		 * Only the low byte of type is kept.
		 */
		public static byte[] intToBytes(int l) {
			byte[] result = new byte[1];
			result[0] = (byte)(l);
			return result;
		}

		byte[] toBytes() {
			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				outputStream.write(RecordFile.magic);
				outputStream.write(intToBytes(type));
				outputStream.write(reverseBytes(longToBytes(createdAt)));
				outputStream.write(reverseBytes(longToBytes(updatedAt)));
				outputStream.write(reverseBytes(longToBytes(id)));

				return outputStream.toByteArray();
			} catch (Exception err) {
				// An empty array here means nothing gets written for the record.
				return new byte[0];
			}
		}

		public static Record create(long id) {
			Record r = new Record();

			r.type = TYPE_2;
			// Times are in seconds, to fit the 4-byte fields.
			r.createdAt = System.currentTimeMillis()/1000;
			r.updatedAt = System.currentTimeMillis()/1000;
			r.id = id;

			return r;
		}
	}

	// First two bytes of all our structures
	private static final byte magic[] = {(byte) 0x69, (byte) 0x72};

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private RandomAccessFile file = null;

	private int centralDirOffset = -1;
	private int recordsOffset = -1;

	/**
	 * Opens read-write, creating the file if it is missing, then locates where records start.
	 */
	public synchronized boolean open(String path) {
		try {
			file = new RandomAccessFile(path, "rw");

			findEndOfDirectory();

			return true;
		} catch (FileNotFoundException e) {
			AppLog.error(e);
			return false;
		}
	}

	public synchronized void close() {
		try {
			file.close();
		} catch (IOException err) {
			AppLog.error(err);
		}

	}

	public byte[] readRecordBytes() {
		byte[] recordBytes = null;
		try {
			// Everything from recordsOffset to the end of the file is treated as record data.
			int size = ((int) file.length()) - recordsOffset;
			recordBytes = new byte[size];
			file.seek(recordsOffset);
			file.read(recordBytes, 0, size);
		} catch (IOException err) {
			AppLog.error(err);
			return null;
		}

		return recordBytes;
	}

	public ArrayList<Record> readRecords() {
		byte[] recordBytes = readRecordBytes();
		ArrayList<Record> records = new ArrayList<>();

		// Matches the 15-byte layout; a trailing partial record is parsed from zero-padded bytes.
		int recordSize = 2 + 1 + 4 + 4 + 4;

		for (int i = 0; i < recordBytes.length ; i += recordSize ) {
			try {
				// A wrong magic value throws RuntimeException, which this catch does not handle.
				records.add(Record.parse(Arrays.copyOfRange(recordBytes, i, i + recordSize)));
			} catch (IOException err) {
				AppLog.error(err);
			}
		}

		return records;
	}

	/**
	 * Updates the first TYPE_2 record with this id in place, or appends a new one. Records with
	 * that id but another type are skipped.
	 */
	public boolean touchRecord(long id)
	{
		try {
			ArrayList<Record> all = readRecords();
			Record record = null;


			records:
				for (int i = 0; i < all.size(); ++i) {
					Record r = all.get(i);
					if (r.id == id) {
						if (r.type != Record.TYPE_2) {
							continue;
						}

						r.updatedAt = System.currentTimeMillis()/1000;
						record = r;

						int recordSize = 15;

						// Rewrites the record at its own slot; this relies on toBytes always
						// producing exactly 15 bytes.
						file.seek(recordsOffset + i * recordSize);
						file.write(record.toBytes());

						break records;
					}
				}



			if (record == null) {
				record = Record.create(id);
				file.seek(file.length());
				file.write(record.toBytes());
			}
		} catch(IOException err) {
			AppLog.error(err);
			return false;
		}

		return true;
	}


	/**
	 * Scans backwards in 64-byte steps, each time reading from the step to the end of the file,
	 * until the signature is found.
	 */
	private void findEndOfDirectory() {
		try {
			int blockSize = 64;
			int at = ((int) file.length()) - blockSize;
			int pos = -1;

			while(at >=0) {
				int size = ((int) file.length()) - at;
				byte[] buffer = new byte[size];

				file.seek(at);
				file.read(buffer, 0, size);
				pos = findSignature(buffer);
				if (pos > -1) {
					break;
				}

				at -= blockSize;
			}

			// If the signature is never found, pos stays -1 and at ends up negative.
			centralDirOffset = at + pos;
			// Records start 22 bytes after the signature.
			recordsOffset = centralDirOffset + 22;
		} catch (IOException err) {
			AppLog.error(err);
		}
	}


	/**
	 * open's result is not checked before touching and closing.
	 */
	public static void touch(String path, long id) {
		RecordFile rf = new RecordFile();
		rf.open(path);
		rf.touchRecord(id);
		rf.close();
	}

	public static int findSignature(byte[] buffer) {
		byte[] sign = {(byte) 0x50, (byte) 0x4B, (byte) 0x5, (byte) 0x6};


		block:
			for (int i = 0; i + sign.length < buffer.length; ++i) {
				for (int j = 0; j < sign.length; ++j) {
					if (buffer[i + j] != sign[j]) {
						continue block;
					}
				}

				return i;
			}

		return -1;
	}

}
