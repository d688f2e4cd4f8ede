/*
 * Bundles the DWARF sections being read with the byte order decoder so both can be shared across
 * units and visitors.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.elf.DwarfSections;

public class DebugContext {
  public final DwarfSections source;
  public final ByteOrderDecoder decoder;

  public DebugContext(DwarfSections source, ByteOrderDecoder byteOrderDecoder) {
    this.source = source;
    this.decoder = byteOrderDecoder;
  }
}
