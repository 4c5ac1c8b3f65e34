package com.dordavo.octane;

/**
 * The result of a TagWriteOp.
 */
public class TagWriteOpResult extends TagOpResult {

	/**
	 * Stays null until setResult is called.
	 */
	private WriteResultStatus result;
	private short numWordsWritten;
	private boolean blockWrite;

	/**
	 * Gets the result code of the operation.
	 */
	public WriteResultStatus getResult() {
		return result;
	}

	protected void setResult(WriteResultStatus value) {
		result = value;
	}

	/**
	 * Gets the number of words written.
	 */
	public short getNumWordsWritten() {
		return numWordsWritten;
	}

	protected void setNumWordsWritten(short value) {
		numWordsWritten = value;
	}

	/**
	 * Gets whether the write was sent as a block write.
	 */
	public boolean isBlockWrite() {
		return blockWrite;
	}

	/**
	 * The setters are protected, so only this package and subclasses fill in a result; callers can
	 * only read it.
	 */
	protected void setBlockWrite(boolean value) {
		blockWrite = value;
	}
}
