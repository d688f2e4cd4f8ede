package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/**
 * Adds an unsigned value to the program counter.
 *
 * <pre>advance_pc [DW_LNS_fixed_advance_pc]
 * An uhalf value follows that operand, unencoded and unscaled,
 * and is added to the address register.</pre>
 *
 * <pre>address += value of operand</pre>
 */
public class FixedAdvancePc implements Instruction {

  @Override
  public boolean execute(LineProgramContext readerState, DataReader input) throws IOException {
    // The two-byte operand is added as is, without the minimum instruction length scaling that
    // AdvancePc applies; op index is untouched.
    int offsetAdvance = input.readInt(2);
    readerState.registers.address += offsetAdvance;
    return false;
  }
}
