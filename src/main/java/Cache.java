import java.util.Arrays;

/**
 * Write-back, set-associative cache with least-recently-used replacement in front of a
 * MainMemory. Addresses are 32-bit unsigned and rows are 8 bits, one row a byte, as in
 * MainMemory.
 */
public class Cache {

	private CacheSet[] sets;
	private MainMemory memory;
	private int bytesPerBlock;
	private int tagLength;
	private int clock = 0; // stamps every access; only grows

	/**
	 * @param numSets
	 *            number of sets, a power of two
	 * @param linesPerSet
	 *            number of lines in each set
	 * @param bytesPerBlock
	 *            bytes (rows) in each line, a power of two
	 * @param memory
	 *            memory behind the cache
	 */
	public Cache(int numSets, int linesPerSet, int bytesPerBlock, MainMemory memory) {
		this.memory = memory;
		this.bytesPerBlock = bytesPerBlock;
		tagLength = ALU.INT_LENGTH - Integer.numberOfTrailingZeros(bytesPerBlock) - Integer.numberOfTrailingZeros(numSets);
		sets = new CacheSet[numSets];
		for (int i = 0; i < numSets; i++) {
			sets[i] = new CacheSet(bytesPerBlock, linesPerSet, tagLength);
		}
	}

	/**
	 * Reads length consecutive bytes through the cache.
	 * 
	 * @param address
	 *            address of the first byte
	 * @param length
	 *            number of bytes
	 * @return one row of 8 bits per byte
	 */
	public boolean[][] read(boolean[] address, int length) {
		long start = Binary.binToUDec(address);
		boolean[][] rows = new boolean[length][];
		for (int i = 0; i < length; i++) {
			rows[i] = lineFor(start + i).getData()[(int) ((start + i) % bytesPerBlock)];
		}
		return rows;
	}

	/**
	 * Writes consecutive bytes into the cache, marking their lines dirty. Memory is written only
	 * when a line is evicted or flushed.
	 * 
	 * @param address
	 *            address of the first byte
	 * @param data
	 *            one row of 8 bits per byte
	 */
	public void write(boolean[] address, boolean[][] data) {
		long start = Binary.binToUDec(address);
		for (int i = 0; i < data.length; i++) {
			CacheLine line = lineFor(start + i);
			boolean[][] block = line.getData();
			block[(int) ((start + i) % bytesPerBlock)] = data[i];
			line.setData(block);
			line.setDirty();
		}
	}

	/**
	 * Writes every valid dirty line back to memory and marks it clean.
	 */
	public void flush() {
		for (int s = 0; s < sets.length; s++) {
			for (int i = 0; i < sets[s].size(); i++) {
				CacheLine line = sets[s].getLine(i);
				if (line.isValid() && line.isDirty()) {
					writeBack(line, s);
				}
			}
		}
	}

	/**
	 * Finds the line holding address, loading its block from memory on a miss, and stamps it as
	 * the most recently used.
	 */
	private CacheLine lineFor(long address) {
		long block = address / bytesPerBlock;
		int setIndex = (int) (block % sets.length);
		CacheSet set = sets[setIndex];
		boolean[] tag = Binary.uDecToBin(block / sets.length, tagLength);

		CacheLine line = null;
		for (int i = 0; i < set.size() && line == null; i++) {
			CacheLine candidate = set.getLine(i);
			if (candidate.isValid() && Arrays.equals(candidate.getTag(), tag)) {
				line = candidate;
			}
		}

		if (line == null) { // miss: a line that is not valid, else the least recently used
			for (int i = 0; i < set.size() && line == null; i++) {
				if (!set.getLine(i).isValid()) {
					line = set.getLine(i);
				}
			}
			if (line == null) {
				line = set.getLine(0);
				for (int i = 1; i < set.size(); i++) {
					if (set.getLine(i).getLastUsed() < line.getLastUsed()) {
						line = set.getLine(i);
					}
				}
				if (line.isDirty()) {
					writeBack(line, setIndex);
				}
			}
			line.setData(memory.read(Binary.uDecToBin(block * bytesPerBlock, ALU.INT_LENGTH), bytesPerBlock));
			line.setTag(tag);
			line.setValid();
			line.setClean();
		}

		line.setLastUsed(clock++);
		return line;
	}

	/**
	 * Writes line back to memory at the block address rebuilt from its tag and set, and marks it
	 * clean.
	 */
	private void writeBack(CacheLine line, int set) {
		long block = Binary.binToUDec(line.getTag()) * sets.length + set;
		memory.write(Binary.uDecToBin(block * bytesPerBlock, ALU.INT_LENGTH), line.getData());
		line.setClean();
	}
}
