/*
 * Receives decoded attribute values one at a time, by kind of value, and builds a result once all
 * attributes of an entry are delivered.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.DWAttribute;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.DWForm;

public interface AttributeVisitor<T> {
  void setNumber(DWAttribute attribute, long number);

  void setBytes(DWAttribute attribute, DWForm form, byte[] bytes);

  void setString(DWAttribute attribute, String string);

  T result();
}
