package com.dordavo.octane;

/**
 * Writes Data to a tag memory bank, starting at WordPointer.
 */
public class TagWriteOp extends TagMemoryOp {

	private short wordPointer;
	/**
	 * Defaults to a new TagData instance rather than null. Unlike TagReadOp, there is no separate
	 * word count field.
	 */
	private TagData data = new TagData();

	/**
	 * Gets the word address to start writing at.
	 */
	public short getWordPointer() {
		return this.wordPointer;
	}

	/**
	 * Sets the word address to start writing at.
	 */
	public void setWordPointer(short value) {
		this.wordPointer = value;
	}

	/**
	 * Gets the data to write.
	 */
	public TagData getData() {
		return this.data;
	}

	/**
	 * Sets the data to write.
	 */
	public void setData(TagData value) {
		this.data = value;
	}
}
