package com.branovex.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Streams {

  /**
   * Decodes as UTF-8 and closes the stream; when a read throws, the reader is left open.
   */
  public static String readString(InputStream inputStream) throws IOException {
    StringBuilder stringBuilder = new StringBuilder();
    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    char[] buffer = new char[4096];
    int n = 0;
    // The first pass appends zero chars, which lets the loop test the read result only once at the
    // bottom.
    do {
      stringBuilder.append(buffer, 0, n);
      n = in.read(buffer);
    } while (n != -1);
    in.close();
    return stringBuilder.toString();
  }

  /**
   * Reads all bytes of the stream. Returns <code>null</code> if the current thread was
   * interrupted while reading.
   */
  public static byte[] readBytes(InputStream inputStream) throws IOException {
    BufferedInputStream in = new BufferedInputStream(inputStream);
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4096);
    byte[] buffer = new byte[4096];
    int n = 0;
    try {
      do {
        byteArrayOutputStream.write(buffer, 0, n);
        // Thread.interrupted clears the flag, so a caller that gets null cannot see the interrupt
        // any more.
        if (Thread.interrupted()) {
          return null;
        }
        n = in.read(buffer);
      } while (n != -1);
    } finally {
      in.close();
      byteArrayOutputStream.close();
    }
    return byteArrayOutputStream.toByteArray();
  }

  /**
   * Attempts to close the provided {@link Closeable}. Exceptions are ignored.
   *
   * @param closeable The {@link Closeable} to close.
   */
  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception e) {
      // Ignore.
    }
  }
}
