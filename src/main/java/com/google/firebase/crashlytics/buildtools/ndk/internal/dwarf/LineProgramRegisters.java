package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

/** The line-number state machine registers, holding the initial values of the start of a sequence. */
public class LineProgramRegisters {
  public long address = 0;
  public int opIndex = 0;
  public int file = 1;
  public int line = 1;
  /**
   * isStmt has no fixed default; the constructor copies it from the header.
   */
  public boolean isStmt;
  public boolean basicBlock = false;
  public boolean prologueEnd = false;
  public boolean epilogueBegin = false;
  public int discriminator = 0;

  /** @param defaultIsStmt the header's default_is_stmt, the initial value of isStmt */
  public LineProgramRegisters(boolean defaultIsStmt) {
    this.isStmt = defaultIsStmt;
  }
}
