import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Two-pass assembler. The first pass records label byte offsets and creates both output files
 * holding only their size. The second pass appends the binary contents.
 */
public class Assembler {

	/**
	 * Converts a .asm file (ARM assembler instructions) to its instruction
	 * set binary representation
	 * 
	 * @param codePath
	 *            full path to asm file to be converted
	 * @param dataPath
	 *            full path to data file which will be created
	 * @param codeSizePath
	 *            full path to size file which will be created
	 * @throws FileNotFoundException
	 */
	public static void assemble(String codePath, String dataPath, String codeSizePath)
			throws FileNotFoundException, IOException {
		// The order matters. pass1 creates or overwrites both files with their size lines, pass2
		// opens them for appending, and branches need pass1's label offsets.
		ArrayList<LabelOffset> labels = pass1(codePath, dataPath, codeSizePath);
		pass2(codePath, dataPath, codeSizePath, labels);
	}

	/**
	 * Collects labels and offsets
	 * 
	 * @param codePath
	 *            path to code file
	 * @param dataPath
	 *            path to data file
	 * @param codeSizePath
	 *            path to file containing size of the code
	 * @return ArrayList of LabelOffsets (label and byte offsets)
	 * @throws FileNotFoundException
	 */
	private static ArrayList<LabelOffset> pass1(String codePath, String dataPath, String codeSizePath)
			throws FileNotFoundException {
		ArrayList<LabelOffset> labelOffsets = new ArrayList<>();
		Scanner code = new Scanner(new File(codePath));
		// Every single space or comma is a separator. "a, b" therefore yields an empty token,
		// which is counted as a value here and fails parseInt in pass2.
		String delimiter = "[ ,]"; // space or comma separated

		int offset = 0;
		int dataSize = 0;

		// read the first line
		String line = code.nextLine().trim();
		if (!line.equals(".align 2")) {
			throw new RuntimeException("Code file does not begin with .align 2");
		}

		// get second line
		line = code.nextLine().trim();
		if (!line.equals(".data")) {
			throw new RuntimeException("Second line of dode file is not .data");
		}

		// get data line
		line = code.nextLine().trim();
		// add up size of data file
		while (!line.equals(".text")) {
			// The first token of a data line is skipped and every other token is one 4-byte word.
			// For example, "arr 1 2 3" adds 12 bytes.
			dataSize += 4 * (line.split(delimiter).length - 1);
			line = code.nextLine().trim();
		}

		// get the line after .text
		line = code.nextLine().trim();
		if (!line.equals(".global main")) {
			throw new RuntimeException("Second line of code segment is is not .global main");
		}

		line = code.nextLine().trim();
		while (!line.equals(".end")) {
			// A blank line between ".global main" and ".end" throws here, because charAt(-1) is
			// out of range. Label lines take no space and get the offset of the next instruction.
			if (line.charAt(line.length() - 1) == ':') { // this is a label
				String[] split = line.split("[:]");

				LabelOffset labelOffset = new LabelOffset();
				labelOffset.label = split[0];
				labelOffset.offset = offset;

				labelOffsets.add(labelOffset);
			} else {
				// Every non-label line counts 4 bytes, exactly as pass2 counts them, so label
				// offsets match the emitted words.
				offset += 4; // increase offset with every instruction
			}
			line = code.nextLine().trim();
		}

		code.close();

		// create file with the data size in bytes
		PrintStream ps = new PrintStream(new File(dataPath));
		// A size line followed by bytes of eight booleans is the format the MainMemory constructor
		// reads.
		ps.println(dataSize); // write the size of the data set to dataPath file
		ps.close();

		// Reserves the HLT word that pass2 appends after the last instruction. For example, 3
		// instructions give a code size of 16.
		offset += 4;

		// create file with the code size in bytes
		ps = new PrintStream(new File(codeSizePath));
		ps.println(offset); // write the size of the code set to codeSizePath
							// file
		ps.close();

		return labelOffsets; // return arraylist of labels and offsets
	}

