/*
 * Assembles small programs into temporary files, then loads them into MainMemory to check the data
 * words, the encoded instructions and each file's leading byte count, and checks the error for a
 * file without .align 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssemblerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * @return the 32-bit word at address, row k holding bits 8k to 8k+7
	 */
	static boolean[] word(MainMemory memory, int address) {
		// Joins rows the same way the CPU does, so the words read here match what it fetches.
		boolean[][] rows = memory.read(Binary.uDecToBin(address, 32), 4);
		boolean[] bits = new boolean[32];
		for (int i = 0; i < 32; i++) {
			bits[i] = rows[i / 8][i % 8];
		}
		return bits;
	}

	private File write(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void assemblesDataAndCode() throws IOException {
		// Five instructions with one forward and one backward branch, so both branch encodings are
		// exercised.
		File asm = write("p.asm", ".align 2\n.data\nvals 7 -2\n.text\n.global main\n"
				+ "ADD X3,X1,X2\nLDR X1,[X31,#4]\nloop:\nCBZ X1,done\nSTR X1,[X31,#0]\nB loop\ndone:\n.end\n");
		String data = new File(folder.getRoot(), "p.data").getPath();
		String code = new File(folder.getRoot(), "p.code").getPath();

		Assembler.assemble(asm.getPath(), data, code);

		// Two data words of 4 bytes each give 8.
		assertEquals("8", Files.readAllLines(new File(data).toPath()).get(0));
		// Six words of 4 bytes: the five instructions and a final word holding the HLT opcode.
		assertEquals("24", Files.readAllLines(new File(code).toPath()).get(0));
		MainMemory dataMemory = new MainMemory(data);
		assertEquals(7, Binary.binToSDec(word(dataMemory, 0)));
		assertEquals(-2, Binary.binToSDec(word(dataMemory, 4)));
		MainMemory codeMemory = new MainMemory(code);
		// CBZ at 8 jumps to done at 20, a byte offset of 12 in bits 5 to 23 (0x181 >> 5 = 12); B
		// at 16 back to loop at 8 gives -8 in its low 26 bits; LDR keeps #4 in bits 12 to 20 and
		// X31 as its base.
		String[] expected = { "8B02_0023", "F840_43E1", "B400_0181", "F800_03E1", "17FF_FFF8", "D440_0000" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], Binary.toHexString(word(codeMemory, 4 * i)));
		}
	}

	@Test
	public void refusesFileWithoutAlign() throws IOException {
		File asm = write("bad.asm", ".data\n.text\n.global main\n.end\n");
		RuntimeException e = assertThrows(RuntimeException.class, () -> Assembler.assemble(asm.getPath(),
				new File(folder.getRoot(), "bad.data").getPath(), new File(folder.getRoot(), "bad.code").getPath()));
		// Only the exception message is checked, not whether output files were written.
		assertEquals("Code file does not begin with .align 2", e.getMessage());
	}
}
