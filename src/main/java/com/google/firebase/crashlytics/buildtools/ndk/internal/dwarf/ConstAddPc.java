/*
 * Moves the address register by the advance that special opcode 255 would give, reading no operand
 * and leaving the line register alone.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/**
 * Advances the address register by the address increment that special opcode 255 would produce.
 */
public class ConstAddPc implements Instruction {
  private static final int MAX_BYTE = 255;

  @Override
  public boolean execute(LineProgramContext state, DataReader input) throws IOException {
    LineProgramHeader config = state.header;
    // Integer division: with opcodeBase 13 and lineRange 14, (255-13)/14 = 17, so a minimum
    // instruction length of 4 adds 68.
    int opcodeAdvance = (MAX_BYTE - config.opcodeBase) / config.lineRange;
    int addressAdvance = config.minimumInstructionLength * opcodeAdvance;
    state.registers.address += addressAdvance;
    return false;
  }
}
