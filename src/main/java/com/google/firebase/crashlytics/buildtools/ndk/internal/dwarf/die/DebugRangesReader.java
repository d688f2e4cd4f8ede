/*
 * Reads a range list from the ranges section for one symbol, turning address pairs into
 * AddressRange entries relative to a base address.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.AddressRange;
import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DebugRangesReader implements RangeReader {

  private final DataReader data;
  private final int addressSize;
  private final long rangesOffset;

  public DebugRangesReader(DataReader data, int addressSize, long rangesOffset) {
    this.data = data;
    this.addressSize = addressSize;
    this.rangesOffset = rangesOffset;
  }

  @Override
  public List<AddressRange> readRanges(long offset, String name, long base) {
    List<AddressRange> result = new LinkedList<AddressRange>();
    try {
      // Position is saved and restored so the caller's reading continues undisturbed; on
      // IOException it logs and returns an empty list, dropping ranges already read.
      long savedPosition = data.position();
      data.seek(rangesOffset + offset);
      while (true) {
        long start = data.readLong(addressSize);
        long end = data.readLong(addressSize);
        // A 0,0 pair ends the list; a start of all ones (0xFFFFFFFF for 4-byte addresses) makes
        // end the new base.
        if (start == 0 && end == 0) {
          break;
        } else if (start == (addressSize < 8 ? (1L << (8 * addressSize)) - 1 : -1)) {
          // base address selection entry
          base = end;
        } else if (start < end) {
          // With base 0x1000, the pair 0x10,0x20 yields 0x1010 to 0x1020; pairs whose start is not
          // below end are skipped.
          result.add(new AddressRange(name, base + start, base + end));
        }
      }
      data.seek(savedPosition);
    } catch (IOException e) {
      Buildtools.logE("Could not properly resolve range entries", e);
      return Collections.emptyList();
    }
    return result;
  }
}
