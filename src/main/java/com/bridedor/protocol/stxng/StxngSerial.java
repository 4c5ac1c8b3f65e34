package com.bridedor.protocol.stxng;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Serial class for the StxNG protocol.
 * 
 * This class extends <code>StxngProtocol</code> to provide serial port
 * communication, using the RXTX API (<code>gnu.io</code>).
 * 
 * The port speed is explicitly specified when opening a connection.
 */
public class StxngSerial extends StxngProtocol {

	protected SerialPort serialPort;

	protected CommPortIdentifier portId;

	/**
	 * Class constructor. No connections are opened at this point.
	 * 
	 * @see #StxngSerial(String, int)
	 * @see #open(String, int)
	 * @see #close()
	 */
	public StxngSerial() {
		super();
	}

	/**
	 * Creates a protocol controller and attempts to connect to a reader based
	 * on the given serial port name and serial port speed.
	 * <p>
	 * This constructor is a simpler variant to using
	 * <code>new StxngSerial()</code> followed by
	 * <code>open(portName, portSpeed)</code>.
	 * 
	 * @param portName
	 *            the name of the port to be used, as defined by the
	 *            <code>CommPortIdentifier</code> class.
	 * @param portSpeed
	 *            the speed of the port, in bits-per-second.
	 * 
	 * @throws IllegalArgumentException
	 *             If <code>portName</code> is <code>null</code>, or
	 *             <code>portSpeed</code> is not positive.
	 * @throws IllegalStateException
	 *             if already connected.
	 * @throws StxngException
	 *             if an error occurs.
	 * @see #open(String, int)
	 */
	public StxngSerial(String portName, int portSpeed) throws StxngException {
		super();
		open(portName, portSpeed);
	}

	/**
	 * Opening happens in a fixed order: resolve the name, claim the port, set the line parameters,
	 * get the streams. Every failure after the port is claimed closes it before throwing.
	 */
	public void open(String portName, int portSpeed) throws StxngException {

		// sanitize parameters
		if (portName == null)
			throw new IllegalArgumentException("portName is null");

		if (portSpeed <= 0)
			throw new IllegalArgumentException("portSpeed is negative");

		// Checked after the arguments, so bad arguments throw IllegalArgumentException even on an
		// open link.
		if (opened)
			throw new IllegalStateException("connection already opened");

		// Obtain the CommPortIdentifier
		try {
			portId = CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException e) {
			throw new StxngException(StxngException.FAILED_OPENING_COM_PORT, e);
		}

		// Connect to port
		try {
			// Waits up to 2000 ms for another owner to release the port. The string names this
			// owner to other RXTX users.
			serialPort = (SerialPort) portId.open("Bridedor StxNG Protocol",
					2000);
		} catch (PortInUseException e) {
			throw new StxngException(StxngException.FAILED_OPENING_COM_PORT, e);
		}

		// Set default parameters
		try {
			// Frames use 8 data bits, 1 stop bit and no parity at the caller's speed.
			serialPort.setSerialPortParams(portSpeed, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException e) {
			serialPort.close();
			throw new StxngException(StxngException.FAILED_CONFIGURING_COM_PORT, e);
		}

		OutputStream outputStream = null;
		InputStream inputStream = null;

		// Set up streams to port
		try {
			outputStream = serialPort.getOutputStream();
			inputStream = serialPort.getInputStream();
		} catch (IOException e) {
			serialPort.close();
			throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES, e);
		}

		// opened becomes true only here, after the port and streams are ready.
		super.initializeState(inputStream, outputStream);
	}

	public void close() throws StxngException {

		if (!opened)
			throw new StxngException(StxngException.INVALID_HANDLE);

		// opened is cleared only after the port was closed.
		serialPort.close();
		opened = false;
	}

	/**
	 * Reports only the opened flag; no separate line state is queried.
	 */
	public boolean isConnected() {
		return opened;
	}

	protected boolean setInputStreamReadTimeout(int localTimeout) {
		try {
			serialPort.enableReceiveTimeout(localTimeout);
		} catch (UnsupportedCommOperationException e) {
			return false;
		}
		return true;
	}
}
