/*
 * Holds the immutable header values that line-program opcodes use to step the address and line
 * registers; all of them are set once in the constructor.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

/** The constants of a line program header that its opcodes compute with. */
public class LineProgramHeader {
  public final int minimumInstructionLength;
  /** Only present from DWARF 4 on; earlier versions use 1. */
  public final int maximumOperationsPerInstruction;
  public final int lineBase;
  public final int lineRange;
  /**
   * opcodeBase is the first special opcode number; opcode values below it are standard opcodes.
   */
  public final int opcodeBase;

  public LineProgramHeader(
      int minimumInstructionLength,
      int maximumOperationsPerInstruction,
      int lineBase,
      int lineRange,
      int opcodeBase) {
    this.minimumInstructionLength = minimumInstructionLength;
    this.maximumOperationsPerInstruction = maximumOperationsPerInstruction;
    this.lineBase = lineBase;
    this.lineRange = lineRange;
    this.opcodeBase = opcodeBase;
  }
}
