package com.bridedor.protocol.stxng;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * A TCP/IP class for the StxNG protocol.
 * 
 * This class extends <code>StxngProtocol</code> to provide TCP/IP
 * communication.
 */
public class StxngTcp extends StxngProtocol {

	protected Socket socket;

	public StxngTcp() {
		// Empty constructor
	}

	/**
	 * Creates a protocol controller and attempts to connect to a reader based
	 * on the given host name and port number. The connection is created with
	 * <code>pingTimeout</code> set to 0, which skips the reachability check.
	 * <p>
	 * This constructor is a simpler variant to using <code>new StxngTcp()</code>
	 * followed by <code>open(hostName, tcpPort)</code>.
	 * 
	 * @param hostName
	 *            the name of the remote host to connect to.
	 * @param tcpPort
	 *            the port number of the connection
	 * @throws IllegalArgumentException
	 *             If <code>hostName</code> is <code>null</code>, or
	 *             <code>tcpPort</code> is out-of-range.
	 * @throws IllegalStateException
	 *             if already connected.
	 * @throws StxngException
	 *             if an error occurs.
	 * @see #open(String, int)
	 */
	public StxngTcp(String hostName, int tcpPort) throws StxngException {
		super();
		open(hostName, tcpPort);
	}

	/**
	 * A ping timeout of 0 skips the reachability check.
	 */
	public void open(String hostName, int tcpPort) throws StxngException {

		// A timeout of 0 skips the reachability check
		open(hostName, tcpPort, 0);
	}

	public void open(String hostName, int tcpPort, int pingTimeout)
			throws StxngException {

		// sanitize parameters
		if (hostName == null)
			throw new IllegalArgumentException("hostName is null");

		if (tcpPort < 0 || tcpPort > 65535)
			throw new IllegalArgumentException("tcpPort out-of-range");

		if (pingTimeout < 0)
			throw new IllegalArgumentException("pingTimeout is negative");

		if (opened)
			throw new IllegalStateException("connection already opened");

		boolean hostReachable = false;

		InetAddress inetAddress = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;

		// Obtain host IP address from the given host name
		try {
			inetAddress = InetAddress.getByName(hostName);
		} catch (UnknownHostException e) {
			throw new StxngException(StxngException.FAILED_RESOLVING_TARGET_NAME, e);
		}

		// Optionally check that the host answers before connecting
		if (pingTimeout > 0) {
			try {
				hostReachable = inetAddress.isReachable(pingTimeout);
			} catch (IOException e) {
				throw new StxngException(StxngException.PINGING_TARGET, e);
			} catch (NoSuchMethodError e) {
				// A runtime without InetAddress.isReachable counts the host as reachable rather
				// than failing the open.
				hostReachable = true; // isReachable() unavailable, skip the check
			}
			if (!hostReachable)
				throw new StxngException(StxngException.PINGING_TARGET);
		}

		// Connect to socket
		try {
			// No connect timeout is given here. The read timeout is applied afterwards by
			// initializeState.
			socket = new Socket(inetAddress, tcpPort);
		} catch (IOException e) {
			throw new StxngException(StxngException.FAILED_CONNECTING_TO_TARGET, e);
		}

		// Set up streams to socket
		try {
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
		} catch (IOException e) {
			try {
				// The socket is closed before throwing, so a failed open does not leave it
				// connected. A close failure is ignored so that the original error is reported.
				socket.close();
			} catch (IOException ex) {
				// Ignore
			}
			throw new StxngException(StxngException.FAILED_CONNECTING_TO_TARGET, e);
		}

		super.initializeState(inputStream, outputStream);
	}

	public void close() throws StxngException {
		if (!opened)
			throw new StxngException(StxngException.INVALID_HANDLE);

		try {
			socket.close();
		} catch (IOException e) {
			// If close fails, opened stays true.
			throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES);
		}
		opened = false;
	}

	public boolean isConnected() {
		if (!opened)
			return false;
		// Socket.isConnected stays true once a connection was made, even after the peer closes. A
		// dropped link shows up later as a read error in cmdExec.
		return socket.isConnected();
	}

	protected boolean setInputStreamReadTimeout(int localTimeout) {
		try {
			// SO_TIMEOUT makes a blocked read throw SocketTimeoutException. That is reported as
			// TIMEOUT while waiting for the start byte, and as UNEXPECTED_REPLY later in the
			// frame.
			socket.setSoTimeout(localTimeout);
		} catch (SocketException e) {
			return false;
		}
		return true;
	}
}
