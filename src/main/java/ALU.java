/**
 * 32-bit ALU on boolean arrays where index 0 is the least significant bit and index 31 is the sign
 * bit. Operands are copied in and the result is copied out, so callers never share these arrays.
 */
public class ALU {

	public static final int INT_LENGTH = 32;
	private boolean[] inputA = new boolean[INT_LENGTH];
	private boolean[] inputB = new boolean[INT_LENGTH];
	private boolean[] output = new boolean[INT_LENGTH];
	private int control;
	private boolean zeroFlag;
	private boolean carryFlag;
	private boolean overflowFlag;

	/**
	 * default constructor, fills inputs and output with random bits
	 * 
	 */
	public ALU() {
		for (int i = 0; i < INT_LENGTH; i++) {
			if (Math.random() < 0.5) {
				inputA[i] = false;
			} else {
				inputA[i] = true;
			}

			if (Math.random() < 0.5) {
				inputB[i] = false;
			} else {
				inputB[i] = true;
			}

			if (Math.random() < 0.5) {
				output[i] = false;
			} else {
				output[i] = true;
			}
		}

		// 15 is not a value setControl accepts, so calling activate() before setControl throws.
		// The carry and overflow flags start false.
		control = 15;
		zeroFlag = false;
	}

	/**
	 * Sets the first operand of the ALU.
	 * 
	 * @param bits
	 *            Binary representation of 1st operand.
	 * @throws IllegalArgumentException
	 *             if bits.length != 32
	 */
	public void setInputA(boolean[] bits) {
		if (bits.length != INT_LENGTH) {
			throw new IllegalArgumentException("parameter b is incorrect length");
		}

		for (int i = 0; i < bits.length; i++) {
			inputA[i] = bits[i];
		}
	}

	/**
	 * Sets the second operand of the ALU.
	 * 
	 * @param bits
	 *            Binary representation of 2nd operand.
	 * @throws IllegalArgumentException
	 *             if bits.length != 32
	 */
	public void setInputB(boolean[] bits) {
		if (bits.length != INT_LENGTH) {
			throw new IllegalArgumentException("parameter b is incorrect length");
		}

		for (int i = 0; i < bits.length; i++) {
			inputB[i] = bits[i];
		}
	}

	/**
	 * Sets the control value of the ALU, which controls the operation of the
	 * ALU
	 * 
	 * @param c
	 *            control value
	 * @throws IllegalArgumentException
	 *             if c is not 0 (AND), 1 (OR), 2 (ADD), 6 (SUBTRACT), or 7
	 *             (pass B)
	 */
	public void setControl(int c) {
		// Only these five codes are accepted, so activate() never reaches its own exception once
		// this setter has been used.
		if (c != 0 && c != 1 && c != 2 && c != 6 && c != 7) {
			throw new IllegalArgumentException("c is not a valid control value");
		}
		control = c;
	}

	/**
	 * Returns a copy, so callers cannot change the stored result.
	 */
	public boolean[] getOutput() {
		boolean[] bits = new boolean[INT_LENGTH];

		for (int i = 0; i < bits.length; i++) {
			bits[i] = output[i];
		}

		return bits;
	}

	public boolean getZeroFlag() {
		return zeroFlag;
	}

	public boolean getCarryFlag() {
		return carryFlag;
	}

	public boolean getOverflowFlag() {
		return overflowFlag;
	}

	/**
	 * Calls the appropriate method based on control value.
	 */
	public void activate() {
		if (control == 0) {
			and();
		} else if (control == 1) {
			or();
		} else if (control == 2) {
			add();
		} else if (control == 6) {
			sub();
		} else if (control == 7) {
			passB();
		} else {
			throw new RuntimeException("ALU operation is not supported");
		}
	}

	/**
	 * Logical AND operation. Returns 0 (false) if either bit is zero, 1 (true)
	 * otherwise. Carry Flag is always set to false zf set to true if all bits
	 * of output are false. Overflow flag is always set to false
	 */
	private void and() {
		zeroFlag = true;
		carryFlag = false;
		overflowFlag = false;

		for (int i = 0; i < output.length; i++) {
			if (inputA[i] && inputB[i]) {
				output[i] = true;
				zeroFlag = false;
			} else {
				output[i] = false;
			}
		}
	}

