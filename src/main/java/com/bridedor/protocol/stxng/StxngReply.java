package com.bridedor.protocol.stxng;

import java.io.UnsupportedEncodingException;

/**
 * Class to encapsulate an StX-NG reply.
 * 
 * It provides some methods to extract and interpret data received from the
 * reader to the application.
 */
public class StxngReply {

	/**
	 * These fields are package-private and are filled directly by StxngProtocol.waitForReply.
	 */
	int iStatus;

	byte byAdd;

	int iDataLength;

	/**
	 * Fixed at 4096 bytes. Only the first iDataLength bytes belong to the current reply; the rest
	 * may still hold older data.
	 */
	byte[] byData = new byte[4096];

	/**
	 * Read cursor for the sequential getters. cmdExec resets it to 0 after each reply.
	 */
	int pos;

	/**
	 * Obtain the reply status code.
	 * 
	 * @return the reply status code.
	 */
	public int getStatus() {
		return iStatus;
	}

	/**
	 * Obtain the reply bus address from the reader.
	 * 
	 * @return the reader bus address.
	 */
	public byte getAddress() {
		return byAdd;
	}

	/**
	 * Obtain the reply data length.
	 * 
	 * @return the reply data length.
	 */
	public int getDataLength() {
		return iDataLength;
	}

	/**
	 * Obtain the raw reply data.
	 * 
	 * The data is contained in an array of bytes. This array is owned by the
	 * <code>StxngReply</code> instance, and must not be modified outside
	 * <code>StxNG</code> methods.
	 * 
	 * @return a byte array containing the reply data.
	 */
	public byte[] getData() {
		return byData;
	}

	/**
	 * Obtain the current "read" position (index within the data array) in the
	 * reply data buffer.
	 * 
	 * @return the position of the next "get" operation in the reply data buffer
	 */
	public int getPosition() {
		return pos;
	}

	/**
	 * Set the current "read" position (index within the data array) in the
	 * reply data buffer.
	 * 
	 * The position must be less than the current reply data length.
	 * 
	 * @param newPos
	 *            the position of the next "get" operation in the reply data
	 *            buffer.
	 * @throws IndexOutOfBoundsException
	 *             if the new position is less than 0, or an attempt to set the
	 *             position to a reading past the last reply data index is
	 *             performed.
	 */
	public void setPosition(int newPos) {
		// Size 1 means newPos must be below the data length. The cursor cannot be placed at the
		// end this way, even though the sequential getters can leave it there.
		checkIfOutOfBounds(newPos, 1);
		pos = newPos;
	}

	/**
	 * Obtain a byte of data from the current position in the reply data buffer,
	 * advancing the access position by 1.
	 * <p>
	 * <code>
	 * public byte getByte() {
	 * <br>&nbsp;&nbsp;&nbsp;byte value = getByte(pos);
	 * <br>&nbsp;&nbsp;&nbsp;pos++;
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @return a byte from the current position in the reply data buffer.
	 * @throws IndexOutOfBoundsException
	 *             if the current position >= the reply data length.
	 */
	public byte getByte() {
		// The position advances only after the read succeeded, so a failed read leaves pos
		// unchanged. The other sequential getters follow the same rule.
		byte value = getByte(pos);
		pos++;
		return value;
	}

	/**
	 * Obtain a byte of data from the specified position in the reply data
	 * buffer.
	 * <p>
	 * The specified position must be a valid location between 0 and the reply
	 * data length - 1.
	 * 
	 * @param index
	 *            index to get the value from the reply data buffer.
	 * @return the byte obtained from the given index.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out-of-bounds.
	 * @see #getData()
	 * @see #getDataLength()
	 */
	public byte getByte(int index) {
		checkIfOutOfBounds(index, 1);
		return byData[index];
	}

