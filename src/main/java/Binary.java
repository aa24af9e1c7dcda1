/**
 * Handles interactions with binary representations of numbers. Binary numbers
 * are represented as arrays of booleans, with array[0] being the LSB.
 *
 */
public class Binary {

	/**
	 * Enforced by both bin-to-decimal methods, so the results always fit in a long.
	 */
	private static final int MAX_LENGTH = 32; // longest binary array accepted

	/**
	 * Converts signed binary representations into long numbers.
	 * 
	 * @param bits
	 *            Binary number - bits[0] is LSB
	 * @return Long representation of bits param
	 * @throws IllegalArgumentException
	 *             for bits param longer than 32
	 */
	public static long binToSDec(boolean[] bits) {
		// An empty array throws ArrayIndexOutOfBoundsException at the sign-bit check below.
		long output = 0; // to be returned
		long lastMultiplier = 1; // factor by which each successive index is
									// multiplied
		int i; // index for loops

		// check that param length is valid
		if (bits.length > MAX_LENGTH) {
			throw new IllegalArgumentException("parameter array is longer than 32 bits.");
		}

		// forms value of output
		for (i = 0; i < bits.length - 1; i++) {
			if (bits[i]) {
				output += lastMultiplier;
			}
			lastMultiplier *= 2;
		}

		// most-significant bit carries a negative weight
		if (bits[i]) {
			output += (-1 * lastMultiplier);
		}

		return output;
	}

	/**
	 * Converts unsigned binary representations into long numbers.
	 * 
	 * @param bits
	 *            Binary number - bits[0] is LSB
	 * @return Long representation of bits param
	 * @throws IllegalArgumentException
	 *             for bits param longer than 32
	 */
	public static long binToUDec(boolean[] bits) {
		long output = 0; // to be returned
		long lastMultiplier = 1; // factor by which each successive index is
									// multiplied

		// check that param length is valid
		if (bits.length > MAX_LENGTH) {
			throw new IllegalArgumentException("parameter array is longer than 32 bits.");
		}

		// forms value of output
		for (int i = 0; i < bits.length; i++) {
			if (bits[i]) {
				output += lastMultiplier;
			}

			lastMultiplier *= 2;
		}

		return output;
	}

	/**
	 * Converts long numbers into signed (two's complement) binary
	 * representations.
	 * 
	 * @param dec
	 *            Long to be converted
	 * @param requiredLength
	 *            Length of binary array to be returned
	 * @return binary version of dec
	 * @throws IllegalArgumentException
	 *             for dec param out of range for requiredLength bits
	 */
	public static boolean[] sDecToBin(long dec, int requiredLength) {
		long maxPositiveVal = 0; // maximum positive value accepted with the given length
		long maxNegativeVal = 0; // maximum negative value accepted with the given length
		long lastMultiplier = 1; // factor by which each successive index is
									// multiplied

		// checks which maximum values are valid
		for (int i = 0; i < requiredLength - 1; i++) {
			maxPositiveVal += lastMultiplier;
			lastMultiplier *= 2;
		}

		maxNegativeVal = -1 * (maxPositiveVal + 1);

		// check that param value is valid
		if (dec > maxPositiveVal || dec < maxNegativeVal) {
			throw new IllegalArgumentException("parameter is out of range");
		}

		// converts the absolute value with the unsigned method
		boolean[] absVersion = uDecToBin(Math.abs(dec), requiredLength);
		// negates by flipping all bits above the first set bit
		if (dec < 0) {
			int i = 0;
			boolean foundOne = false;

			// finds index of first set bit
			while (!foundOne && i < requiredLength) {
				foundOne = absVersion[i];
				i++;
			}

			// flips bits up until msb
			for (int j = i; j < requiredLength; j++) {
				if (absVersion[j] == false) {
					absVersion[j] = true;
				} else {
					absVersion[j] = false;
				}
			}
		}

		return absVersion;
	}

