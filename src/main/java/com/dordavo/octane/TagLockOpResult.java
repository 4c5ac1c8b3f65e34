package com.dordavo.octane;

/**
 * The result of a TagLockOp.
 */
public class TagLockOpResult extends TagOpResult {

	private LockResultStatus result;

	/**
	 * Gets the result code of the operation.
	 */
	public LockResultStatus getResult() {
		return result;
	}

	/**
	 * Protected, so it is set within the package or by subclasses; callers only read it.
	 */
	protected void setResult(LockResultStatus value) {
		result = value;
	}
}
