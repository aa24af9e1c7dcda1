/*
 * Checks signed and unsigned conversions between numbers and bit arrays, the MSB-first string and
 * hex forms with a separator every four digits, and the range checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class BinaryTest {

	@Test
	public void convertsSignedAndUnsigned() {
		boolean[] minusSix = Binary.sDecToBin(-6, 8);
		assertEquals("1111_1010", Binary.toString(minusSix));
		assertEquals(-6, Binary.binToSDec(minusSix));
		// The same bits read unsigned give 256 - 6.
		assertEquals(250, Binary.binToUDec(minusSix));
		assertEquals("0000_0101", Binary.toString(Binary.uDecToBin(5, 8)));
		assertEquals("FFFF_FFFF", Binary.toHexString(Binary.uDecToBin(4294967295L, 32)));
		// Bit 31 set plus 160 (0xA0) in the low byte.
		assertEquals("8000_00A0", Binary.toHexString(Binary.sDecToBin(Integer.MIN_VALUE + 160, 32)));
	}

	@Test
	public void refusesOutOfRange() {
		// 8 bits hold -128 to 127 signed and 0 to 255 unsigned; each value one step outside must
		// throw.
		assertThrows(IllegalArgumentException.class, () -> Binary.sDecToBin(128, 8));
		assertThrows(IllegalArgumentException.class, () -> Binary.sDecToBin(-129, 8));
		assertThrows(IllegalArgumentException.class, () -> Binary.uDecToBin(256, 8));
		assertThrows(IllegalArgumentException.class, () -> Binary.uDecToBin(-1, 8));
		assertThrows(IllegalArgumentException.class, () -> Binary.binToSDec(new boolean[33]));
	}
}
