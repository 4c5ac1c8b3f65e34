/*
 * Three verification modes, each with a fixed integer 0 to 2 returned by getValue.
 */
package com.dordavo.octane;

public enum TagFilterVerificationMode {
	Disabled(0),
	Active(1),
	Passive(2);

	private final int value;

	TagFilterVerificationMode(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
