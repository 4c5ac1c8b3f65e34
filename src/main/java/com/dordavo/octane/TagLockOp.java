package com.dordavo.octane;

/**
 * Locks, unlocks or permalocks tag memory areas; areas left at TagLockState.None are not changed.
 */
public class TagLockOp extends TagOp {

	/**
	 * Defaults to a new TagData instance rather than null, so an operation built without a
	 * password still carries one.
	 */
	private TagData accessPassword = new TagData();
	/**
	 * Every area starts at None, so a new operation changes no memory until a lock type is set.
	 */
	private TagLockState killPasswordLockType = TagLockState.None;
	private TagLockState accessPasswordLockType = TagLockState.None;
	private TagLockState epcLockType = TagLockState.None;
	private TagLockState tidLockType = TagLockState.None;
	private TagLockState userLockType = TagLockState.None;

	/**
	 * Gets the number of memory areas this operation changes.
	 */
	public int getLockCount() {
		// Counts only areas not at None. For example, Lock on EPC and Permalock on user give 2,
		// and a new operation gives 0.
		int count = 0;
		// The array is rebuilt on each call, so the count follows the latest setter calls.
		for (TagLockState state : new TagLockState[] { killPasswordLockType, accessPasswordLockType,
				epcLockType, tidLockType, userLockType }) {
			if (state != TagLockState.None) {
				count++;
			}
		}
		return count;
	}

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
	 * Gets the lock action on the kill password.
	 */
	public TagLockState getKillPasswordLockType() {
		return this.killPasswordLockType;
	}

	/**
	 * Sets the lock action on the kill password.
	 */
	public void setKillPasswordLockType(TagLockState value) {
		this.killPasswordLockType = value;
	}

	/**
	 * Gets the lock action on the access password.
	 */
	public TagLockState getAccessPasswordLockType() {
		return this.accessPasswordLockType;
	}

	/**
	 * Sets the lock action on the access password.
	 */
	public void setAccessPasswordLockType(TagLockState value) {
		this.accessPasswordLockType = value;
	}

	/**
	 * Gets the lock action on the EPC memory.
	 */
	public TagLockState getEpcLockType() {
		return this.epcLockType;
	}

	/**
	 * Sets the lock action on the EPC memory.
	 */
	public void setEpcLockType(TagLockState value) {
		this.epcLockType = value;
	}

	/**
	 * Gets the lock action on the TID memory.
	 */
	public TagLockState getTidLockType() {
		return this.tidLockType;
	}

	/**
	 * Sets the lock action on the TID memory.
	 */
	public void setTidLockType(TagLockState value) {
		this.tidLockType = value;
	}

	/**
	 * Gets the lock action on the user memory.
	 */
	public TagLockState getUserLockType() {
		return this.userLockType;
	}

	/**
	 * Sets the lock action on the user memory.
	 */
	public void setUserLockType(TagLockState value) {
		this.userLockType = value;
	}
}
