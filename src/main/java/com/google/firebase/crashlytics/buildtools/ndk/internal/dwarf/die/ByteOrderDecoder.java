/*
 * Turns a byte array of up to 8 bytes into a zero-extended long using one fixed byte order.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteOrderDecoder {
  private final ByteOrder byteOrder;

  public ByteOrderDecoder(ByteOrder byteOrder) {
    this.byteOrder = byteOrder;
  }

  public long decode(byte[] data) {
    return decodeBytes(data, byteOrder);
  }

  private static long decodeBytes(byte[] data, ByteOrder byteOrder) {
    byte[] addressBytes = new byte[8];
    final int paddedStart;
    // Pads to 8 bytes: {0x01,0x02} big-endian lands at indices 6-7 giving 258, little-endian at
    // 0-1 giving 513.
    if (byteOrder == ByteOrder.BIG_ENDIAN) {
      paddedStart = 8 - data.length;
    } else {
      paddedStart = 0;
    }
    System.arraycopy(data, 0, addressBytes, paddedStart, data.length);

    return ByteBuffer.wrap(addressBytes).order(byteOrder).getLong();
  }
}
