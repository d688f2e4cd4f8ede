/*
 * Reads one entry's values from input as laid out by the given attribute specs and returns a
 * result.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.Abbreviation.AttributeSpec;

import java.io.IOException;
import java.util.List;

public interface EntryReader<T> {
  T read(List<AttributeSpec> attributeSpecs) throws IOException;
}
