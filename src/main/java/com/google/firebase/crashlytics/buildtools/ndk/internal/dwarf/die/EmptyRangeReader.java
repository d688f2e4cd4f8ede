/*
 * A RangeReader that ignores its arguments and returns an empty immutable list, so a subprogram
 * with only a ranges offset yields no ranges.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.AddressRange;

import java.util.Collections;
import java.util.List;

public class EmptyRangeReader implements RangeReader {

  @Override
  public List<AddressRange> readRanges(long offset, String name, long base) {
    return Collections.emptyList();
  }
}