	/**
	 * Obtain an unsigned byte of data from the current position in the reply
	 * data buffer, as a <code>short</code>, advancing the access position by 1.
	 * <p>
	 * <code>
	 * public short getUnsignedByte() {
	 * <br>&nbsp;&nbsp;&nbsp;short value = getUnsignedByte(pos);
	 * <br>&nbsp;&nbsp;&nbsp;pos++;
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @return an unsigned byte from the current position in the reply data
	 *         buffer.
	 * @throws IndexOutOfBoundsException
	 *             if the current position >= the reply data length.
	 */
	public short getUnsignedByte() {
		// Returns 0..255 as a short, so 0xFF reads as 255 here and as -1 from getByte.
		short value = getUnsignedByte(pos);
		pos++;
		return value;
	}

	/**
	 * Obtain an unsigned byte of data from the specified position in the reply
	 * data buffer, as a <code>short</code>.
	 * <p>
	 * The specified position must be a valid location between 0 and the reply
	 * data length - 1.
	 * 
	 * @param index
	 *            index to get the value from the reply data buffer.
	 * @return the unsigned byte obtained from the specified position, as an
	 *         unsigned <code>byte</code>.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out-of-bounds.
	 * @see #getData()
	 * @see #getDataLength()
	 */
	public short getUnsignedByte(int index) {
		checkIfOutOfBounds(index, 1);
		return (short) (byData[index] & 0xFF);
	}

	/**
	 * Obtain a signed short of data from the current position in the reply data
	 * buffer, advancing the access position by 2.
	 * <p>
	 * <code>
	 * public short getShort() {
	 * <br>&nbsp;&nbsp;&nbsp;short value = getShort(pos);
	 * <br>&nbsp;&nbsp;&nbsp;pos += 2;
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @return a signed short from the current position in the reply data
	 *         buffer, in big-endian notation for the short.
	 * @throws IndexOutOfBoundsException
	 *             if the current position > the reply data length - 2.
	 */
	public short getShort() {
		short value = getShort(pos);
		pos += 2;
		return value;
	}

	/**
	 * Obtain a signed short of data from the specified position in the reply
	 * data buffer.
	 * <p>
	 * The specified position must be a valid location between 0 and the reply
	 * data length - 2.
	 * <p>
	 * The short value is interpreted as a <b>big-endian</b> number.
	 * 
	 * @param index
	 *            index to get the value from the reply data buffer.
	 * @return the signed short obtained from the specified position, in
	 *         big-endian notation.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out-of-bounds.
	 * @see #getData()
	 * @see #getDataLength()
	 */
	public short getShort(int index) {
		checkIfOutOfBounds(index, 2);
		// Big-endian: bytes 0xFF 0xFE give -2 here and 65534 from getUnsignedShort.
		return (short) (((byData[index] & 0xFF) << 8) | (byData[index + 1] & 0xFF));
	}

	/**
	 * Obtain an unsigned short of data from the current position in the reply
	 * data buffer, as an <code>int</code>, advancing the access position by 2.
	 * <p>
	 * <code>
	 * public int getUnsignedShort() {
	 * <br>&nbsp;&nbsp;&nbsp;int value = getUnsignedShort(pos);
	 * <br>&nbsp;&nbsp;&nbsp;pos += 2;
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @return an unsigned short, as an unsigned <code>int</code> from the
	 *         current position in the reply data buffer, in big-endian notation
	 *         for the short.
	 * @throws IndexOutOfBoundsException
	 *             if the current position > the reply data length - 2.
	 */
	public int getUnsignedShort() {
		int value = getUnsignedShort(pos);
		pos += 2;
		return value;
	}

