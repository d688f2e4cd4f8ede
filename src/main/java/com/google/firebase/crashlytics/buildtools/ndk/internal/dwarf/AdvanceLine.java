package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/**
 * Adds an (signed) LEB128 encoded value to the line register.
 *
 * <pre>line [DW_LNS_advance_line]
 * A signed LEB128 value follows that operand to be applied to
 * the line register of the state machine.</pre>
 */
public class AdvanceLine implements Instruction {

  @Override
  public boolean execute(LineProgramContext readerState, DataReader input) throws IOException {
    // Signed, so the line can move backwards; returns false because this opcode appends no row.
    int lineAdvance = input.readSleb128();
    readerState.registers.line += lineAdvance;
    return false;
  }
}
