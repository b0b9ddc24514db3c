// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// bytes or a file sent over a connection. A received payload keeps the sender's id.
package com.google.android.gms.nearby.connection;

import java.io.FileNotFoundException;
import java.util.UUID;

public class Payload {

    public @interface Type {
        int BYTES = 1;
        int FILE = 2;
    }

    /** The file of a FILE payload: the source on the sending side, the file being written on the receiving side. */
    public static class File {

        private final java.io.File javaFile;

        File(java.io.File javaFile) {
            this.javaFile = javaFile;
        }

        public java.io.File asJavaFile() {
            return javaFile;
        }
    }

    private final long id;
    private final int type;
    private final byte[] bytes;
    private final File file;

    Payload(long id, int type, byte[] bytes, File file) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.file = file;
    }

    public static Payload fromBytes(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }
        return new Payload(newId(), Type.BYTES, bytes, null);
    }

    public static Payload fromFile(java.io.File javaFile) throws FileNotFoundException {
        if (javaFile == null || !javaFile.isFile() || !javaFile.canRead()) {
            throw new FileNotFoundException("Cannot read file " + javaFile);
        }
        return new Payload(newId(), Type.FILE, null, new File(javaFile));
    }

    private static long newId() {
        return UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    }

    public long getId() {
        return id;
    }

    /** One of {@link Type}. */
    public int getType() {
        return type;
    }

    /** The bytes of a BYTES payload, else null. */
    public byte[] asBytes() {
        return bytes;
    }

    /** The file of a FILE payload, else null. */
    public File asFile() {
        return file;
    }

    @Override
    public String toString() {
        return "Payload{id=" + id + ", type=" + type + "}";
    }
}
