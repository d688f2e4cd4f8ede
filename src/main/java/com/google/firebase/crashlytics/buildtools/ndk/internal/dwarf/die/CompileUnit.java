/*
 * Holds per-unit state for reading debug entries: the shared DebugContext, the parsed unit header,
 * name maps that let later entries find names of earlier ones, and the unit's address ranges.
 * SubprogramVisitor reads and fills the name maps and uses the base address to resolve range
 * lists. Base address and line table offset are optional and are absent when the four-argument
 * constructor is used.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.AddressRange;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.base.Optional;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public class CompileUnit {
  public final DebugContext context;
  public final UnitHeader header;
  /** Maintains the names of each DW_DECLARATION entry for reference by DW_SPECIFICATION. */
  public final Map<Long, String> declarationNames;
  /** Maintains the names of each DW_INLINE entry for reference by DW_ABSTRACT_ORIGIN. */
  public final Map<Long, String> inlineNames;
  /**
   * Starts empty and is public and mutable; nothing in this class adds to it.
   */
  public final List<AddressRange> ranges = Lists.newArrayList();
  /**
   * Null when the unit was built without UnitAttributes.
   */
  private final Long baseAddress;
  private final Long stmtListOffset;

  public CompileUnit(
      DebugContext context,
      UnitHeader header,
      Map<Long, String> declarationNames,
      Map<Long, String> inlineNames) {
    this(context, header, declarationNames, inlineNames, null, null);
  }

  public Optional<Long> getStmtListOffset() {
    return Optional.fromNullable(stmtListOffset);
  }

  /**
   * Falls back to 0 when no base address was given, so range list entries are then taken as
   * absolute.
   */
  public long getBaseAddress() {
    return Optional.fromNullable(baseAddress).or(0L);
  }

  /**
   * unitAttributes must not be null; when it comes from UnitAttributeReader both values are set,
   * defaulting to 0 if the entry lacked them.
   */
  public CompileUnit(
      DebugContext context,
      UnitHeader header,
      Map<Long, String> declarationNames,
      Map<Long, String> inlineNames,
      UnitAttributes unitAttributes) {
    this(
        context,
        header,
        declarationNames,
        inlineNames,
        unitAttributes.lowPc,
        unitAttributes.stmtList);
  }

  private CompileUnit(
      DebugContext context,
      UnitHeader header,
      Map<Long, String> declarationNames,
      Map<Long, String> inlineNames,
      Long baseAddress,
      Long stmtListOffset) {
    this.context = context;
    this.header = header;
    this.declarationNames = declarationNames;
    this.inlineNames = inlineNames;
    this.baseAddress = baseAddress;
    this.stmtListOffset = stmtListOffset;
  }

  public static class UnitAttributes {
    final Long lowPc;
    final Long stmtList;

    public UnitAttributes(Long lowPc, Long stmtList) {
      this.lowPc = lowPc;
      this.stmtList = stmtList;
    }
  }

  /**
   * AttributeReader uses these: addressSize for addresses, offsetSize for section offsets and
   * string references, version for REF_ADDR width, unitOffset for references.
   */
  public static class UnitHeader {
    public final long unitOffset;
    public final long unitLength;
    public final int version;
    public final long abbrevOffset;
    public final int addressSize;
    public final int offsetSize;

    public UnitHeader(
        long unitOffset,
        long unitLength,
        int version,
        long abbrevOffset,
        int addressSize,
        int offsetSize) {
      this.unitOffset = unitOffset;
      this.unitLength = unitLength;
      this.version = version;
      this.abbrevOffset = abbrevOffset;
      this.addressSize = addressSize;
      this.offsetSize = offsetSize;
    }
  }
}
