package com.dordavo.octane;

/**
 * Base class of the tag operations on one memory bank (read, write, margin read).
 */
public abstract class TagMemoryOp extends TagOp {

	/**
	 * Defaults to a new TagData instance rather than null.
	 */
	private TagData accessPassword = new TagData();
	/**
	 * Every subclass targets the EPC bank unless setMemoryBank changes it.
	 */
	private MemoryBank memoryBank = MemoryBank.Epc;

	/**
	 * Gets the access password for RF command authorization.
	 */
	public TagData getAccessPassword() {
		return this.accessPassword;
	}

	/**
	 * Sets the access password for RF command authorization.
	 */
	public void setAccessPassword(TagData value) {
		this.accessPassword = value;
	}

	/**
	 * Gets the memory bank the operation works on.
	 */
	public MemoryBank getMemoryBank() {
		return this.memoryBank;
	}

	/**
	 * Sets the memory bank the operation works on.
	 */
	public void setMemoryBank(MemoryBank value) {
		this.memoryBank = value;
	}
}
