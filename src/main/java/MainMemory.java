import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Scanner;

/**
 * Memory is addressed by byte: each row is one address holding 8 booleans.
 */
public class MainMemory {
	/*
	 * Stores contents of memory. Rows are indexed by address
	 */
	private boolean[][] memory;

	/**
	 * Initializes memory based on the contents of the specified file
	 * 
	 * @param fileName
	 *            Path to file containing contents of memory
	 * @throws FileNotFoundException
	 */
	public MainMemory(String fileName) throws FileNotFoundException {
		Scanner s = new Scanner(new File(fileName));

		// The file format is a row count followed by count × 8 whitespace-separated true/false
		// tokens, the same format Assembler writes.
		int numRows = s.nextInt(); // first line is number of bytes
		memory = new boolean[numRows][8]; // create memory array

		for (int i = 0; i < memory.length; i++) {
			for (int j = 0; j < memory[i].length; j++) { // add entries to
															// memory array
				memory[i][j] = s.nextBoolean();
			}
		}

		s.close();
	}

	/**
	 * Creates a file at fullPath that contains the contents of memory
	 * 
	 * @param fullPath
	 *            path for resultant file
	 * @throws FileNotFoundException
	 */
	public void writeToFile(String fullPath) throws FileNotFoundException {
		// The file written here has no leading row count, unlike the format the constructor reads.
		PrintStream ps = new PrintStream(new File(fullPath));

		for (int i = 0; i < memory.length; i++) {
			for (int j = 0; j < memory[i].length; j++) {
				ps.print(memory[i][j] + " ");
			}
			ps.println();
		}

		ps.close();
	}

	/**
	 * Retrieves some number of consecutive data lines from memory, presumably
	 * to be put into the data array
	 * 
	 * @param address
	 *            Address (vertical position) of first line retrieved
	 * @param length
	 *            Number of lines to be retrieved
	 * @return deep copy of a region of memory
	 * @throws IllegalArgumentException
	 *             if address does not exist in memory, or if address + length
	 *             is not a valid region of memory
	 */
	public boolean[][] read(boolean[] address, int length) {
		// Addresses of 2^31 or more wrap negative in the int cast and are rejected by the add >= 0
		// check.
		int add = (int) Binary.binToUDec(address); // convert to unsigned integer
		boolean[][] temp; // temporary array to store the memory data

		// if add + length is a valid region of memory
		if (add + length <= memory.length && add >= 0) {
			temp = new boolean[length][8]; // 2D array of the length and 8 bits
			int index = 0; // index of the temporary array
			for (int i = add; i < add + length; i++) { // loop for each row in
														// memory array (from
														// the address passed,
														// until address +
														// length)
				for (int j = 0; j < 8; j++) { // columns of temporary array
					temp[index][j] = memory[i][j]; // setting temp values equal
													// to memory values
				}
				index++; // incrementing through the first set of the array
			}
		}

		else { // invalid begin or end address
			throw new IllegalArgumentException("address is out of range " + Binary.binToUDec(address));
		}

		return temp; // return temporary array, just allocated
	}

	/**
	 * Updates some region region of memory, presumably after contents of the
	 * cache's data array are changed
	 * 
	 * @param address
	 *            Address (vertical position) of first line updated
	 * @param data
	 *            contains data about rows to be updated - if, for example,
	 *            (address = 8 and data.length = 3), memory positions 8, 9, and
	 *            10 will be updated to be the first, second, and third rows in
	 *            data respectively
	 * @throws IllegalArgumentException
	 *             if address does not exist in memory, if address + length is
	 *             not a valid region of memory, or if data contains rows of
	 *             length other than 8
	 */
	public void write(boolean[] address, boolean[][] data) {
		int add = (int) Binary.binToUDec(address); // gets the unsigned integer
													// of the address
		System.out.println("In MainMemory write at address " + add);

		// Empty data throws at data[0]. Only the first row's width is checked.
		if (add + data.length <= memory.length && add >= 0) { // if address +
																// length still
																// within range
			if (data[0].length != 8) { // if data length[0] != 8 (not cache
										// line), throw exception
				throw new IllegalArgumentException("Each row of the data array " + "must have length 8");
			}

			for (int i = 0; i < data.length; i++) { // rows of data - set memory
													// to be equal to data's
													// specifications
				for (int j = 0; j < 8; j++) { // columns (bits) of each row
					memory[add + i][j] = data[i][j]; // setting memory to be
														// equal to data passed
														// in (overwriting
														// memory)
				}
			}
		} else {
			throw new IllegalArgumentException("address is out of range"); // can't
																			// have
																			// invalid
																			// address
		}
	}

	// prints contents of memory to System.out
	public void printMemory() {
		printMemory(System.out);
	}

	/**
	 * prints contents of memory to outputStream
	 * 
	 * @param outputStream
	 *            object to which memory contents are printed
	 */
	public void printMemory(PrintStream outputStream) {
		for (int i = 0; i < memory.length; i++) {
			for (int j = 0; j < memory[i].length; j++) {
				outputStream.print(memory[i][j] + " ");
			}
			outputStream.println();
		}
	}

	/**
	 * @return number of data lines that memory contains
	 */
	public int getSize() {
		return memory.length; // length of rows of memory
	}

}
