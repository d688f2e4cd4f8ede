/*
 * Resolves a range list at an offset into named address ranges relative to base.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.AddressRange;

import java.util.List;

public interface RangeReader {
  List<AddressRange> readRanges(long offset, String symbolName, long base);
}
