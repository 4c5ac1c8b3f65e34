package com.dordavo.octane;

/**
 * Checks with extra margin that the tag memory at BitPointer matches MarginMask.
 */
public class TagMarginReadOp extends TagMemoryOp {

	/**
	 * This is a bit address, unlike the word pointers of TagReadOp and TagWriteOp. As a short it
	 * is at most 32767.
	 */
	private short bitPointer;
	/**
	 * Has no default and stays null until set.
	 */
	private MarginReadMask marginMask;

	/**
	 * Gets the bit address to start checking at.
	 */
	public short getBitPointer() {
		return this.bitPointer;
	}

	/**
	 * Sets the bit address to start checking at.
	 */
	public void setBitPointer(short value) {
		this.bitPointer = value;
	}

	/**
	 * Gets the bits the memory must match.
	 */
	public MarginReadMask getMarginMask() {
		return this.marginMask;
	}

	/**
	 * Sets the bits the memory must match.
	 */
	public void setMarginMask(MarginReadMask value) {
		this.marginMask = value;
	}
}
