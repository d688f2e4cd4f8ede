/*
 * Drives the DWARF line-number state machine and the DIE attribute reader over hand-built
 * little-endian byte strings. The first test decodes opcodes itself, mapping each byte to a
 * SpecialOpcode, an extended EndSequence or an entry of a standard-opcode table, and records
 * address:line each time an instruction emits a row. The second test reads one subprogram's
 * attributes through AttributeReader and SubprogramVisitor, then looks addresses up in a
 * RangeIndex built from the resulting ranges.
 */
package com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.Abbreviation.AttributeSpec;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die.AttributeReader;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die.ByteOrderDecoder;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die.CompileUnit;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die.DebugContext;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die.EmptyRangeReader;
import com.google.firebase.crashlytics.buildtools.ndk.internal.dwarf.die.SubprogramVisitor;
import com.google.firebase.crashlytics.buildtools.ndk.internal.elf.DwarfSections;
import com.google.firebase.crashlytics.buildtools.utils.io.DataReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

public class DwarfReaderTest {

  /**
   * Takes ints so byte values above 0x7F can be written without casts; each one is narrowed to its
   * low 8 bits.
   */
  private static DataReader reader(int... bytes) {
    byte[] data = new byte[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      data[i] = (byte) bytes[i];
    }
    return new DataReader(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
  }

  @Test
  public void lineProgramOfSpecialOpcodesAdvancesAndEndSequenceGivesRows() throws Exception {
    DataReader input = reader(
        0x02, 0x80, 0x20, // advance_pc 0x1000
        0x03, 0x09,       // advance_line +9 -> line 10
        0x12,             // special: address +0, line +0 -> row
        0x0A, 0x07,       // set_prologue_end, set_basic_block
        0x4B,             // special 75: address +4, line +1 -> row
        0x03, 0x7D,       // advance_line -3
        0x08,             // const_add_pc: +17
        0x09, 0x03, 0x00, // fixed_advance_pc +3
        0x30,             // special: address +2, line +2 -> row
        0x02, 0x06,       // advance_pc +6
        0x00, 0x01, 0x01); // extended end_sequence -> row
    // With these header values a special opcode follows the standard DWARF rule, e.g. 0x4B (75):
    // adjusted 75 - 13 = 62, address += 62 / 14 = 4, line += -5 + 62 % 14 = 1; const_add_pc adds
    // (255 - 13) / 14 = 17.
    LineProgramContext state = new LineProgramContext(
        new LineProgramHeader(1, 1, -5, 14, 13), new LineProgramRegisters(true));
    // Indexed by standard opcode number; slots this byte stream never uses are left null.
    Instruction[] standard = {null, null, new AdvancePc(), new AdvanceLine(), new SetFile(), null,
        new NegateStmt(), new SetBasicBlock(), new ConstAddPc(), new FixedAdvancePc(),
        new SetPrologueEnd()};

    List<String> rows = new ArrayList<>();
    Instruction instruction;
    do {
      int opcode = input.readInt(1);
      // Bytes at or above the opcode base are special opcodes, 0 opens an extended opcode, and the
      // rest index the standard table.
      if (opcode >= state.header.opcodeBase) {
        instruction = new SpecialOpcode(opcode);
      } else if (opcode == 0) {
        // An extended opcode carries its length as ULEB128 before the sub-opcode; the length is
        // skipped because only end_sequence occurs here.
        input.readUleb128(); // length
        assertEquals(1, input.readInt(1)); // DW_LNE_end_sequence
        instruction = new EndSequence();
      } else {
        instruction = standard[opcode];
      }
      // execute returns true when the instruction appends a row, so only the special opcodes and
      // end_sequence add entries.
      if (instruction.execute(state, input)) {
        rows.add(String.format("0x%x:%d", state.registers.address, state.registers.line));
      }
    } while (!(instruction instanceof EndSequence));

    assertEquals(Arrays.asList("0x1000:10", "0x1004:11", "0x101a:10", "0x1020:10"), rows);
  }

  @Test
  public void subprogramWithLowHighPcAndLinkageNameIsFoundByRangeIndex() throws Exception {
    DataReader input = reader(
        0x00, 0x00, 0x00, 0x00,  // DW_AT_linkage_name, strp: offset 0
        'f', 'o', 'o', 0x00,     // DW_AT_name, string
        0x00, 0x20, 0x00, 0x00,  // DW_AT_low_pc, addr: 0x2000
        0x40, 0x00, 0x00, 0x00,  // DW_AT_high_pc, data4: length 0x40
        '_', 'Z', '3', 'f', 'o', 'o', 'v', 0x00); // string section at 16
    List<AttributeSpec> specs = Arrays.asList(
        new AttributeSpec(DWAttribute.LINKAGE_NAME, DWForm.STRP),
        new AttributeSpec(DWAttribute.NAME, DWForm.STRING),
        new AttributeSpec(DWAttribute.LOW_PC, DWForm.ADDR),
        new AttributeSpec(DWAttribute.HIGH_PC, DWForm.DATA4));
    ByteOrderDecoder decoder = new ByteOrderDecoder(ByteOrder.LITTLE_ENDIAN);
    CompileUnit.UnitHeader header = new CompileUnit.UnitHeader(0, 0, 4, 0, 4, 4);
    CompileUnit unit = new CompileUnit(new DebugContext(new DwarfSections(), decoder), header,
        new HashMap<Long, String>(), new HashMap<Long, String>());

    // The 16 is where the string section starts in the same buffer, so the strp offset 0 resolves
    // to the linkage name stored after the attributes.
    List<AddressRange> ranges = new AttributeReader<>(input, header, decoder,
        new SubprogramVisitor(0, unit, new EmptyRangeReader()), 16).read(specs);

    // Reading stops right after the high_pc data4 value; the trailing string bytes are reached
    // only through the strp offset.
    assertEquals(16, input.position());
    assertEquals(1, ranges.size());
    RangeIndex index = new RangeIndex(ranges);
    AddressRange found = index.findRange(0x2010).get();
    // The linkage name is used in preference to DW_AT_name, which is foo.
    assertEquals("_Z3foov", found.name);
    assertEquals(0x2000, found.start);
    // high_pc in a data form is a length from low_pc, so the end is 0x2000 + 0x40.
    assertEquals(0x2040, found.end);
    // Ranges are half-open: the end address 0x2040 is outside, as is 0x1fff just below the start.
    assertFalse(index.findRange(0x2040).isPresent());
    assertFalse(index.findRange(0x1fff).isPresent());
  }
}
