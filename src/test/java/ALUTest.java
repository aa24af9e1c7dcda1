/*
 * Checks the ALU's result and its carry, zero and overflow flags for add (control 2), subtract
 * (control 6) and pass-B (control 7), and that control 3 is refused.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ALUTest {

	/**
	 * Inputs are given as signed values and turned into 32-bit two's complement before activate.
	 */
	private static ALU run(int control, long a, long b) {
		ALU alu = new ALU();
		alu.setInputA(Binary.sDecToBin(a, 32));
		alu.setInputB(Binary.sDecToBin(b, 32));
		alu.setControl(control);
		alu.activate();
		return alu;
	}

	@Test
	public void addSetsCarryZeroAndOverflow() {
		// 0xFFFF_FFFF plus 1 carries out of bit 31 and wraps to 0, but operands of opposite sign
		// cannot overflow.
		ALU alu = run(2, -1, 1);
		assertEquals(0, Binary.binToSDec(alu.getOutput()));
		assertTrue(alu.getCarryFlag());
		assertTrue(alu.getZeroFlag());
		assertFalse(alu.getOverflowFlag());

		// Two positives giving a negative is overflow without carry.
		alu = run(2, Integer.MAX_VALUE, 1);
		assertEquals(Integer.MIN_VALUE, Binary.binToSDec(alu.getOutput()));
		assertFalse(alu.getCarryFlag());
		assertFalse(alu.getZeroFlag());
		assertTrue(alu.getOverflowFlag());
	}

	@Test
	public void subSetsCarryAndOverflow() {
		// 5 - 7 borrows, so carry is false, while 7 - 7 below sets it.
		ALU alu = run(6, 5, 7);
		assertEquals(-2, Binary.binToSDec(alu.getOutput()));
		assertFalse(alu.getCarryFlag());
		assertFalse(alu.getOverflowFlag());

		alu = run(6, 7, 7);
		assertTrue(alu.getZeroFlag());
		assertTrue(alu.getCarryFlag());

		alu = run(6, Integer.MIN_VALUE, 1);
		assertEquals(Integer.MAX_VALUE, Binary.binToSDec(alu.getOutput()));
		assertTrue(alu.getOverflowFlag());
	}

	@Test
	public void passBAndRefusedControl() {
		// Control 7 outputs input B, here 0, whatever A holds.
		ALU alu = run(7, 9, 0);
		assertArrayEquals(new boolean[32], alu.getOutput());
		assertTrue(alu.getZeroFlag());

		assertThrows(IllegalArgumentException.class, () -> new ALU().setControl(3));
	}
}
