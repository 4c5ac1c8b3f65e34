package com.dordavo.octane;

/**
 * The TagBlockPermalockOpResult class holds the results of a block permalock operation.
 */

public class TagBlockPermalockOpResult extends TagOpResult {
	/**
	 * Represents the block permalock status result
	 */
	private BlockPermalockResult result;

	/**
	 * Creates a new instance of the TagBlockPermalockOpResult class.
	 */
	public TagBlockPermalockOpResult() {
	}

	/**
	 * Gets the block permalock status result
	 * @return The block permalock status result.
	 */
	public BlockPermalockResult getResult() {
		// This is null until the protected setResult fills it in.
		return result;
	}

	/**
	 * Sets the block permalock status result
	 * @param value The block permalock status result.
	 */
	protected void setResult(BlockPermalockResult value) {
		result = value;
	}
}