	/**
	 * Appends the binary data values to the data file and the binary
	 * instructions to the code size file
	 * 
	 * @param codePath
	 *            path to code file
	 * @param dataPath
	 *            path to data file
	 * @param codeSizePath
	 *            path to code size file
	 * @param labelOffsets
	 *            ArrayList of LabelOffset - label and offsets
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void pass2(String codePath, String dataPath, String codeSizePath, ArrayList<LabelOffset> labelOffsets)
			throws FileNotFoundException, IOException {
		Scanner code = new Scanner(new File(codePath));
		String delimiter = "[ ,]"; // space or comma separated

		int offset = 0;

		// read the first line
		String line = code.nextLine().trim();
		if (!line.equals(".align 2")) {
			throw new RuntimeException("Code file does not begin with .align 2");
		}

		// get second line
		line = code.nextLine().trim();
		if (!line.equals(".data")) {
			throw new RuntimeException("Second line of dode file is not .data");
		}

		// get data line
		line = code.nextLine().trim();

		// write data lines to data file (.data values)
		FileWriter fileWriter = new FileWriter(new File(dataPath), true);
		PrintWriter printWriter = new PrintWriter(fileWriter);
		while (!line.equals(".text")) {
			String[] split = line.split(delimiter);
			String[] strVals = Arrays.copyOfRange(split, 1, split.length);
			for (int i = 0; i < strVals.length; i++) { // vals are ints stored
														// in string
				int val = Integer.parseInt(strVals[i]);
				// Each value must fit in signed 32 bits, otherwise sDecToBin throws. Bits are
				// written LSB first, eight per line, so each line is one byte.
				boolean[] bits = Binary.sDecToBin(val, 32); // long to binary,
															// val stored to 32
				for (int j = 0; j < bits.length; j++) {
					printWriter.print(bits[j] + " "); // print to data file
					if ((j + 1) % 8 == 0) { // new line after every byte
						printWriter.println();
					}
				}
			}

			line = code.nextLine().trim();
		}

		printWriter.close();
		fileWriter.close();

		// append the instructions to the code size file
		fileWriter = new FileWriter(new File(codeSizePath), true);
		printWriter = new PrintWriter(fileWriter);

		// boolean array that represents bits for instructions (binary
		// representations)
		boolean[] bits = new boolean[32];
		offset = 0;

		// skip the .global main line
		code.nextLine().trim();
		line = code.nextLine().trim();

		// now, start process of putting instructions into array
		while (!line.equals(".end")) {
			if (line.charAt(line.length() - 1) == ':') { // need to ignore
															// labels
				line = code.nextLine().trim();
				continue;
			} else {
				// Split on single spaces only, so operands must contain no spaces, as in "ADD
				// X1,X2,X3". substring(1) then drops the register letter.
				String[] split = line.split("[ ]"); // splitting by space
				if (split[0].equals("ADD") || split[0].equals("SUB") || split[0].equals("AND")
						|| split[0].equals("ORR")) {

					String[] regNums = split[1].split("[,]");
					int index = 0;

					// convert register numbers to binary
					boolean[] reg1 = Binary.uDecToBin(Integer.parseInt(regNums[0].substring(1)), 5);
					boolean[] reg2 = Binary.uDecToBin(Integer.parseInt(regNums[1].substring(1)), 5);
					boolean[] reg3 = Binary.uDecToBin(Integer.parseInt(regNums[2].substring(1)), 5);

					// put first 5 bits (destination register)
					for (int i = 0; i < 5; i++) {
						bits[index] = reg1[i];
						index++;
					}

					// next put 5 bits for nth register
					for (int i = 0; i < 5; i++) {
						bits[index] = reg2[i];
						index++;
					}

					// just pad 6 zeros
					while (index < 16) {
						bits[index] = false;
						index++;
					}

					// put nth register
					for (int i = 0; i < 5; i++) {
						bits[index] = reg3[i];
						index++;
					}

					if (split[0].equals("ADD")) {
						for (int i = 0; i < Opcode.ADD.length; i++) {
							bits[index] = Opcode.ADD[i];
							index++;
						} // ADD opcode
					}

					else if (split[0].equals("SUB")) {
						for (int i = 0; i < Opcode.SUB.length; i++) {
							bits[index] = Opcode.SUB[i];
							index++;
						} // SUB opcode
					}

					else if (split[0].equals("AND")) {
						for (int i = 0; i < Opcode.AND.length; i++) {
							bits[index] = Opcode.AND[i];
							index++;
						} // AND opcode
					}

					else if (split[0].equals("ORR")) {
						for (int i = 0; i < Opcode.ORR.length; i++) {
							bits[index] = Opcode.ORR[i];
							index++;
						} // ORR opcode
					}
				} else if (split[0].equals("LDR") || split[0].equals("STR")) {
					// The regex splits on runs of commas, spaces and '#'. "X1,[X2,#8]" becomes
					// "X1", "[X2" and "8]": substring(2) drops "[X" and the last token loses its
					// ']'.
					String[] regNums = split[1].split("[, # ]+");

					int index = 0;
					boolean[] reg1 = Binary.uDecToBin(Integer.parseInt(regNums[0].substring(1)), 5);
					boolean[] reg2 = Binary.uDecToBin(Integer.parseInt(regNums[1].substring(2)), 5);
					// The offset is unsigned, 0 to 511.
					boolean[] reg3 = Binary.uDecToBin(
							Integer.parseInt(regNums[2].substring(0, regNums[2].length() - 1)), 9);

					// put target register
					for (int i = 0; i < 5; i++) {
						bits[index] = reg1[i];
						index++;
					}

					// put base register
					for (int i = 0; i < 5; i++) {
						bits[index] = reg2[i];
						index++;
					}

					// pad 2 zeros
					while (index < 12) {
						bits[index] = false;
						index++;
					}
					// put 9-bit address offset
					for (int i = 0; i < 9; i++) {
						bits[index] = reg3[i];
						index++;
					}
					// put opcode
					if (split[0].equals("LDR")) {
						for (int i = 0; i < Opcode.LDR.length; i++) {
							bits[index] = Opcode.LDR[i];
							index++;
						} // LDR opcode
					}

					else if (split[0].equals("STR")) {
						for (int i = 0; i < Opcode.STR.length; i++) {
							bits[index] = Opcode.STR[i];
							index++;
						} // STR opcode
					}
				} else if (split[0].equals("CBZ")) {
					String[] tokens = split[1].split("[,]");

					int index = 0;
					boolean[] reg = Binary.uDecToBin(Integer.parseInt(tokens[0].substring(1)), 5);
					// If the label is not found, the target stays 0. If a label appears twice, the
					// last match wins.
					int label = 0;
					for (int i = 0; i < labelOffsets.size(); i++) {
						if (labelOffsets.get(i).label.equals(tokens[1])) {
							label = labelOffsets.get(i).offset;
						}
					}
					// The value is a PC-relative offset in bytes, not words. For example, a label
					// at 0 branched to from offset 12 gives -12, which must fit in signed 19 bits.
					boolean[] program = Binary.sDecToBin(label - offset, 19);

					// put the 5 bits for 1 reg input
					for (int i = 0; i < 5; i++) {
						bits[index] = reg[i];
						index++;
					}

					// put the 19-bit branch offset after the register
					for (int i = 0; i < 19; i++) {
						bits[index] = program[i];
						index++;
					}

					// put opcode
					for (int i = 0; i < 8; i++) {
						bits[index] = Opcode.CBZ[i];
						index++;
					}

				} else if (split[0].equals("B")) {
					int index = 0;
					int label = 0;
					for (int i = 0; i < labelOffsets.size(); i++) {
						if (labelOffsets.get(i).label.equals(split[1])) {
							// put the offset of the label
							label = labelOffsets.get(i).offset;
						}
					}
					// Same byte-offset rule as CBZ, but in signed 26 bits.
					boolean[] program = Binary.sDecToBin(label - offset, 26);
					// put the 26-bit branch offset
					for (int i = 0; i < 26; i++) {
						bits[index] = program[i];
						index++;
					}

					// put the opcode for branch
					for (int i = 0; i < 6; i++) {
						bits[index] = Opcode.B[i];
						index++;
					}

				} else {
					throw new RuntimeException("unknown instruction: " + split[0]);
				}

				// finally print everything to file
				for (int i = 0; i < bits.length; i++) {
					printWriter.print(bits[i] + " ");
					if ((i + 1) % 8 == 0) {
						printWriter.println();
					}
				}
				// increase the offset
				offset += 4;
			}

			line = code.nextLine().trim();
		}

		// put the HLT opcode at the end of the instructions
		int index = bits.length - 1;

		for (int i = Opcode.HLT.length - 1; i >= 0; i--) {
			bits[index] = Opcode.HLT[i];
			index--;
		}

		while (index >= 0) {
			bits[index] = false;
			index--;
		}

		for (int i = 0; i < bits.length; i++) {
			printWriter.print(bits[i] + " ");
			if ((i + 1) % 8 == 0) {
				printWriter.println();
			}
		}

		printWriter.close();
		fileWriter.close();

		code.close(); // close SCANNER
	}
}
