/*
 * Runs CPU.main end to end on a program that loads, computes, loops and stores, capturing stdout,
 * then checks the memory file written after the run and the printed registers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CPUTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runsProgramToHlt() throws IOException {
		File asm = folder.newFile("p.asm");
		// X1 = 3 counts loop passes, adding 12 to X7 each time for 36; 12 AND 10 = 8, 12 OR 10 =
		// 14; X8 = 0 - 12; ADD X7,X31,X31 zeroes X7 first because registers start random.
		Files.writeString(asm.toPath(), ".align 2\n.data\nvals 3 12 10 1 0 0 0 0\n.text\n.global main\n"
				+ "LDR X1,[X31,#0]\nLDR X2,[X31,#4]\nLDR X3,[X31,#8]\nLDR X4,[X31,#12]\nADD X31,X2,X2\n"
				+ "AND X5,X2,X3\nORR X6,X2,X3\nADD X7,X31,X31\n"
				+ "loop:\nCBZ X1,done\nADD X7,X7,X2\nSUB X1,X1,X4\nB loop\ndone:\n"
				+ "SUB X8,X31,X2\nSTR X7,[X31,#16]\nSTR X5,[X31,#20]\nSTR X6,[X31,#24]\nSTR X8,[X31,#28]\n.end\n");
		String out = new File(folder.getRoot(), "memory.out").getPath();
		String[] args = { asm.getPath(), new File(folder.getRoot(), "p.data").getPath(),
				new File(folder.getRoot(), "p.code").getPath(), out };

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Register and memory dumps go to System.out, so it is swapped for a buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			CPU.main(args);
		} finally {
			// Restored in finally so a failing run does not leave stdout redirected for later
			// tests.
			System.setOut(stdout);
		}

		// the file holds one row of 8 bits a byte, least significant bit first, and no size line
		long[] expected = { 3, 12, 10, 1, 36, 8, 14, -12 };
		// Four loaded words, then the four stored ones; these reach the file only because main
		// flushes the cache first.
		Scanner s = new Scanner(new File(out));
		for (long value : expected) {
			boolean[] word = new boolean[32];
			for (int i = 0; i < 32; i++) {
				word[i] = s.nextBoolean();
			}
			assertEquals(value, Binary.binToSDec(word));
		}
		s.close();

		String lines = printed.toString();
		assertTrue(lines.contains("R1: 0000_0000_0000_0000_0000_0000_0000_0000\n"));
		assertTrue(lines.contains("R5: 0000_0000_0000_0000_0000_0000_0000_1000\n"));
		assertTrue(lines.contains("R6: 0000_0000_0000_0000_0000_0000_0000_1110\n"));
		assertTrue(lines.contains("R7: 0000_0000_0000_0000_0000_0000_0010_0100\n"));
		assertTrue(lines.contains("R8: 1111_1111_1111_1111_1111_1111_1111_0100\n"));
		// ADD X31,X2,X2 wrote 24 to X31, yet it still reads zero.
		assertTrue(lines.contains("R31: 0000_0000_0000_0000_0000_0000_0000_0000\n"));
	}
}