	/**
	 * Logical OR operation. Returns 1 (true) if either bit is 1, 0 otherwise.
	 * Carry Flag is always set to false zf set to true if all bits of output
	 * are false. Overflow flag is always set to false
	 */
	private void or() {
		zeroFlag = true;
		carryFlag = false;
		overflowFlag = false;

		for (int i = 0; i < output.length; i++) {
			if (inputA[i] || inputB[i]) {
				output[i] = true;
				zeroFlag = false;
			} else {
				output[i] = false;
			}
		}
	}

	/**
	 * Adds inputA and inputB. carryFlag set to true if add operation overflows
	 * and goes back to zero. overflowFlag set to true if adding the two
	 * numbers results in a sign change caused by an out of range value
	 */
	private void add() {
		boolean[] sumAndCarry;
		zeroFlag = true;

		// Bit 0 has no carry-in. Each later bit takes the carry-out of the bit below it.
		sumAndCarry = addBit(inputA[0], inputB[0], false);
		output[0] = sumAndCarry[0];
		if (output[0])
			zeroFlag = false;
		for (int i = 1; i < INT_LENGTH; i++) {
			sumAndCarry = addBit(inputA[i], inputB[i], sumAndCarry[1]);
			output[i] = sumAndCarry[0];
			if (output[i])
				zeroFlag = false;
		}

		// This is the carry out of bit 31. For example, 0xFFFFFFFF + 1 leaves an output of 0 with
		// the carry flag and zero flag both true.
		carryFlag = sumAndCarry[1];
		int i = INT_LENGTH - 1;
		// Signed overflow can only happen when both operands have the same sign and the result's
		// sign differs. For example, 0x7FFFFFFF + 1 sets bit 31, so overflow is true.
		if (inputA[i] == inputB[i]) {
			if (output[i] == inputA[i]) {
				overflowFlag = false;
			} else {
				overflowFlag = true;
			}
		} else {
			overflowFlag = false;
		}
	}

	/**
	 * Subtracts inputB from inputA. carryFlag set to true if add operation
	 * overflows and goes back to zero. overflowFlag set to true if subtracting
	 * the two numbers results in a sign change caused by an out of range
	 * value
	 */
	private void sub() {
		boolean[] sumAndCarry;
		zeroFlag = true;
		// subtraction: note that A - B = A + (-B)

		sumAndCarry = addBit(inputA[0], !inputB[0], true);
		output[0] = sumAndCarry[0];
		if (output[0])
			zeroFlag = false;
		for (int i = 1; i < INT_LENGTH; i++) {
			sumAndCarry = addBit(inputA[i], !inputB[i], sumAndCarry[1]);
			output[i] = sumAndCarry[0];
			if (output[i])
				zeroFlag = false;
		}

		carryFlag = sumAndCarry[1];
		int i = INT_LENGTH - 1;
		// Compares against the sign of the inverted B, because that is the value actually being
		// added.
		if (inputA[i] == !inputB[i]) {
			if (output[i] == inputA[i]) {
				overflowFlag = false;
			} else {
				overflowFlag = true;
			}
		} else {
			overflowFlag = false;
		}
	}

	/**
	 * Passes B through. Carry flag and Overflow flag are set to false;
	 */
	private void passB() {
		zeroFlag = true;
		carryFlag = false;
		overflowFlag = false;

		for (int i = 0; i < inputB.length; i++) {
			output[i] = inputB[i];
			if (output[i])
				zeroFlag = false;
		}
	}

	/**
	 * One bit add operation. Adds a, b, and carryIn.
	 * 
	 * @param a
	 *            1 bit
	 * @param b
	 *            1 bit
	 * @param carryIn
	 *            1 bit
	 * @return array containing sum and carry out in boolean form;
	 */
	private boolean[] addBit(boolean a, boolean b, boolean carryIn) {
		boolean[] sumAndCarry = new boolean[2];

		// The sum bit is true when an odd number of the three inputs are true.
		sumAndCarry[0] = (a && !b && !carryIn) || (!a && b && !carryIn) || (!a && !b && carryIn)
				|| (a && b && carryIn);

		// The carry bit is true when at least two of the three inputs are true.
		sumAndCarry[1] = (a && carryIn) || (b && carryIn) || (a && b);

		return sumAndCarry;
	}

}
