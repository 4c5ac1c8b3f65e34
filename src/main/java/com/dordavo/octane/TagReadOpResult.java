package com.dordavo.octane;

/**
 * The result of a TagReadOp, with the data read on success.
 */
public class TagReadOpResult extends TagOpResult {

	private ReadResultStatus result;
	/**
	 * Has no default and stays null until setData is called.
	 */
	private TagData data;

	/**
	 * Gets the result code of the operation.
	 */
	public ReadResultStatus getResult() {
		return result;
	}

	/**
	 * Protected, so it is set within the package or by subclasses.
	 */
	protected void setResult(ReadResultStatus value) {
		result = value;
	}

	/**
	 * Gets the data read from the tag (null unless the read succeeded).
	 */
	public TagData getData() {
		return data;
	}

	protected void setData(TagData value) {
		data = value;
	}
}
