package com.dordavo.octane;

/**
 * <p>
 * Defines how the Octane reader should handle the vector of tag filters provided.
 * </p>
 */
public enum TagFilterMode {
	/// <summary>Don't use tag filters (filter off).</summary>
	None(0),
	/// <summary>Use only the first tag filter.</summary>
	OnlyFilter1(1),
	/// <summary>Use only the second tag filter.</summary>
	OnlyFilter2(2),
	/// <summary>Only report tags that match both tag filters.</summary>
	Filter1AndFilter2(3),
	/// <summary>Only report tags that match one or more of the tag filters.</summary>
	Filter1OrFilter2(4),
	/**
	 * Selects the TagSelectFilter list rather than the two tag filters; getValue returns 5 for it.
	 */
	UseTagSelectFilters(5);

	private final int value;

	TagFilterMode(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
