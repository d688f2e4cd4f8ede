/*
 * Holds one abbreviation's attribute specifications as attribute and form pairs; each
 * AttributeSpec is an immutable pair whose form tells a reader how to decode the value.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

/** A .debug_abbrev entry; only its attribute specifications are modelled. */
public class Abbreviation {

  /** One attribute of an abbreviation: which attribute it is and the form its value is stored in. */
  public static class AttributeSpec {
    public final DWAttribute attribute;
    public final DWForm form;

    public AttributeSpec(DWAttribute attribute, DWForm form) {
      this.attribute = attribute;
      this.form = form;
    }
  }
}
