package com.dordavo.octane;

/**
 * The result of a TagMarginReadOp.
 */
public class TagMarginReadOpResult extends TagOpResult {

	private MarginReadResult result;

	/**
	 * Gets the result code of the operation.
	 */
	public MarginReadResult getResult() {
		return result;
	}

	/**
	 * Protected, so it is set within the package or by subclasses; callers only read it.
	 */
	protected void setResult(MarginReadResult value) {
		result = value;
	}
}
