package com.google.firebase.crashlytics.buildtools.ndk.internal.elf;

/** The DWARF sections of an ELF file, as paired with a decoder by DebugContext. */
public class DwarfSections {}
