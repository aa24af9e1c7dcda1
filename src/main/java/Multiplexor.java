/**
 * Two-input selector of a fixed width. Inputs are copied in and outputs are copied out, so no
 * arrays are shared with callers.
 */
public class Multiplexor {
	/**
	 * input0 and input1 can be set to any array with length = width
	 */
	private boolean[] input0;
	private boolean[] input1;
	
	/**
	 * Sets arrays to have length width, default values for array are false
	 * 
	 * @param width length of arrays
	 */
	public Multiplexor(int width) {
		input0 = new boolean[width];
		input1 = new boolean[width];
	}
	
	/**
	 * sets value of input0
	 * 
	 * @param newVal length of newVal must be same length as input0
	 * @throw IllegalArgumentException if newVal is not same length as input0
	 * 
	 */
	public void setInput0(boolean[] newVal) {
		if (newVal.length != input0.length) {
			throw new IllegalArgumentException("Parameter array must have " + "length " + input0.length);
		}
		
		for (int i = 0; i < input0.length; i++) {
			input0[i] = newVal[i];
		}
	}
	
	/**
	 * sets value of input1
	 * 
	 * @param newVal length of newVal must be same length as input1
	 * @throw IllegalArgumentException if newVal is not same length as input1
	 * 
	 */
	public void setInput1(boolean[] newVal) {
		if (newVal.length != input1.length) {
			throw new IllegalArgumentException("Parameter array must have " + "length " + input1.length);
		}
		
		for (int i = 0; i < input1.length; i++) {
			input1[i] = newVal[i];
		}
	}
	
	/**
	 * outputs value of input0 or input1 depending on select value
	 * 
	 * @param select 
	 * if true, output = input1
	 * if false, output = input0
	 * 
	 * @return output, deep copy
	 */
	public boolean[] output(boolean select) {
		// Both inputs always have the width given to the constructor, so this length fits either
		// one.
		boolean[] output = new boolean[input0.length];
		
		if (select) { // select True
			for (int i = 0; i < input1.length; i++) {
				output[i] = input1[i];
			}
		} else { // select False
			for (int i = 0; i < input0.length; i++) {
				output[i] = input0[i];
			}
		}
		
		return output;
	}
}
