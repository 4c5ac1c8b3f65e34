package com.dordavo.octane;

/**
 * Reads WordCount words from a tag memory bank, starting at WordPointer.
 */
public class TagReadOp extends TagMemoryOp {

	private short wordPointer;
	/**
	 * The pointer and count both default to 0 until set, and as shorts they are at most 32767.
	 */
	private short wordCount;

	/**
	 * Gets the word address to start reading at.
	 */
	public short getWordPointer() {
		return this.wordPointer;
	}

	/**
	 * Sets the word address to start reading at.
	 */
	public void setWordPointer(short value) {
		this.wordPointer = value;
	}

	/**
	 * Gets the number of words to read.
	 */
	public short getWordCount() {
		return this.wordCount;
	}

	/**
	 * Sets the number of words to read.
	 */
	public void setWordCount(short value) {
		this.wordCount = value;
	}
}
