/*
 * Traces LRU eviction and write-back in a two-way cache over a zeroed memory, reading memory
 * directly after each step to see when dirty lines reach it.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static boolean[] at(int address) {
		return Binary.uDecToBin(address, 32);
	}

	private static boolean[][] bytes(int... values) {
		boolean[][] rows = new boolean[values.length][];
		for (int i = 0; i < values.length; i++) {
			rows[i] = Binary.uDecToBin(values[i], 8);
		}
		return rows;
	}

	@Test
	public void evictsLeastRecentlyUsedAndWritesBackDirtyLines() throws IOException {
		// 32 zero bytes in the assembler's format
		File file = folder.newFile("mem.data");
		// A byte count line, then one line of 8 bits per byte.
		Files.writeString(file.toPath(), "32\n" + "false false false false false false false false\n".repeat(32));
		MainMemory memory = new MainMemory(file.getPath());
		// 2 sets of 2 lines, 4-byte blocks: addresses 0, 8, 16 and 24 all fall in set 0
		Cache cache = new Cache(2, 2, 4, memory);

		cache.write(at(0), bytes(11, 12));
		cache.write(at(8), bytes(21));
		// This hit stamps block 0 as newer than block 2 at address 8; memory stays zero since
		// writes stay in the cache.
		assertArrayEquals(bytes(11, 12), cache.read(at(0), 2)); // block 8 is now least recently used
		assertArrayEquals(bytes(0, 0), memory.read(at(0), 2));
		assertArrayEquals(bytes(0), memory.read(at(8), 1));

		// Set 0 is full and block 2 is older, so it is evicted and its dirty byte 21 written back.
		cache.write(at(16), bytes(31)); // evicts block 8, not block 0
		assertArrayEquals(bytes(21), memory.read(at(8), 1));
		assertArrayEquals(bytes(0, 0), memory.read(at(0), 2));

		// Block 2 misses again and now block 0 is the older line, so 11 and 12 reach memory.
		assertArrayEquals(bytes(21), cache.read(at(8), 1)); // evicts block 0
		assertArrayEquals(bytes(11, 12), memory.read(at(0), 2));
		assertArrayEquals(bytes(0), memory.read(at(16), 1));

		// Block 4 at address 16 is still dirty in the cache, so only flush writes its 31.
		cache.flush();
		assertArrayEquals(bytes(31), memory.read(at(16), 1));
	}
}
