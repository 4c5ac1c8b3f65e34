/*
 * Builds the payload of one outgoing command in a fixed buffer. Relative put methods write at the
 * cursor and advance it, while absolute ones write at a given index and leave the cursor alone.
 * Every write raises the data length to the furthest byte written, and multi-byte values go out
 * high byte first. StxngProtocol.cmdExec reads the command ID, data length and buffer fields
 * directly, so setCommandID must come before the writes it frames.
 */
package com.bridedor.protocol.stxng;

import java.io.UnsupportedEncodingException;

public class StxngCommand
{
	public StxngCommand() { }
	
	public int getCommandID() { return iCmd; }
	/**
	 * Clears the length and the cursor but not the buffer contents, so any payload written before
	 * this call is no longer sent.
	 */
	public void setCommandID(int iCommandID) { iCmd = iCommandID; iDataLength = 0; pos = 0; }
	public int getDataLength() { return iDataLength; }
	/**
	 * No bounds check here: cmdExec sends this many bytes from the buffer as they stand.
	 */
	public void setDataLength(int iNewDataLength) { iDataLength = iNewDataLength; }
	public byte[] getData() { return byData; }
	public void setData(byte[] byDataArray) { byData = byDataArray; }

	public int getPosition() { return pos; }
	/**
	 * Checked as a one-byte write, so the cursor must lie in 0..buffer length - 1.
	 */
	public void setPosition(int pos) { checkIfOutOfBounds(pos, 1); this.pos = pos; }
    
	public void putByte(byte b) { putByte(pos, b); pos += 1; }
	public void putByte(int pos, byte b) {
        checkIfOutOfBounds(pos, 1);
        byData[pos] = b;
        updateDataLength(pos, 1);
    }

	public void putUnsignedByte(short b) { putUnsignedByte(pos++, b); }
	public void putUnsignedByte(int pos, short b) {
        checkIfOutOfBounds(pos, 1);
        byData[pos] = (byte)b;
        updateDataLength(pos, 1);
    }

	public void putShort(short s) { putShort(pos, s); pos += 2; }
	/**
	 * Big-endian: 0x1234 stores 0x12 at pos and 0x34 at pos + 1.
	 */
	public void putShort(int pos, short s) {
	    checkIfOutOfBounds(pos, 2);
	    byData[pos] = (byte) (s >>> 8);
        byData[pos + 1] = (byte) s;
        updateDataLength(pos, 2);
    }

	public void putUnsignedShort(int s) { putUnsignedShort(pos, s); pos += 2; }
	/**
	 * Only the low 16 bits are stored; 65535 becomes 0xFF 0xFF.
	 */
	public void putUnsignedShort(int pos, int s) {
        checkIfOutOfBounds(pos, 2);
        byData[pos] = (byte) (s >>> 8);
        byData[pos + 1] = (byte) s;
        updateDataLength(pos, 2);
    }

	public void putInt(int i) { putInt(pos, i); pos += 4; }
	public void putInt(int pos, int i) {
        checkIfOutOfBounds(pos, 4);
        byData[pos] = (byte) (i >>> 24);
        byData[pos + 1] = (byte) (i >>> 16);
        byData[pos + 2] = (byte) (i >>> 8);
        byData[pos + 3] = (byte) i;
        updateDataLength(pos, 4);
    }

	public void putUnsignedInt(long i) { putUnsignedInt(pos, i); pos += 4; }
 	/**
 	 * Only the low 32 bits of the long are stored; 4294967295L becomes 0xFF 0xFF 0xFF 0xFF.
 	 */
 	public void putUnsignedInt(int pos, long i) {
        checkIfOutOfBounds(pos, 4);
        byData[pos] = (byte) (i >>> 24);
        byData[pos + 1] = (byte) (i >>> 16);
        byData[pos + 2] = (byte) (i >>> 8);
        byData[pos + 3] = (byte) i;
        updateDataLength(pos, 4);
    }

	public int putString(String s) { int n = putString(pos, s); pos += n; return n; }
	/**
	 * Writes the UTF-8 bytes and then a zero terminator, and returns the count including it: "AB"
	 * writes 0x41 0x42 0x00 and returns 3, which the relative overload adds to the cursor.
	 */
	public int putString(int pos, String s) {
		byte[] byteArray;

		try { byteArray = s.getBytes("UTF-8"); }
		catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }

		checkIfOutOfBounds(pos, byteArray.length);
		    
		for(int i = 0; i < byteArray.length; i++)
			byData[pos + i] = byteArray[i];  
		byData[pos + byteArray.length] = 0;
        
        int len = byteArray.length + 1;
        updateDataLength(pos, len);
        return len;
    }

	public void putByteArray(byte[] byteArray) { putByteArray(pos, byteArray, 0, byteArray.length); pos += byteArray.length; }
	public void putByteArray(byte[] byteArray, int iOffset, int iLen) { putByteArray(pos, byteArray, iOffset, iLen); pos += iLen; }
	public void putByteArray(int pos, byte[] byteArray) { putByteArray(pos, byteArray, 0, byteArray.length); }
	public void putByteArray(int pos, byte[] byteArray, int iOffset, int iLen) {
        checkIfOutOfBounds(pos, iLen);
        System.arraycopy(byteArray, iOffset, byData, pos, iLen);
        updateDataLength(pos, iLen);
    }
	
	/**
	 * Passes when pos through pos + len - 1 fit: with 4096 bytes, pos 4094 and len 2 ends at index
	 * 4095 and passes, while pos 4095 and len 2 throws.
	 */
	private void checkIfOutOfBounds(int pos, int len) {
	    if (pos < 0 ||
	        pos + len - 1 >= byData.length)
            throw new IndexOutOfBoundsException();
	}

    /**
     * High-water mark: rewriting earlier bytes never shrinks the length, so after 20 bytes a
     * 2-byte write at 0 leaves it at 20.
     */
    private void updateDataLength(int pos, int len) {
        int dataLen = pos + len;
        if (iDataLength < dataLen)
            iDataLength = dataLen;
    }
    
	/**
	 * Fields are package-private so StxngProtocol can build the frame from them without the
	 * getters.
	 */
	int iCmd;
	int iDataLength;
	byte[] byData = new byte[4096];
	int pos;
}
