import java.io.IOException;
import java.util.Arrays;

/**
 * Single-cycle LEGv8 datapath: runs an assembled program from code memory, reading and writing
 * data memory through a cache, until the HLT word.
 */
public class CPU {

	private MainMemory codeMemory;
	private Cache dataCache;
	private Registers registers = new Registers(); // random, but X31 is zero
	private SimpleControl control = new SimpleControl();
	private ALU alu = new ALU();
	private ALU pcAdder = new ALU();
	private ALU branchAdder = new ALU();
	private Multiplexor reg2LocMux = new Multiplexor(5);
	private Multiplexor aluSrcMux = new Multiplexor(ALU.INT_LENGTH);
	private Multiplexor memtoRegMux = new Multiplexor(ALU.INT_LENGTH);
	private Multiplexor pcSrcMux = new Multiplexor(ALU.INT_LENGTH);
	private boolean[] pc = new boolean[ALU.INT_LENGTH];

	/**
	 * @param codeMemory
	 *            code file loaded into memory; the program starts at address 0
	 * @param dataCache
	 *            cache in front of the data memory
	 */
	public CPU(MainMemory codeMemory, Cache dataCache) {
		this.codeMemory = codeMemory;
		this.dataCache = dataCache;
	}

	/**
	 * Assembles args[0] into the data file args[1] and the code file args[2], runs it, prints the
	 * registers and the data memory and writes the data memory to args[3].
	 */
	public static void main(String[] args) throws IOException {
		if (args.length < 4) {
			System.out.println("usage: java -cp target/classes CPU program.asm program.data program.code memory.out");
			return;
		}
		Assembler.assemble(args[0], args[1], args[2]);
		MainMemory dataMemory = new MainMemory(args[1]);
		// 4-byte blocks: a data file's size is only sure to be a multiple of 4
		Cache cache = new Cache(4, 2, 4, dataMemory);
		CPU cpu = new CPU(new MainMemory(args[2]), cache);

		cpu.run();
		cache.flush();
		cpu.registers.print();
		dataMemory.printMemory();
		dataMemory.writeToFile(args[3]);
	}

	/**
	 * Runs cycles from PC 0 until the HLT word.
	 */
	public void run() {
		while (cycle()) {
		}
	}

	/**
	 * Runs one instruction.
	 * 
	 * @return false when the instruction is HLT
	 */
	private boolean cycle() {
		// fetch
		boolean[] instruction = toWord(codeMemory.read(pc, 4));
		System.out.println("PC " + Binary.toHexString(pc) + "  " + Binary.toHexString(instruction));

		// decode and control
		if (!setControl(instruction)) {
			return false;
		}

		// registers
		registers.setRead1Reg(bits(instruction, 5, 10));
		reg2LocMux.setInput0(bits(instruction, 16, 21));
		reg2LocMux.setInput1(bits(instruction, 0, 5));
		registers.setRead2Reg(reg2LocMux.output(control.Reg2Loc));
		registers.setWriteRegNum(bits(instruction, 0, 5));
		boolean[] readData2 = registers.getReadReg2();

		// ALU
		alu.setInputA(registers.getReadReg1());
		aluSrcMux.setInput0(readData2);
		aluSrcMux.setInput1(Arrays.copyOf(bits(instruction, 12, 21), ALU.INT_LENGTH)); // zero-extended
		alu.setInputB(aluSrcMux.output(control.ALUSrc));
		alu.setControl(control.ALUControl);
		alu.activate();

		// memory
		if (control.MemWrite) {
			dataCache.write(alu.getOutput(), toRows(readData2));
		}
		if (control.MemRead) {
			memtoRegMux.setInput1(toWord(dataCache.read(alu.getOutput(), 4)));
		}

		// write back
		memtoRegMux.setInput0(alu.getOutput());
		if (control.RegWrite) {
			registers.setWriteRegData(memtoRegMux.output(control.MemtoReg));
			registers.activateWrite();
		}

		// next PC
		pcAdder.setInputA(pc);
		pcAdder.setInputB(Binary.uDecToBin(4, ALU.INT_LENGTH));
		pcAdder.setControl(2);
		pcAdder.activate();
		branchAdder.setInputA(pc);
		branchAdder.setInputB(control.Uncondbranch ? signExtend(bits(instruction, 0, 26)) : signExtend(bits(instruction, 5, 24)));
		branchAdder.setControl(2);
		branchAdder.activate();
		pcSrcMux.setInput0(pcAdder.getOutput());
		pcSrcMux.setInput1(branchAdder.getOutput());
		pc = pcSrcMux.output(control.Uncondbranch || (control.Branch && alu.getZeroFlag()));
		return true;
	}

	/**
	 * Sets every control signal from the opcode, as in the textbook single-cycle datapath.
	 * 
	 * @return false when the instruction is HLT
	 */
	private boolean setControl(boolean[] instruction) {
		control = new SimpleControl(); // every signal false
		boolean[] opcode = bits(instruction, 21, 32);
		if (Arrays.equals(opcode, Opcode.HLT)) {
			return false;
		} else if (Arrays.equals(opcode, Opcode.ADD)) {
			control.RegWrite = true;
			control.ALUControl = 2;
		} else if (Arrays.equals(opcode, Opcode.SUB)) {
			control.RegWrite = true;
			control.ALUControl = 6;
		} else if (Arrays.equals(opcode, Opcode.AND)) {
			control.RegWrite = true;
			control.ALUControl = 0;
		} else if (Arrays.equals(opcode, Opcode.ORR)) {
			control.RegWrite = true;
			control.ALUControl = 1;
		} else if (Arrays.equals(opcode, Opcode.LDR)) {
			control.ALUSrc = true;
			control.MemtoReg = true;
			control.RegWrite = true;
			control.MemRead = true;
			control.ALUControl = 2;
		} else if (Arrays.equals(opcode, Opcode.STR)) {
			control.Reg2Loc = true;
			control.ALUSrc = true;
			control.MemWrite = true;
			control.ALUControl = 2;
		} else if (Arrays.equals(bits(instruction, 24, 32), Opcode.CBZ)) {
			control.Reg2Loc = true;
			control.Branch = true;
			control.ALUControl = 7;
		} else if (Arrays.equals(bits(instruction, 26, 32), Opcode.B)) {
			control.Uncondbranch = true;
		} else {
			throw new RuntimeException("unknown instruction: " + Binary.toHexString(instruction));
		}
		return true;
	}

	// bits from (inclusive) to to (exclusive) of word
	private static boolean[] bits(boolean[] word, int from, int to) {
		return Arrays.copyOfRange(word, from, to);
	}

	// two's complement sign extension to 32 bits
	private static boolean[] signExtend(boolean[] bits) {
		boolean[] word = Arrays.copyOf(bits, ALU.INT_LENGTH);
		Arrays.fill(word, bits.length, word.length, bits[bits.length - 1]);
		return word;
	}

	// 4 rows of memory, row k holding bits 8k to 8k+7, as one word
	private static boolean[] toWord(boolean[][] rows) {
		boolean[] word = new boolean[ALU.INT_LENGTH];
		for (int i = 0; i < word.length; i++) {
			word[i] = rows[i / 8][i % 8];
		}
		return word;
	}

	// one word as 4 rows of memory, row k holding bits 8k to 8k+7
	private static boolean[][] toRows(boolean[] word) {
		boolean[][] rows = new boolean[4][8];
		for (int i = 0; i < word.length; i++) {
			rows[i / 8][i % 8] = word[i];
		}
		return rows;
	}
}
