/**
 * LEGv8 opcodes as bit arrays, stored like every bit array here: index 0 is the least significant
 * bit. Each is written most significant bit first and turned by bits().
 */
public class Opcode {

	public static final boolean[] ADD = bits("10001011000");
	public static final boolean[] SUB = bits("11001011000");
	public static final boolean[] AND = bits("10001010000");
	public static final boolean[] ORR = bits("10101010000");
	public static final boolean[] LDR = bits("11111000010"); // LDUR
	public static final boolean[] STR = bits("11111000000"); // STUR
	public static final boolean[] CBZ = bits("10110100");
	public static final boolean[] B = bits("000101");
	public static final boolean[] HLT = bits("11010100010");

	/**
	 * @param msbFirst
	 *            opcode written most significant bit first
	 * @return the same opcode with index 0 as the least significant bit
	 */
	private static boolean[] bits(String msbFirst) {
		boolean[] bits = new boolean[msbFirst.length()];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = msbFirst.charAt(bits.length - 1 - i) == '1';
		}
		return bits;
	}
}
