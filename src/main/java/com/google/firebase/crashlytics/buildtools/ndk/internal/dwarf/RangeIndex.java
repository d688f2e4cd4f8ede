/*
 * Indexes address ranges by start address in a sorted map so that an address can be mapped to the
 * range that holds it.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.base.Optional;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Maps;

import java.util.List;
import java.util.TreeMap;

public class RangeIndex {
  public TreeMap<Long, AddressRange> ranges = Maps.newTreeMap();

  public RangeIndex(List<AddressRange> ranges) {
    for (AddressRange r : ranges) {
      // A later range with the same start replaces an earlier one.
      this.ranges.put(r.start, r);
    }
  }

  public Optional<AddressRange> findRange(long addr) {
    AddressRange candidateRange;
    // Takes the range starting exactly at addr, else the one with the greatest lower start; only
    // that single candidate is tested, so an earlier range enclosing addr is not found.
    if (ranges.containsKey(addr)) {
      candidateRange = ranges.get(addr);
    } else {
      candidateRange = floorRange(ranges, addr);
    }
    if (candidateRange == null) {
      return Optional.absent();
    } else {
      return candidateRange.contains(addr) ? Optional.of(candidateRange) : Optional.<AddressRange>absent();
    }
  }

  private static AddressRange floorRange(TreeMap<Long, AddressRange> ranges, long addr) {
    Long floorKey = ranges.lowerKey(addr);
    return floorKey != null ? ranges.get(floorKey) : null;
  }
}
