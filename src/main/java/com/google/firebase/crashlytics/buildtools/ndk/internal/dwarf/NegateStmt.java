/*
 * Flips the is_stmt register of the line state machine, reading no operand from the input and
 * returning false.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

public class NegateStmt implements Instruction {

  @Override
  public boolean execute(LineProgramContext state, DataReader source) throws IOException {
    state.registers.isStmt = !state.registers.isStmt;
    return false;
  }
}