	/**
	 * Converts long numbers into unsigned binary representations.
	 * 
	 * @param dec
	 *            Long to be converted
	 * @param requiredLength
	 *            Length of binary array to be returned
	 * @return binary version of dec
	 * @throws IllegalArgumentException
	 *             for dec param out of range for requiredLength bits
	 */
	public static boolean[] uDecToBin(long dec, int requiredLength) {
		long maxPositiveVal = 0; // maximum positive value accepted with the given length
		long lastMultiplier = 1; // factor by which each successive index is
									// multiplied

		// calculates max positive value accepted given the parameters
		for (int i = 0; i < requiredLength; i++) {
			maxPositiveVal += lastMultiplier;
			lastMultiplier *= 2;
		}

		// check that param value is valid
		if (dec > maxPositiveVal || dec < 0) {
			throw new IllegalArgumentException("parameter is out of range");
		}

		boolean[] bitArr = new boolean[requiredLength];
		long remainder = dec;
		long smallerForm; // remainder halved; the difference gives the current bit

		// extracts bits from least significant upward
		for (int i = 0; i < requiredLength; i++) {
			smallerForm = remainder / 2;

			// remainder minus twice its half is the lowest bit, either 0 or 1.
			if (remainder - smallerForm * 2 == 1) {
				bitArr[i] = true;
			} else {
				bitArr[i] = false;
			}

			remainder = smallerForm;
		}

		return bitArr;
	}

	/**
	 * binary number output with groups of four bits separated by underscores
	 * 
	 * @param bits
	 *            binary number - bits[0] is LSB
	 * @return String containing bits and underscores in readable format
	 */
	public static String toString(boolean[] bits) {
		String s = "";

		for (int i = bits.length - 1; i >= 0; i--) {
			if (bits[i] == true) {
				s = s + "1";
			} else {
				s = s + "0";
			}
			// An underscore goes before every group of four except the lowest. For example, 8 bits
			// print as "0000_0101".
			if (i % 4 == 0 && i != 0) {
				s = s + "_";
			}

		}

		return s;
	}

	/**
	 * hexadecimal number output with groups of four hex digits separated by
	 * underscores
	 * 
	 * @param bits
	 *            binary number - bits[0] is LSB
	 * @return String of bits, split into groups of 4, in hexadecimal format
	 */
	public static String toHexString(boolean[] bits) {
		String unflippedOutput = "";
		String output = "";
		int hex = 0;
		int multiplier = 1;

		// convert 4-bit chunk to hex
		for (int i = 0; i < bits.length; i++) {

			if (bits[i]) {
				hex += multiplier;
			}

			multiplier *= 2;

			// check if a full 4-bit chunk, or the last partial one, has been read
			if ((i + 1) % 4 == 0 || i + 1 == bits.length) {
				// conversion to equivalent hexadecimal characters
				if (hex < 10) {
					unflippedOutput = unflippedOutput + hex;
				} else if (hex == 10) {
					unflippedOutput = unflippedOutput + "A";
				} else if (hex == 11) {
					unflippedOutput = unflippedOutput + "B";
				} else if (hex == 12) {
					unflippedOutput = unflippedOutput + "C";
				} else if (hex == 13) {
					unflippedOutput = unflippedOutput + "D";
				} else if (hex == 14) {
					unflippedOutput = unflippedOutput + "E";
				} else {
					unflippedOutput = unflippedOutput + "F";
				}

				// reset each cycles of 4 bits
				hex = 0;
				multiplier = 1;
			}

			// split final hexadecimal number with an underscore after every 16
			// bits
			if ((i + 1) % 16 == 0 && i + 1 != bits.length) {
				unflippedOutput = unflippedOutput + "_";
			}

		}

		// flips output so highest bits are first rather than last
		for (int i = unflippedOutput.length() - 1; i >= 0; i--) {
			output = output + unflippedOutput.charAt(i);
		}

		return output;
	}

}
