package com.dordavo.octane;

/**
 * The TagBlockPermaLockOp class is the data structure used to represent a tag
 * block permalock operation. This operation will run specified custom RF
 * commands on targeted tags to lock specified blocks of memory, so that they
 * can not be unlocked (even by password authorization) or ultimately destroyed.
 */

public class TagBlockPermalockOp extends TagOp {

	private TagData accessPassword = new TagData();
	/**
	 * This has no default, so getBlockMask returns null until setBlockMask is called.
	 */
	private BlockPermalockMask blockMask;

	/**
	 * Gets the access password for RF command authorization.
	 * 
	 * @return The access password for RF command authorization.
	 */
	public TagData getAccessPassword() {
		return this.accessPassword;
	}

	/**
	 * Sets the access password for RF command authorization.
	 * 
	 * @param value
	 *            the access password; a null value is ignored.
	 */
	public void setAccessPassword(TagData value) {
		// A null argument is ignored, so accessPassword is never null; it starts as an empty
		// TagData.
		if (value != null) {
			this.accessPassword = value;
		}
	}

	/**
	 * Gets the block mask (permalock memory bank data segment) of which blocks should be permalocked by the commanded RF operation.
	 * @return The block mask (permalock memory bank data segment) of which blocks should be permalocked by the commanded RF operation.
	 */
	public BlockPermalockMask getBlockMask() {
		return this.blockMask;
	}

	/**
	 * Sets the block mask (permalock memory bank data segment) of which blocks should be permalocked by the commanded RF operation.
	 * @param value The block mask (permalock memory bank data segment) of which blocks should be permalocked by the commanded RF operation.
	 */
	public void setBlockMask(BlockPermalockMask value) {
		// Unlike setAccessPassword, this accepts null.
		this.blockMask = value;
	}

}
