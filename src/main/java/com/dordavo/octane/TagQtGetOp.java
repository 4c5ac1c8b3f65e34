package com.dordavo.octane;

/**
 * Reads the QT configuration of a tag.
 */
public class TagQtGetOp extends TagOp {

	/**
	 * Defaults to a new TagData instance rather than null.
	 */
	private TagData accessPassword = new TagData();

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
}
