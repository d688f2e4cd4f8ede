package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.io.IOException;

/**
 * In order to obtain the special opcodes adjusted values,
 *
 * <pre>
 * adjusted_opcode = opcode - opcode_base
 * operation_advance = adjusted_opcode / line_range
 * address_advance = minimum_instruction_length * ((op_index + operation_advance) / maximum_operations_per_instruction)
 * line_advance = line_base + (adjusted_opcode % line_range)
 * </pre>
 *
 * New state register values are obtained by doing
 *
 * <pre>
 * address += address_advance
 * line += line_advance
 * op_index = (op_index + operation_advance) % maximum_operations_per_instruction
 * basic_block = false
 * </pre>
 */
public class SpecialOpcode implements Instruction {
  private final int opcode;

  public SpecialOpcode(int opcode) {
    this.opcode = opcode;
  }

  @Override
  public boolean execute(LineProgramContext readerState, DataReader input) throws IOException {
    // Example with opcode base 13, line range 14, line base -5, minimum length 1 and one op per
    // instruction: opcode 75 gives adjusted 62, address +4, line +1.
    int adjustedOpcode = opcode - readerState.header.opcodeBase;
    int operationAdvance = adjustedOpcode / readerState.header.lineRange;
    int instructionAdvance = (readerState.registers.opIndex + operationAdvance) / readerState.header.maximumOperationsPerInstruction;
    int addressDelta = readerState.header.minimumInstructionLength * instructionAdvance;
    int lineDelta = readerState.header.lineBase + (adjustedOpcode % readerState.header.lineRange);
    // Must come after the instructionAdvance computation, which reads the old op index.
    readerState.registers.opIndex = (readerState.registers.opIndex + operationAdvance) % readerState.header.maximumOperationsPerInstruction;
    readerState.registers.address += addressDelta;
    readerState.registers.line += lineDelta;
    readerState.registers.basicBlock = false;
    // Returns true like EndSequence; DWARF defines these two as appending a row.
    return true;
  }
}
