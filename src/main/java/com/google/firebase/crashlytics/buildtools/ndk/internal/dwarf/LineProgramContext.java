/*
 * Bundles a line program's fixed header with its mutable registers, so that one object can be
 * passed to each Instruction's execute call.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

/** The state a line program runs on: its header's constants and the state machine registers. */
public class LineProgramContext {
  public final LineProgramHeader header;
  public final LineProgramRegisters registers;

  public LineProgramContext(LineProgramHeader header, LineProgramRegisters registers) {
    this.header = header;
    this.registers = registers;
  }
}
