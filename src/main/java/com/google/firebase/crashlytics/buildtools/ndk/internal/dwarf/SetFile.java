/*
 * Sets the file register to an unsigned LEB128 operand read from the input, replacing the old
 * value, and returns false.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

public class SetFile implements Instruction {

  @Override
  public boolean execute(LineProgramContext readerState, DataReader input) throws IOException {
    int uleb = input.readUleb128();
    readerState.registers.file = uleb;
    return false;
  }
}