	/**
	 * Obtain an unsigned short of data from the specified position in the reply
	 * data buffer, as an <code>int</code>.
	 * <p>
	 * The specified position must be a valid location between 0 and the reply
	 * data length - 2.
	 * <p>
	 * The short value is interpreted as a <b>big-endian</b> number.
	 * 
	 * @param index
	 *            index to get the value from the reply data buffer.
	 * @return the unsigned short obtained from the specified position, as an
	 *         unsigned <code>int</code>, in big-endian notation.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out-of-bounds.
	 * @see #getData()
	 * @see #getDataLength()
	 */
	public int getUnsignedShort(int index) {
		checkIfOutOfBounds(index, 2);
		// Masking each byte keeps the result in 0..65535.
		return ((byData[index] & 0xFF) << 8 | (byData[index + 1] & 0xFF));
	}

	/**
	 * Obtain a signed integer of data from the current position in the reply
	 * data buffer, advancing the access position by 4.
	 * <p>
	 * <code>
	 * public int getInt() {
	 * <br>&nbsp;&nbsp;&nbsp;int value = getInt(pos);
	 * <br>&nbsp;&nbsp;&nbsp;pos += 4;
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @return a signed integer from the current position in the reply data
	 *         buffer, in big-endian notation for the integer.
	 * @throws IndexOutOfBoundsException
	 *             if the current position > the reply data length - 4.
	 */
	public int getInt() {
		int value = getInt(pos);
		pos += 4;
		return value;
	}

	/**
	 * Obtain a signed integer of data from the specified position in the reply
	 * data buffer.
	 * <p>
	 * The specified position must be a valid location between 0 and the reply
	 * data length - 4.
	 * <p>
	 * The integer value is interpreted as a <b>big-endian</b> number.
	 * 
	 * @param index
	 *            index to get the value from the reply data buffer.
	 * @return the signed integer obtained from the specified position, in
	 *         big-endian notation.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out-of-bounds.
	 * @see #getData()
	 * @see #getDataLength()
	 */
	public int getInt(int index) {
		// Example: with a data length of 6, getInt(2) reads bytes 2..5, but getInt(3) fails
		// because byte 6 lies outside the data.
		checkIfOutOfBounds(index, 4);
		return (((byData[index] & 0xFF) << 24)
				| ((byData[index + 1] & 0xFF) << 16)
				| ((byData[index + 2] & 0xFF) << 8) | (byData[index + 3] & 0xFF));
	}

	/**
	 * Obtain an unsigned integer of data from the current position in the reply
	 * data buffer, as a <code>long</code>, advancing the access position by 4.
	 * <p>
	 * <code>
	 * public long getUnsignedInt() {
	 * <br>&nbsp;&nbsp;&nbsp;long value = getUnsignedInt(pos);
	 * <br>&nbsp;&nbsp;&nbsp;pos += 4;
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @return an unsigned integer, as an unsigned <code>long</code> from the
	 *         current position in the reply data buffer, in big-endian notation
	 *         for the integer.
	 * @throws IndexOutOfBoundsException
	 *             if the current position > the reply data length - 4.
	 */
	public long getUnsignedInt() {
		long value = getUnsignedInt(pos);
		pos += 4;
		return value;
	}

	/**
	 * Obtain an unsigned integer of data from the specified position in the
	 * reply data buffer, as a <code>long</code>.
	 * <p>
	 * The specified position must be a valid location between 0 and the reply
	 * data length - 4.
	 * <p>
	 * The integer value is interpreted as a <b>big-endian</b> number.
	 * 
	 * @param index
	 *            index to get the value from the reply data buffer.
	 * @return the unsigned integer obtained from the specified position, as an
	 *         unsigned <code>long</code>, in big-endian notation.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out-of-bounds.
	 * @see #getData()
	 * @see #getDataLength()
	 */
	public long getUnsignedInt(int index) {
		checkIfOutOfBounds(index, 4);
		// The 0xFFL masks widen each byte to long before shifting. Bytes 0xFF 0xFF 0xFF 0xFF
		// therefore give 4294967295 here, against -1 from getInt.
		return ((byData[index] & 0xFFL) << 24)
				| ((byData[index + 1] & 0xFFL) << 16)
				| ((byData[index + 2] & 0xFFL) << 8)
				| (byData[index + 3] & 0xFFL);
	}

