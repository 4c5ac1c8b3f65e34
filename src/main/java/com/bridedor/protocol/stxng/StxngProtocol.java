/*
 * Sends one command frame and reads back one reply frame over a pair of streams that a subclass
 * supplies through initializeState, which must run before cmdExec, setTimeout, setAddress or
 * getTimeout. A frame is a start byte, the address, two bytes of command ID (status in a reply),
 * two bytes of length, the payload, and a checksum byte equal to the low 8 bits of the sum of all
 * earlier bytes. cmdExec builds the frame in the shared byFrame buffer, clears stale input, writes
 * it and parses the reply. Stream failures and non-OK statuses both surface as StxngException.
 */
package com.bridedor.protocol.stxng;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StxngProtocol
{
	public static final int DEFAULT_TIMEOUT = 5000;
	public static final byte DEFAULT_ADDRESS = 0x00;

	protected StxngCommand command;
	protected StxngReply reply;

	protected OutputStream outputStream;
	protected InputStream inputStream;
	protected boolean opened;
	protected byte byAdd;
	protected int timeout;
	/**
	 * 6 header bytes, up to 4096 payload bytes to match StxngCommand's buffer, and 1 checksum
	 * byte.
	 */
	protected byte[] byFrame = new byte[6 + 4096 + 1]; // header, command data, checksum
	/**
	 * waitForReply discards incoming bytes until it sees this value.
	 */
	protected static final byte STX_CHAR = 0x01;

	public StxngProtocol()
	{
		this.opened = false;
		this.outputStream = null;
		this.inputStream = null;
	}
  
	public StxngCommand getCommand() { return command; }
	public StxngReply getReply() { return reply; }	
	public abstract void close() throws StxngException;
	public boolean isOpened() { return opened; }
	public abstract boolean isConnected();
	public int getTimeout() throws StxngException { if(!opened) throw new StxngException(StxngException.INVALID_HANDLE); return timeout; }
	public void setTimeout(int timeout) throws StxngException
	{
		// The range check comes first, so an out-of-range value throws IllegalArgumentException
		// even when not opened.
		if(timeout < 50 || timeout > 10000)	throw new IllegalArgumentException("timeout out-of-range");
		if(!opened) throw new StxngException(StxngException.INVALID_HANDLE);
		this.timeout = timeout;
		if(!setInputStreamReadTimeout(this.timeout)) throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES);
	}

	public void setAddress(byte byNewAddress) throws StxngException { if(!opened) throw new StxngException(StxngException.INVALID_HANDLE); byAdd = byNewAddress; }
	
	/**
	 * Creates the shared command and reply on first use; until then getCommand and getReply return
	 * null.
	 */
	public void cmdExec() throws StxngException
	{
		if(command == null) command = new StxngCommand();
		if(reply == null) reply = new StxngReply();
		cmdExec(command, reply);		
	}

	/**
	 * Synchronized because every call writes into the one byFrame buffer and shares the streams.
	 */
	public synchronized void cmdExec(StxngCommand command, StxngReply reply) throws StxngException
	{
		if(!opened) throw new StxngException(StxngException.INVALID_HANDLE);
		if(!isConnected()) throw new StxngException(StxngException.CONNECTION_LOST);

		int i = 0;		

		byFrame[i++] = STX_CHAR;
		byFrame[i++] = byAdd;

		byFrame[i++] = (byte)((command.iCmd >> 8) & 0xFF);
		byFrame[i++] = (byte)((command.iCmd     ) & 0xFF);

		byFrame[i++] = (byte)((command.iDataLength >> 8) & 0xFF);
		byFrame[i++] = (byte)((command.iDataLength     ) & 0xFF);

		for(int j = 0; j < command.iDataLength; j++)
			byFrame[i++] = command.byData[j];

		int sum = 0;

		// E.g. header 01 00 00 10 00 00 with no payload sums to 0x11, which is the checksum byte
		// sent.
		for(int j = 0; j < i; j++)
			sum += byFrame[j] & 0xFF;

		byFrame[i++] = (byte)(sum & 0xFF);

		// Drops bytes already waiting, such as the tail of an earlier reply, so the parse below
		// starts at this command's answer.
		flushInputStream();
		sendFrame(byFrame, i);
		waitForReply(reply);
		
		// Reset before the status check, so it happens even when a device error is thrown.
		reply.pos = 0;

		if(reply.iStatus != StxngException.OK)
			throw new StxngException(reply.iStatus);
	}
	
	/**
	 * Subclasses call this when opening; opened is set only after the read timeout is applied, so
	 * a failure leaves the protocol unopened.
	 */
	protected void initializeState(InputStream is, OutputStream os) throws StxngException
	{
		if(is == null || os == null) throw new NullPointerException("null stream object");
		inputStream = is;
		outputStream = os;
		byAdd = DEFAULT_ADDRESS;
		timeout = DEFAULT_TIMEOUT;
		if(!setInputStreamReadTimeout(timeout)) throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES);
		opened = true;
	}
	
	protected abstract boolean setInputStreamReadTimeout(int timeout);
	
	private void sendFrame(byte[] frame, int length) throws StxngException
	{
		try { outputStream.write(frame, 0, length); }
		catch(IOException e) { throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES, e); }
	}

	private void flushInputStream() throws StxngException
	{
		// Skips only what available() reports now; bytes arriving later are not removed.
		try { inputStream.skip(inputStream.available()); }
		catch(IOException e) { throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES, e); }
	}
	
	private int readByte() throws IOException
	{
		int b;
		b = inputStream.read();
		if(b != -1) return b;		
		throw new EOFException();
	}
	
	/**
	 * Loops because a read may return fewer bytes than asked; a return of 0 or -1 ends it with
	 * EOFException.
	 */
	private void readByteArray(int count, byte[] destBuffer) throws IOException
	{
		int i, j;
			
		i = 0;
		while(i != count)
		{
			j = inputStream.read(destBuffer, i, count - i);
			if(j > 0)
				i += j;
			else
				throw new EOFException();
		}
	}
		
	/**
	 * The checksum starts at 1 for the start byte. A status with bit 0x8000 set is kept for
	 * cmdExec to throw, and any other status is replaced by OK: 0x8002 stays DEVICE_BAD_PARAMETER,
	 * while 0x0005 becomes OK.
	 */
	private void waitForReply(StxngReply reply) throws StxngException
	{
		int sum;
			
		sum = 0;

		do
		{
			try { if(readByte() == STX_CHAR) { sum++; break; } }
			catch(EOFException e) { throw new StxngException(reply.iStatus = StxngException.TIMEOUT, e); }
			catch(IOException e) { throw new StxngException(reply.iStatus = StxngException.TIMEOUT, e); }
		}
		while(true);

		try
		{
			int i;
			reply.byAdd = (byte)readByte();
			sum += reply.byAdd & 0xFF;

			i = readByte();
			reply.iStatus = i << 8;
			i = readByte();
			reply.iStatus |= i;
			sum += (reply.iStatus >> 8) & 0xFF;
			sum += (reply.iStatus     ) & 0xFF;

			i = readByte();
			reply.iDataLength = i << 8;
			i = readByte();
			reply.iDataLength |= i;
			sum += (reply.iDataLength >> 8) & 0xFF;
			sum += (reply.iDataLength     ) & 0xFF;

			// A length too large for the reply buffer ends in IndexOutOfBoundsException, which is
			// reported as BUFFER_OVERFLOW.
			readByteArray(reply.iDataLength, reply.byData);
			for(i = 0; i < reply.iDataLength; i++)
				sum += reply.byData[i] & 0xFF;

			i = readByte();

			if(i == (sum & 0xFF))
			{
				if((reply.iStatus & 0x8000) != 0) return;
				reply.iStatus = StxngException.OK;
				return;
			}

			throw new StxngException(reply.iStatus = StxngException.BAD_CHECKSUM);
		}
		catch(EOFException e) { throw new StxngException(reply.iStatus = StxngException.UNEXPECTED_REPLY, e); }
		catch(IOException e) { throw new StxngException(reply.iStatus = StxngException.UNEXPECTED_REPLY, e); }
		catch(IndexOutOfBoundsException e) { throw new StxngException(reply.iStatus = StxngException.BUFFER_OVERFLOW); }
	}
}
