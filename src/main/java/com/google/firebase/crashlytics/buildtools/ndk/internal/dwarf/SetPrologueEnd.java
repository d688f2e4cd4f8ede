/*
 * Marks the prologue end flag in the line state machine's registers, reading no operand;
 * EndSequence clears it back to false.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/** Sets the prologue end flag to true. */
public class SetPrologueEnd implements Instruction {

  @Override
  public boolean execute(LineProgramContext readerState, DataReader input) throws IOException {
    readerState.registers.prologueEnd = true;
    return false;
  }
}