	/**
	 * Obtain a UTF8-formatted string of data from the current position in the
	 * reply data buffer, advancing the access position by the number of bytes
	 * in the string (plus 1 for the terminating NUL).
	 * <p>
	 * The byte array should be terminated by a <b>NUL</b>, which determines the
	 * length of the string.
	 * 
	 * @return a string from the current position in the reply data buffer, with
	 *         end marker removed.
	 * @throws IndexOutOfBoundsException
	 *             if the current position is out-of-bounds, or the buffer is
	 *             not NUL-terminated.
	 */
	public String getString() {
		String value;
		// The start must lie inside the data before the NUL is searched for.
		checkIfOutOfBounds(pos, 1);
		int startPos = pos;
		int endPos = pos;

		// Obtain end-position of String
		while (byData[endPos] != 0)
			endPos++;

		// The size includes the NUL, so the terminator itself must lie within the data. Example:
		// "AB" plus NUL, length 3, pos 0: endPos is 2, the check covers bytes 0..2, and pos
		// becomes 3.
		checkIfOutOfBounds(startPos, endPos - startPos + 1);

		try {
			value = new String(byData, startPos, endPos - startPos, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new RuntimeException(e);
		}

		// Skip the string and its terminating NUL
		pos += endPos - startPos + 1;

		return value;
	}

	/**
	 * Obtain a UTF8-formatted string of data from the given position in the
	 * reply data buffer.
	 * <p>
	 * The byte array should be terminated by null, which determines the length
	 * of the string.
	 * <p>
	 * The starting position should be a valid position in the reply data
	 * buffer.
	 * 
	 * @param index
	 *            the starting position for the string.
	 * @return a string generated from the decoded byte array, with end marker
	 *         removed.
	 * @throws IndexOutOfBoundsException
	 *             if the string and its terminating NUL do not lie within the
	 *             reply data.
	 */
	public String getString(int index) {
		// Unlike getString(), this does not check the start before the scan and does not move pos.
		String value;
		int startPos = index;
		int endPos = index;

		// Obtain end-position of String
		while (byData[endPos] != 0)
			endPos++;

		checkIfOutOfBounds(startPos, endPos - startPos + 1);

		try {
			value = new String(byData, startPos, endPos - startPos, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		return value;
	}

	/**
	 * Obtain a byte array of data with a given size from the current position
	 * in the reply data buffer, advancing the access position by the size
	 * specified.
	 * 
	 * In other words:
	 * <p>
	 * <code>
	 * public byte[] getByteArray(int size) {
	 * <br>&nbsp;&nbsp;&nbsp;byte[] value = getByteArray(pos, size);
	 * <br>&nbsp;&nbsp;&nbsp;pos += size;
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @param size
	 *            the amount of bytes to get.
	 * @return a byte array generated from the decoded reply buffer.
	 * @throws IndexOutOfBoundsException
	 *             if the requested bytes exceed the reply data length.
	 */
	public byte[] getByteArray(int size) {
		// pos advances only after the copy succeeded.
		byte[] value = getByteArray(pos, size);
		pos += size;
		return value;
	}

	/**
	 * Obtain a byte array of data with a given size, and place it in a
	 * user-supplied buffer, at the specified position.
	 * <p>
	 * The reply data buffer and the destination buffer are inter-changeable: a
	 * reply buffer can be reclaimed by <code>StxNGReply</code> class to store a
	 * new set of data any time after this operation is performed.
	 * 
	 * <p>
	 * <code>
	 * public void getByteArray(int size, byte[] destBuffer, int destPos) {
	 * <br>&nbsp;&nbsp;&nbsp;getByteArray(pos, size, destBuffer, destPos);
	 * <br>&nbsp;&nbsp;&nbsp;pos += size;
	 * <br>}
	 * </code>
	 * 
	 * @param size
	 *            the amount of bytes to get.
	 * @param destBuffer
	 *            the destination array of the values.
	 * @param destPos
	 *            the position in the destination array to place the byte array
	 *            at.
	 * @throws IllegalArgumentException
	 *             if the destination buffer is not large enough
	 * @throws IndexOutOfBoundsException
	 *             if the requested bytes exceed the reply data length
	 */
	public void getByteArray(int size, byte[] destBuffer, int destPos) {
		// On an exception pos is not advanced.
		getByteArray(pos, size, destBuffer, destPos);
		pos += size;
	}

	/**
	 * Obtain a byte array of data with a given size from the given position in
	 * the reply data buffer.
	 * <p>
	 * <code>
	 * public byte[] getByteArray(int startPos, int size) {
	 * <br>&nbsp;&nbsp;&nbsp;checkIfOutOfBounds(startPos, size);
	 * <br>&nbsp;&nbsp;&nbsp;byte[] value = new byte[size];
	 * <br>&nbsp;&nbsp;&nbsp;System.arraycopy(byData, startPos, value, 0, size);
	 * <br>&nbsp;&nbsp;&nbsp;return value;
	 * <br>}
	 * </code>
	 * 
	 * @param startPos
	 *            the position at which to start the operation.
	 * @param size
	 *            the amount of bytes to get.
	 * @return a byte array generated from the decoded reply buffer.
	 * @throws IndexOutOfBoundsException
	 *             if the requested bytes exceed the reply data length
	 */
	public byte[] getByteArray(int startPos, int size) {
		checkIfOutOfBounds(startPos, size);
		// Returns a new array, so later replies into byData do not change it.
		byte[] value = new byte[size];
		System.arraycopy(byData, startPos, value, 0, size);
		return value;
	}

	/**
	 * Obtain a byte array of data with a given size, and place it in a
	 * user-supplied buffer, at the specified position.
	 * <p>
	 * The reply data buffer and the destination buffer are inter-changeable: a
	 * reply buffer can be reclaimed by <code>StxNGReply</code> class to store a
	 * new set of data any time after this operation is performed.
	 * <p>
	 * <code>
	 * public void getByteArray(int startPos, int size, byte[] destBuffer, int destPos) {
	 * <br>&nbsp;&nbsp;&nbsp;if (destPos + size > destBuffer.length)
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;throw new IllegalArgumentException("destBuffer not enough large");
	 * <br>&nbsp;&nbsp;&nbsp;checkIfOutOfBounds(startPos, size);
	 * <br>&nbsp;&nbsp;&nbsp;System.arraycopy(byData, startPos, destBuffer, destPos, size);
	 * <br>}
	 * </code>
	 * 
	 * @param startPos
	 *            the starting position in the reply data buffer.
	 * @param size
	 *            the amount of bytes to get.
	 * @param destBuffer
	 *            the destination array of the values.
	 * @param destPos
	 *            the position in the destination array to place the byte array
	 *            at.
	 * @throws IllegalArgumentException
	 *             if the destination buffer is not large enough
	 * @throws IndexOutOfBoundsException
	 *             if the requested bytes exceed the reply data length
	 */
	public void getByteArray(int startPos, int size, byte[] destBuffer,
			int destPos) {
		// The destination is checked first, so an undersized destination throws
		// IllegalArgumentException even when the source range is also bad.
		if (destPos + size > destBuffer.length)
			throw new IllegalArgumentException("destBuffer not enough large");
		checkIfOutOfBounds(startPos, size);
		System.arraycopy(byData, startPos, destBuffer, destPos, size);
	}

	/**
	 * Accepts bytes start..start+size-1 inside the data. A size of 0 passes for any start from 0
	 * up to the data length, so an empty read at the end is allowed.
	 */
	private void checkIfOutOfBounds(int start, int size) {
		if (start < 0 || start + size - 1 >= iDataLength)
			throw new IndexOutOfBoundsException();
	}
}
