package com.dordavo.octane;

/**
 * Sets the QT configuration of a tag.
 */
public class TagQtSetOp extends TagOp {

	/**
	 * Defaults to a new TagData instance. The access range, data profile and persistence have no
	 * default and stay null until set.
	 */
	private TagData accessPassword = new TagData();
	private QtAccessRange accessRange;
	private QtDataProfile dataProfile;
	private QtPersistence persistence;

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
	 * Gets the QT access range.
	 */
	public QtAccessRange getAccessRange() {
		return this.accessRange;
	}

	/**
	 * Sets the QT access range.
	 */
	public void setAccessRange(QtAccessRange value) {
		this.accessRange = value;
	}

	/**
	 * Gets the QT data profile.
	 */
	public QtDataProfile getDataProfile() {
		return this.dataProfile;
	}

	/**
	 * Sets the QT data profile.
	 */
	public void setDataProfile(QtDataProfile value) {
		this.dataProfile = value;
	}

	/**
	 * Gets whether the QT configuration survives power loss.
	 */
	public QtPersistence getPersistence() {
		return this.persistence;
	}

	/**
	 * Sets whether the QT configuration survives power loss.
	 */
	public void setPersistence(QtPersistence value) {
		this.persistence = value;
	}
}
