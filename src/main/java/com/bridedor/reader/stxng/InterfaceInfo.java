/*
 * Base for how a reader is reached; getType returns one of the constants, and subclasses must
 * define text, hashing and equality.
 */
package com.bridedor.reader.stxng;

public abstract class InterfaceInfo {

	/**
	 * Indicates a serial interface.
	 */
	public static final int SERIAL_INTERFACE = 0x00;

	/**
	 * Indicates a TCP/IP interface.
	 */
	public static final int TCP_INTERFACE = 0x01;

	public InterfaceInfo() {
	}

	public abstract int getType();

	public abstract String toString();

	public abstract int hashCode();

	public abstract boolean equals(Object object);
}
