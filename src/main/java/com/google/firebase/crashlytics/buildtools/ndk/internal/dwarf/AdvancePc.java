package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/**
 * Adds an uleb128 value to the program counter.
 *
 * <pre>advance_pc [DW_LNS_advance_pc]
 * An unsigned LEB128 value follows that operand to the address
 * register of the state machine.</pre>
 *
 * <pre>address += minimum_instruction_length * operation_advance_value</pre>
 */
public class AdvancePc implements Instruction {

  @Override
  public boolean execute(LineProgramContext state, DataReader source) throws IOException {
    int advance = source.readUleb128();
    // Scaled by the minimum instruction length, unlike FixedAdvancePc: operand 3 with length 4
    // moves the address by 12.
    int addressAdvance = state.header.minimumInstructionLength * advance;
    state.registers.address += addressAdvance;
    return false;
  }
}
