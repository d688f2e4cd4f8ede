/*
 * Reads values from a ByteBuffer at its current position and advances past what it reads. Every
 * read goes through readBytes, which throws EOFException rather than a buffer exception when too
 * few bytes remain. The multi-byte readers assemble their values by hand using the buffer's byte
 * order, and the string reader scans for the terminator, then rewinds to copy the bytes.
 */
package com.google.firebase.crashlytics.buildtools.utils.io;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the values of DWARF data from a byte buffer, in the buffer's byte order. Fixed-size values
 * are unsigned: an n-byte value is zero-extended.
 */
public class DataReader {
  private final ByteBuffer buffer;

  public DataReader(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  public long position() {
    return buffer.position();
  }

  public void seek(long position) throws IOException {
    // Seeking to the limit itself is allowed; it leaves nothing to read.
    if (position < 0 || position > buffer.limit()) {
      throw new EOFException("Cannot seek to " + position + " of " + buffer.limit());
    }
    buffer.position((int) position);
  }

  public byte[] readBytes(int length) throws IOException {
    if (length < 0 || length > buffer.remaining()) {
      throw new EOFException("Cannot read " + length + " bytes at " + buffer.position());
    }
    byte[] bytes = new byte[length];
    buffer.get(bytes);
    return bytes;
  }

  /** Reads an unsigned value of byteCount (up to 8) bytes. */
  public long readLong(int byteCount) throws IOException {
    byte[] bytes = readBytes(byteCount);
    long value = 0;
    for (int i = 0; i < byteCount; i++) {
      // Example: the bytes 01 02 give 258 big-endian and 513 little-endian, because the loop
      // always folds in the most significant byte first.
      int index = buffer.order() == ByteOrder.BIG_ENDIAN ? i : byteCount - 1 - i;
      value = (value << 8) | (bytes[index] & 0xFF);
    }
    return value;
  }

  /** Reads an unsigned value of byteCount (up to 4) bytes. */
  public int readInt(int byteCount) throws IOException {
    // A 4-byte value at or above 2^31 comes back negative; for example, FF FF FF FF gives -1.
    return (int) readLong(byteCount);
  }

  public int readUleb128() throws IOException {
    int result = 0;
    int shift = 0;
    byte b;
    // Example: E5 8E 26 gives 101 + (14 << 7) + (38 << 14) = 624485.
    do {
      b = readBytes(1)[0];
      if (shift < 32) {
        // Bits past the 32 an int holds are dropped.
        result |= (b & 0x7F) << shift;
      }
      shift += 7;
    } while ((b & 0x80) != 0);
    return result;
  }

  public int readSleb128() throws IOException {
    int result = 0;
    int shift = 0;
    byte b;
    do {
      b = readBytes(1)[0];
      if (shift < 32) {
        // Bits past the 32 an int holds are dropped.
        result |= (b & 0x7F) << shift;
      }
      shift += 7;
    } while ((b & 0x80) != 0);
    // Example: the single byte 7F gives 127, and with shift now 7 the fill turns it into -1; the
    // fill is skipped once shift reaches 32.
    if (shift < 32 && (b & 0x40) != 0) {
      // Sign-extends from the last byte's sign bit.
      result |= -1 << shift;
    }
    return result;
  }

  /** Reads bytes up to a 0 byte, which is consumed but not part of the string. */
  public String readNullTerminatedString(Charset charset) throws IOException {
    int start = buffer.position();
    int length = 0;
    // With no 0 byte before the limit, readBytes throws EOFException and the position is left at
    // the limit.
    while (readBytes(1)[0] != 0) {
      length++;
    }
    byte[] bytes = new byte[length];
    // Rewinding lets the bytes be copied in one get; the final get consumes the terminator.
    buffer.position(start);
    buffer.get(bytes);
    buffer.get();
    return new String(bytes, charset);
  }
}
