/**
 * One cache line: a tag, data rows of 8 bits each, and valid, dirty and lastUsed state.
 */
public class CacheLine {

	private boolean dirty;
	private boolean valid = false; // initialize it to not valid
	private int lastUsed; // last use of the cache line
	private boolean[] tag; // tag of the cache line
	private boolean[][] data; // data section of the cache line

	/**
	 * 
	 * @param linesPerBlock
	 *            number of data lines per cache line
	 * @param tagLength
	 */
	public CacheLine(int linesPerBlock, int tagLength) {
		dirty = false; // default initialize
		// -1 marks a line that has never been used, which is below any non-negative stamp.
		lastUsed = -1; // not used yet
		tag = new boolean[tagLength]; // create boolean array for tag
		// Tag and data start random. valid starts false, so this content means nothing until
		// setValid is called.
		for (int i = 0; i < tagLength; i++) { // initialize array to 0 or 1
			if (Math.random() < 0.5) { // put a 0
				tag[i] = false;
			} else { // put a 1
				tag[i] = true;
			}
		}

		// create a new 2d array for the data section
		data = new boolean[linesPerBlock][8];
		for (int i = 0; i < data.length; i++) { // linesPerBlock rows
			for (int j = 0; j < data[i].length; j++) { // size will be 8
														// columns
				if (Math.random() < 0.5) { // randomly assign 0s or 1s
					data[i][j] = false;
				} else { // not false
					data[i][j] = true;
				}
			}
		}
	}

	/**
	 * 
	 * @return true iff cache line is valid
	 */
	public boolean isValid() {
		return valid;
	}

	// @return true iff cache line is dirty
	public boolean isDirty() {
		return dirty;
	}

	// sets cache line as valid (true)
	public void setValid() {
		// Nothing in this class sets valid back to false.
		valid = true;
	}

	// sets cache line as dirty (true)
	public void setDirty() {
		dirty = true;
	}

	// sets cache line as clean (false)
	public void setClean() {
		dirty = false;

	}

	/**
	 * 
	 * @param lastUsed
	 *            value (lastUsed value) for the cache block to be set to
	 */
	public void setLastUsed(int lastUsed) {
		this.lastUsed = lastUsed; // set lastUsed to whatever is passed
									// into this method
	}

	public int getLastUsed() {
		return this.lastUsed; // return lastUsed value
	}

	// @return Deep copy of tag
	public boolean[] getTag() {
		boolean[] copy = new boolean[tag.length];
		for (int i = 0; i < tag.length; i++) {
			copy[i] = tag[i]; // goes through tag array and sets equal to copy
								// array
		}
		return copy;
	}

	/**
	 * Sets cache line tag.
	 * 
	 * @param tag
	 *            updated tag
	 * @throws IllegalArgumentException
	 *             if tag parameter is not same size as existing tag
	 */
	public void setTag(boolean[] tag) {
		if (tag.length != this.tag.length) { // if tag length doesn't match
												// this.tag
			throw new IllegalArgumentException("parameter must be same length as tag");
		}
		for (int i = 0; i < this.tag.length; i++) {
			this.tag[i] = tag[i]; // setting this.tag to be equal to tag array
									// passed
		}
	}

	// @return number of data lines in the cache line
	public int size() {
		return data.length; // number of rows in the data array
	}

	// @return deep copy of data
	public boolean[][] getData() {
		// Reads data[0], so a line built with zero rows throws here.
		boolean[][] copy = new boolean[data.length][data[0].length];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				copy[i][j] = data[i][j]; // set equal
			}
		}
		return copy;
	}

	/**
	 * sets data
	 * 
	 * @param data
	 *            to replace internal data
	 * @throws IllegalArgumentException
	 *             if the passed in param does not have identical size as data
	 */
	public void setData(boolean[][] data) {
		// Only the first row's length is checked. In this class every row is 8 wide.
		if (data.length != this.data.length || data[0].length != this.data[0].length) {
			throw new IllegalArgumentException("parameter must be same size as data");
		}
		for (int i = 0; i < this.data.length; i++) {
			for (int j = 0; j < this.data[i].length; j++) {
				this.data[i][j] = data[i][j]; // setting this.data equal to
												// whatever is passed in (data)
			}
		}
	}
}
