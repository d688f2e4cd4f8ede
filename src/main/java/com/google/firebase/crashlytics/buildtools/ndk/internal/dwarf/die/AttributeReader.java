/*
 * Decodes one debug entry's attribute values from a DataReader, in the order of the given
 * attribute specs, and hands each to an AttributeVisitor whose result is returned. Each form
 * decides how many bytes to consume and whether the value reaches the visitor as a number, raw
 * bytes or a string. Sizes come from the unit header, reference forms get the unit offset added,
 * and string-table references are resolved by seeking into the string section and back.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.Abbreviation.AttributeSpec;
import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;
import java.util.List;

/**
 * EntryReader that allows the use of an AttributeVisitor to read properties described in a list of
 * properties from the input
 */
public class AttributeReader<T> implements EntryReader<T> {

  private final DataReader data;
  private final CompileUnit.UnitHeader header;
  private final ByteOrderDecoder decoder;
  private final AttributeVisitor<T> visitor;

  /**
   * Absolute position of the string section within data; STRP offsets are added to it.
   */
  private final long strSectionOffset;

  public AttributeReader(
      DataReader data,
      CompileUnit.UnitHeader header,
      ByteOrderDecoder decoder,
      AttributeVisitor<T> visitor,
      long strSectionOffset) {
    this.data = data;
    this.header = header;
    this.decoder = decoder;
    this.visitor = visitor;
    this.strSectionOffset = strSectionOffset;
  }

  @Override
  public T read(List<AttributeSpec> attributeSpecs) throws IOException {
    // Order matters: each spec consumes its bytes from the shared reader position, so the specs
    // must match the entry's layout exactly.
    for (AttributeSpec spec : attributeSpecs) {
      applyAttribute(data, header, decoder, spec, visitor, strSectionOffset);
    }
    return visitor.result();
  }

  private static void applyAttribute(
      DataReader data,
      CompileUnit.UnitHeader header,
      ByteOrderDecoder decoder,
      AttributeSpec spec,
      AttributeVisitor visitor,
      long strSectionOffset)
      throws IOException {
    switch (spec.form) {
      case ADDR:
        visitor.setNumber(spec.attribute, data.readLong(header.addressSize));
        break;
      case REF1:
        // Reference forms hold an offset within the unit; adding unitOffset turns, say, a REF4
        // value 0x30 in a unit at 0x1000 into 0x1030.
        visitor.setNumber(spec.attribute, decoder.decode(data.readBytes(1)) + header.unitOffset);
        break;
      case REF2:
        visitor.setNumber(spec.attribute, decoder.decode(data.readBytes(2)) + header.unitOffset);
        break;
      case REF4:
        visitor.setNumber(spec.attribute, decoder.decode(data.readBytes(4)) + header.unitOffset);
        break;
      case REF8:
        visitor.setNumber(spec.attribute, decoder.decode(data.readBytes(8)) + header.unitOffset);
        break;
      case REF_UDATA:
        visitor.setNumber(spec.attribute, data.readUleb128() + header.unitOffset);
        break;
        // Address size before version 3, offset size from version 3 on
      case REF_ADDR:
        // Width follows the unit version: version 2 reads addressSize bytes, version 3 and later
        // read offsetSize bytes.
        visitor.setNumber(spec.attribute, data.readLong(header.version < 3 ? header.addressSize :
                header.offsetSize));
        break;
      case SEC_OFFSET:
        visitor.setNumber(spec.attribute, data.readLong(header.offsetSize));
        break;
      case BLOCK1:
        visitor.setBytes(spec.attribute, spec.form, readLengthPrefixedBlock(data, 1));
        break;
      case BLOCK2:
        visitor.setBytes(spec.attribute, spec.form, readLengthPrefixedBlock(data, 2));
        break;
      case BLOCK4:
        visitor.setBytes(spec.attribute, spec.form, readLengthPrefixedBlock(data, 4));
        break;
      case BLOCK:
      case EXPRLOC:
        visitor.setBytes(spec.attribute, spec.form, readBlock(data));
        break;
      case DATA1:
        // Constant data is passed on as raw bytes, leaving signedness and byte order to the
        // visitor.
        visitor.setBytes(spec.attribute, spec.form, data.readBytes(1));
        break;
      case DATA2:
        visitor.setBytes(spec.attribute, spec.form, data.readBytes(2));
        break;
      case DATA4:
        visitor.setBytes(spec.attribute, spec.form, data.readBytes(4));
        break;
      case DATA8:
      case REF_SIG8:
        visitor.setBytes(spec.attribute, spec.form, data.readBytes(8));
        break;
      case SDATA:
        visitor.setNumber(spec.attribute, data.readSleb128());
        break;
      case UDATA:
        visitor.setNumber(spec.attribute, data.readUleb128());
        break;
      case FLAG:
        visitor.setNumber(spec.attribute, data.readLong(1));
        break;
      case FLAG_PRESENT:
        // FLAG_PRESENT carries no bytes in the entry, so nothing is read and its presence alone is
        // reported as 1.
        visitor.setNumber(spec.attribute, 1);
        break;
      case STRING:
        visitor.setString(spec.attribute, data.readNullTerminatedString(
            com.google.firebase.crashlytics.buildtools.reloc.com.google.common.base.Charsets.UTF_8));
        break;
      case STRP:
        visitor.setString(spec.attribute, readStringAtOffset(data, header.offsetSize, strSectionOffset));
        break;
      default:
        // Any other form reports 0 and consumes no input.
        visitor.setNumber(spec.attribute, 0);
        break;
    }
  }

  private static byte[] readLengthPrefixedBlock(DataReader data, int lengthSize)
      throws IOException {
    // The length takes lengthSize bytes (1, 2 or 4) and that many data bytes follow directly.
    int length = data.readInt(lengthSize);
    return data.readBytes(length);
  }

  private static byte[] readBlock(DataReader data) throws IOException {
    int length = data.readUleb128();
    return data.readBytes(length);
  }

  private static String readStringAtOffset(DataReader data, int width, long strSectionOffset) throws IOException {
    long offset = data.readLong(width);
    // The position just past the offset field is saved and restored so the next attribute is read
    // from the right place.
    long savedPosition = data.position();
    data.seek(strSectionOffset + offset);
    String result = data.readNullTerminatedString(
        com.google.firebase.crashlytics.buildtools.reloc.com.google.common.base.Charsets.UTF_8);
    data.seek(savedPosition);
    return result;
  }
}
