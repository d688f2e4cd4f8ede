package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.DWAttribute;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.DWForm;

/**
 * Determines the Unit Attributes for the given entry.
 *
 * <p>Currently Unit Attributes are defined as the address of the low pc as well as the
 * DW_STMT_LIST.
 */
public class UnitAttributeReader implements AttributeVisitor<CompileUnit.UnitAttributes> {
  private final ByteOrderDecoder decoder;
  /**
   * Both default to 0 when the entry lacks the attribute, so result() never carries null.
   */
  private long lowPc;
  private long stmtList;

  public UnitAttributeReader(ByteOrderDecoder decoder) {
    this.decoder = decoder;
  }

  @Override
  public void setBytes(DWAttribute attribute, DWForm form, byte[] bytes) {
    switch (attribute) {
      case STMT_LIST:
        // Data forms arrive as raw bytes and are decoded with the decoder's byte order.
        stmtList = decoder.decode(bytes);
        break;
      default:
        break;
    }
  }

  @Override
  public void setNumber(DWAttribute attribute, long num) {
    switch (attribute) {
      case STMT_LIST:
        stmtList = num;
        break;
      case LOW_PC:
        lowPc = num;
        break;
      default:
        break;
    }
  }

  @Override
  public CompileUnit.UnitAttributes result() {
    return new CompileUnit.UnitAttributes(lowPc, stmtList);
  }

  /**
   * String attributes are not part of the unit attributes.
   */
  @Override
  public void setString(DWAttribute attribute, String val) {}
}
