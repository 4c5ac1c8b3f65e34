package com.dordavo.octane;

/**
 * The result of a TagQtGetOp, with the QT configuration read.
 */
public class TagQtGetOpResult extends TagOpResult {

	private QtGetConfigResultStatus result;
	/**
	 * The access range and data profile have no default and stay null until set.
	 */
	private QtAccessRange accessRange;
	private QtDataProfile dataProfile;

	/**
	 * Gets the result code of the operation.
	 */
	public QtGetConfigResultStatus getResult() {
		return result;
	}

	/**
	 * The setters are protected, so values are set within the package or by subclasses.
	 */
	protected void setResult(QtGetConfigResultStatus value) {
		result = value;
	}

	/**
	 * Gets the QT access range read from the tag.
	 */
	public QtAccessRange getAccessRange() {
		return accessRange;
	}

	protected void setAccessRange(QtAccessRange value) {
		accessRange = value;
	}

	/**
	 * Gets the QT data profile read from the tag.
	 */
	public QtDataProfile getDataProfile() {
		return dataProfile;
	}

	protected void setDataProfile(QtDataProfile value) {
		dataProfile = value;
	}
}
