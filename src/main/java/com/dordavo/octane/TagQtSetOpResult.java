package com.dordavo.octane;

/**
 * The result of a TagQtSetOp.
 */
public class TagQtSetOpResult extends TagOpResult {

	private QtSetConfigResultStatus result;

	/**
	 * Gets the result code of the operation.
	 */
	public QtSetConfigResultStatus getResult() {
		return result;
	}

	/**
	 * Protected, so it is set within the package or by subclasses; callers only read it.
	 */
	protected void setResult(QtSetConfigResultStatus value) {
		result = value;
	}
}
