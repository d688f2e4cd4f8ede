/*
 * Describes a named half-open address range whose fields are fixed at construction.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

/** A named address range: start is the first address in it, end the first address past it. */
public class AddressRange {
  public final String name;
  public final long start;
  public final long end;

  public AddressRange(String name, long start, long end) {
    this.name = name;
    this.start = start;
    this.end = end;
  }

  /**
   * Example: with start 4096 and end 8192, both 4096 and 8191 are contained but 8192 is not; a
   * range whose start equals its end contains nothing.
   */
  public boolean contains(long address) {
    return address >= start && address < end;
  }
}
