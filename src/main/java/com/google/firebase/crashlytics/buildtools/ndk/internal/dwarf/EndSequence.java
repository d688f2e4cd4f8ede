package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/**
 * Resets the discriminator and the basic block, epilogue begin and prologue end registers.
 */
public class EndSequence implements Instruction {
  @Override
  public boolean execute(LineProgramContext readerState, DataReader input) throws IOException {
    readerState.registers.discriminator = 0;
    readerState.registers.basicBlock = false;
    readerState.registers.epilogueBegin = false;
    readerState.registers.prologueEnd = false;
    // Address, file, line and isStmt are not reset here; returning true matches SpecialOpcode,
    // which also appends a row.
    return true;
  }
}
