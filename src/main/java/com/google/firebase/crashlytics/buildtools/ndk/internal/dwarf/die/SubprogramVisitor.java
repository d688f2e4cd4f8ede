/*
 * Collects a subprogram entry's name, flags and address attributes from AttributeReader, then in
 * result picks a symbol name and builds its address ranges. Names resolved here are recorded in
 * the unit's declaration and inline maps so later entries pointing back through specification or
 * abstract origin can reuse them. Ranges come either from a low/high pc pair or from a range list
 * read through the RangeReader.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.AddressRange;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.DWAttribute;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.DWForm;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;

/**
 * Traverses the attributes of an entry, but only returns the address ranges associated with the
 * entry.
 */
public class SubprogramVisitor implements AttributeVisitor<List<AddressRange>> {
  private final long dieOffset;
  private final CompileUnit unit;
  private final RangeReader rangeReader;

  private String name;
  private String linkageName;
  private boolean declaration;
  private boolean inline;

  private long highPc;
  private boolean highPcAbsolute;
  private long lowPc;
  private long rangesOffset;
  private long specificationOffset;
  private long abstractOriginOffset;

  public SubprogramVisitor(long dieOffset, CompileUnit unit, RangeReader rangeReader) {
    // -1 marks an attribute as absent; result tests these with >= 0.
    this.specificationOffset = -1;
    this.abstractOriginOffset = -1;
    this.highPc = -1;
    this.lowPc = -1;
    this.rangesOffset = -1;

    this.dieOffset = dieOffset;
    this.unit = unit;
    this.rangeReader = rangeReader;
  }

  @Override
  public void setBytes(DWAttribute attribute, DWForm form, byte[] data) {
    switch (attribute) {
      // A high pc given as constant bytes is an offset from low pc, while one given through
      // setNumber is an absolute address.
      case HIGH_PC:
        highPc = unit.context.decoder.decode(data);
        highPcAbsolute = false;
        break;
      case INLINE:
        // Any inline value in byte form marks the entry as inline, whatever the value.
        inline = true;
        break;
      default:
        break;
    }
  }

  @Override
  public void setNumber(DWAttribute attribute, long number) {
    switch (attribute) {
      case HIGH_PC:
        highPc = number;
        highPcAbsolute = true;
        break;
      case DECLARATION:
        // Only the value 1 counts, which both FLAG and FLAG_PRESENT deliver.
        declaration = number == 1;
        break;
      case SPECIFICATION:
        specificationOffset = number;
        break;
      case ABSTRACT_ORIGIN:
        abstractOriginOffset = number;
        break;
      case LOW_PC:
        lowPc = number;
        break;
      case RANGES:
        rangesOffset = number;
        break;
      default:
        break;
    }
  }

  @Override
  public void setString(DWAttribute attribute, String value) {
    switch (attribute) {
      case NAME:
        name = value;
        break;
      case LINKAGE_NAME:
        linkageName = value;
        break;
      default:
        break;
    }
  }

  @Override
  public List<AddressRange> result() {
    String symbol = Optional.fromNullable(linkageName).or(Optional.fromNullable(name)).orNull();
    if (symbol == null) {
      // Specification is tried before abstract origin; the lookup finds a name only if that
      // referenced entry was recorded before this one.
      if (specificationOffset >= 0) {
        symbol = unit.declarationNames.get(specificationOffset);
      } else if (abstractOriginOffset >= 0) {
        symbol = unit.inlineNames.get(abstractOriginOffset);
      }
    }

    if (symbol == null) {
      // An unnamed entry is reported as <unknown> and never recorded in the name maps.
      symbol = "<unknown>";
    } else {
      if (declaration) {
        unit.declarationNames.put(dieOffset, symbol);
      }
      if (inline) {
        unit.inlineNames.put(dieOffset, symbol);
      }
    }

    if (lowPc >= 0 && highPc >= 0) {
      if (!highPcAbsolute) {
        // For example, lowPc 0x400 with offset 0x20 gives highPc 0x420.
        highPc = highPc + lowPc;
      }
      return Collections.singletonList(new AddressRange(symbol, lowPc, highPc));
    } else if (rangesOffset >= 0) {
      // Range list entries are made relative to the unit base address, which is 0 when the unit
      // had no low pc.
      return rangeReader.readRanges(rangesOffset, symbol, unit.getBaseAddress());
    }

    return Collections.emptyList();
  }
}
