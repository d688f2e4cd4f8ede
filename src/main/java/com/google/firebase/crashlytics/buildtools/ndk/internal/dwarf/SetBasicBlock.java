package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/** Sets the basic block register value to true. */
public class SetBasicBlock implements Instruction {

  @Override
  public boolean execute(LineProgramContext readerState, DataReader input) throws IOException {
    // sets the basic block register
    readerState.registers.basicBlock = true;
    // Stays true until a special opcode or EndSequence clears it.
    return false;
  }
}
