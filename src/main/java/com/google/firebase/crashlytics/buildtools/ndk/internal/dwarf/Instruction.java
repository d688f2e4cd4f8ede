package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/** One line-number program opcode, applied to the state machine of a line program. */
public interface Instruction {
  /**
   * Reads the opcode's operands from input and updates the registers of state.
   *
   * @return true when the opcode appends a row to the line table
   */
  boolean execute(LineProgramContext state, DataReader input) throws IOException;
}
