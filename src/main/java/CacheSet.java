/**
 * Holds linesPerSet cache lines that all share the same block size and tag length.
 */
public class CacheSet {

	private CacheLine[] set; // each set will consist of a bunch of cache lines

	/**
	 * 
	 * @param linesPerBlock
	 * @param linesPerSet
	 * @param tagLength
	 */
	public CacheSet(int linesPerBlock, int linesPerSet, int tagLength) {
		set = new CacheLine[linesPerSet]; // setting actual set to new CacheLine
											// array of linesPerSet
		for (int i = 0; i < set.length; i++) {
			set[i] = new CacheLine(linesPerBlock, tagLength); // loop through
																// to instantiate
																// each cache
																// line
		}
	}

	// @return number of lines in the set
	public int size() {
		return set.length; // returns number of lines in the set
	}

	/**
	 * retrieves a particular line (the line itself, not a copy) from the set.
	 * Does NOT change the number of lines in the set
	 * 
	 * @param index
	 *            index of line to be retrieved
	 * @return CacheLine
	 */
	public CacheLine getLine(int index) {
		// Negative indices are not checked here and fail at the array access with
		// ArrayIndexOutOfBoundsException.
		if (index >= size()) { // can't have invalid index, although index can
								// be 0 (first cacheline of the set)
			throw new IllegalArgumentException(index + " is not a valid index");
		}
		// Returns the stored line itself, so any change to it changes the set.
		return set[index];
	}

}
