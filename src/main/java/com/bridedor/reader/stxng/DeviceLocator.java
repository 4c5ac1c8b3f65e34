/*
 * Finds readers over two channels and reports each find as it happens. The serial sweep opens each
 * serial port at one speed after another, sends a system-information command and reads the name,
 * description and location from the reply. The TCP scan listens on a UDP port for heartbeat text
 * and parses the same fields plus network details. discoverAllDevices runs both on daemon threads
 * and joins their results, serial first. Each new location is passed to listeners under one
 * monitor, so callbacks may arrive on discovery threads but never overlap for one locator.
 */
package com.bridedor.reader.stxng;

import com.bridedor.protocol.stxng.StxngCommand;
import com.bridedor.protocol.stxng.StxngException;
import com.bridedor.protocol.stxng.StxngProtocol;
import com.bridedor.protocol.stxng.StxngReply;
import com.bridedor.protocol.stxng.StxngSerial;

import gnu.io.CommPortIdentifier;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class DeviceLocator {
	/**
	 * Runs the serial sweep on a daemon thread, so it does not keep the JVM alive; run stores
	 * either the result array or the StxngException for the joining thread to read.
	 */
	private static class SerialLocatorTask extends Thread {
		final DeviceLocator deviceLocator;

		public DeviceLocation locations[];

		public StxngException error;

		private int serialPortMaxCount;

		public SerialLocatorTask(DeviceLocator locator, int serialPortMaxCount) {
			// Initialize variables
			this.deviceLocator = locator;
			this.locations = null;
			this.error = null;

			setDaemon(true);
			this.serialPortMaxCount = serialPortMaxCount;
		}

		public void run() {
			try {
				locations = deviceLocator
						.discoverSerialDevices(serialPortMaxCount);
			} catch (StxngException ex) {
				error = ex;
			}
		}
	}

	/**
	 * Same pattern as the serial task, holding the heartbeat scan result or its exception.
	 */
	private static class TcpLocatorTask extends Thread {
		final DeviceLocator deviceLocator;

		public DeviceLocation locations[];

		public StxngException error;

		private int tcpTimeout;

		public TcpLocatorTask(DeviceLocator locator, int tcpTimeout) {
			// Initialize variables
			this.deviceLocator = locator;
			this.locations = null;
			this.error = null;

			setDaemon(true);
			this.tcpTimeout = tcpTimeout;
		}

		public void run() {
			try {
				locations = deviceLocator.discoverTcpDevices(tcpTimeout);
			} catch (StxngException ex) {
				error = ex;
			}
		}
	}

	/**
	 * Static, so each kind of discovery runs one at a time across every DeviceLocator; for TCP
	 * this keeps two scans from binding the listen port together.
	 */
	private static final Object serialDiscoveryMonitor = new Object();

	private static final Object tcpDiscoveryMonitor = new Object();

	/**
	 * Tried from the last entry backwards, so 115200 is attempted first and 4800 last.
	 */
	private static final int serialSpeeds[] = {4800, 9600, 19200, 38400, 57600, 115200};
	private static final int STXNG_CMD_SYSTEM_SYSINFO = 0;

	private ArrayList deviceLocatorListeners = new ArrayList();

	private final Object deviceLocatorEventMonitor = new Object();

	public DeviceLocator() {
		// Nothing needs to be constructed
	}

	/**
	 * The serial error is checked before waiting on the TCP task, so a serial failure is thrown
	 * without waiting for the scan; otherwise serial locations come first, then TCP ones. An
	 * interrupt during the wait becomes USER_ERROR.
	 */
	public DeviceLocation[] discoverAllDevices(int serialPortMaxCount,
			int tcpTimeout) throws StxngException {
		SerialLocatorTask serialTask = new SerialLocatorTask(this,
				serialPortMaxCount);
		serialTask.start();

		TcpLocatorTask tcpTask = new TcpLocatorTask(this, tcpTimeout);
		tcpTask.start();

		// Wait for the tasks to finish to obtain and combine the results
		try {
			serialTask.join();
			if (serialTask.error != null)
				throw serialTask.error;

			tcpTask.join();
			if (tcpTask.error != null)
				throw tcpTask.error;
		} catch (InterruptedException ex) {
			throw new StxngException(StxngException.USER_ERROR, ex);
		}

		DeviceLocation[] locations = new DeviceLocation[serialTask.locations.length
				+ tcpTask.locations.length];
		System.arraycopy(serialTask.locations, 0, locations, 0, serialTask.locations.length);
		System.arraycopy(tcpTask.locations, 0, locations,
				serialTask.locations.length, tcpTask.locations.length);

		return locations;
	}

	public DeviceLocation[] discoverSerialDevices(int serialPortMaxCount)
			throws StxngException {
		if (serialPortMaxCount < 0)
			throw new IllegalArgumentException("serialPortMaxCount is negative");

		synchronized (serialDiscoveryMonitor) {
			// Obtain the ports in the system
			Enumeration commPortEnum = CommPortIdentifier
					.getPortIdentifiers();
			int serialPortCount = 0;

			// Start the discovery
			StxngSerial serialLow = new StxngSerial();
			StxngCommand command = new StxngCommand();
			StxngReply reply = new StxngReply();
			boolean portUnavailable;
			ArrayList deviceLocations = new ArrayList();

			// Sweep all serial ports
			while (commPortEnum.hasMoreElements()) {
				CommPortIdentifier commPortId = (CommPortIdentifier) commPortEnum.nextElement();

				// Only serial ports
				if (commPortId.getPortType() != CommPortIdentifier.PORT_SERIAL)
					continue;

				// Counts serial ports only: with a limit of 2 and ports A, B and C, the third
				// raises the count to 3 and ends the sweep, and a limit of 0 probes nothing.
				if (++serialPortCount > serialPortMaxCount)
					break;

				// A port is recorded at the first speed that yields a usable reply, and that speed
				// is kept in its SerialInterfaceInfo.
				sweepSerialSpeeds: for (int speedIndex = serialSpeeds.length - 1; speedIndex >= 0; speedIndex--) {
					portUnavailable = false;
					try {
						// For every serial port, try every port speed
						serialLow.open(commPortId.getName(), serialSpeeds[speedIndex]);
						serialLow.setTimeout(100);
						DeviceLocation location = getSerialDeviceLocation(
								serialLow, command, reply, commPortId.getName(),
								serialSpeeds[speedIndex]);

						deviceLocations.add(location);
						fireDeviceFoundEvent(new DeviceFoundEvent(this,
								location));
						break sweepSerialSpeeds;
					} catch (StxngException ex) {
						// A missing or busy port is skipped; other errors
						// move on to the next speed
						portUnavailable = ex.getError() == StxngException.FAILED_OPENING_COM_PORT;
					} finally {
						// One StxngSerial is reused for every attempt, and open rejects an already
						// opened connection, so it must be closed here; when open failed before
						// the connection was marked opened, close throws and that is ignored.
						try {
							serialLow.close();
						} catch (StxngException ex) {
						}
					}

					// FAILED_OPENING_COM_PORT means a missing or busy port that no other speed can
					// fix, so the remaining speeds are skipped; configuration or reply errors fall
					// through to the next lower speed.
					if (portUnavailable)
						break sweepSerialSpeeds;
				}
			}

			return (DeviceLocation[]) deviceLocations.toArray(new DeviceLocation[deviceLocations.size()]);
		}
	}

	/**
	 * Reads the reply by position: a string, two bytes, a string, three bytes, then name,
	 * description and location, each string ending in a NUL. Replies under 15 data bytes are
	 * rejected first.
	 */
	private DeviceLocation getSerialDeviceLocation(StxngProtocol stxng,
			StxngCommand command, StxngReply reply, String portName,
			int portSpeed) throws StxngException {
		// Query the system information to read the device name, description
		// and location.
		command.setCommandID(STXNG_CMD_SYSTEM_SYSINFO);
		stxng.cmdExec(command, reply);

		// Reject replies too short to hold the system information
		if (reply.getDataLength() < 15)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// Any read past the data length ends as UNEXPECTED_REPLY instead of escaping as
		// IndexOutOfBoundsException, so the sweep simply tries the next speed.
		try {
			// Skip the fields preceding the device name
			reply.getString();
			reply.getUnsignedByte();
			reply.getUnsignedByte();
			reply.getString();
			reply.getUnsignedByte();
			reply.getUnsignedByte();
			reply.getUnsignedByte();

			String name = reply.getString();
			String description = reply.getString();
			String location = reply.getString();

			return new DeviceLocation(name, description, location,
					new SerialInterfaceInfo(portName, portSpeed));
		} catch (IndexOutOfBoundsException ex) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY, ex);
		}
	}

	/**
	 * The loop compares System.currentTimeMillis differences, so tcpTimeout is in milliseconds; 0
	 * returns an empty array without receiving anything.
	 */
	public DeviceLocation[] discoverTcpDevices(int tcpTimeout)
			throws StxngException {
		if (tcpTimeout < 0)
			throw new IllegalArgumentException("tcpTimeout is negative");

		final int LISTEN_PORT = 4002;
		final int SOCKET_TIMEOUT = 100;
		final int BUFFER_SIZE = 256;
		synchronized (tcpDiscoveryMonitor) {
			DatagramSocket socket = null;

			try {
				// Bound to the fixed port 4002; if it is already held, the scan reports
				// FAILED_CREATING_SOCKET.
				socket = new DatagramSocket(LISTEN_PORT);
				// Each receive blocks at most 100 ms, so the deadline is rechecked often; a
				// receive timeout surfaces as an IOException and is skipped, and the scan can run
				// past tcpTimeout by up to one receive.
				socket.setSoTimeout(SOCKET_TIMEOUT);
			} catch (SocketException ex) {
				if (socket != null)
					socket.close();
				throw new StxngException(StxngException.FAILED_CREATING_SOCKET, ex);
			}

			DatagramPacket packet = new DatagramPacket(new byte[BUFFER_SIZE], BUFFER_SIZE);

			// Listen for heartbeat packets until the timeout elapses
			ArrayList deviceLocations = new ArrayList();
			DeviceLocation location;
			long timeout = tcpTimeout;
			long startTime = System.currentTimeMillis();
			while ((System.currentTimeMillis() - startTime) < timeout) {
				try {
					// Receive and process the heartbeat packet
					socket.receive(packet);
					location = getTcpDeviceLocation(packet.getData(),
							packet.getLength());
					// Unparseable packets give null; repeats from one reader are dropped by
					// DeviceLocation.equals, which compares only interface info, so each reader
					// fires one event per scan.
					if (location != null && !deviceLocations.contains(location)) {
						deviceLocations.add(location);
						fireDeviceFoundEvent(new DeviceFoundEvent(this,
								location));
					}
				} catch (IOException ex) {
					// Ignore, the socket will timeout quickly
				} catch (RuntimeException | Error ex) {
					// Unchecked failures close the socket before propagating, releasing the port
					// for the next scan.
					socket.close();
					throw ex;
				}
			}
			socket.close();

			return (DeviceLocation[]) deviceLocations.toArray(new DeviceLocation[deviceLocations.size()]);
		}
	}

	/**
	 * Parses heartbeat text shaped as
	 * <HBV1.0|name|description|location|mac|host|primary|secondary>. Each field is scanned up to
	 * the next '|' or '>'; meeting '>' too early means too few fields and gives null, as do
	 * another version tag or a non-numeric port. Example: <HBV1.0|R1|Gate|Hall|m|h|4001|4002>
	 * yields name R1, primary port 4001 and secondary port 4002. Text is decoded with the platform
	 * default charset.
	 */
	private DeviceLocation getTcpDeviceLocation(byte[] buffer, int length) {
		int startIdx, currentIdx;

		// Find out if this is a reader device by looking at the delimiters
		if (length == 0 || buffer[0] != '<' || buffer[length - 1] != '>')
			return null;

		// Parse format version
		startIdx = 1;
		currentIdx = 1;
		while (buffer[currentIdx] != '|' && buffer[currentIdx] != '>') {
			currentIdx++;
		}

		if (buffer[currentIdx] == '>')
			return null;

		String heartbeatVersion = new String(buffer, startIdx, currentIdx
				- startIdx);

		// For unknown formats, do not read.
		if (!heartbeatVersion.equals("HBV1.0"))
			return null;

		// Creates new location objects, which make use of the heartbeat
		// strings
		DeviceLocation deviceLocation = new DeviceLocation();
		TcpInterfaceInfo tcpInterfaceInfo = new TcpInterfaceInfo();

		// Parse Name
		currentIdx++;
		startIdx = currentIdx;
		while (buffer[currentIdx] != '|' && buffer[currentIdx] != '>') {
			currentIdx++;
		}

		if (buffer[currentIdx] == '>')
			return null;

		deviceLocation.name = new String(buffer, startIdx, currentIdx
				- startIdx);

		// Parse Description
		currentIdx++;
		startIdx = currentIdx;
		while (buffer[currentIdx] != '|' && buffer[currentIdx] != '>') {
			currentIdx++;
		}

		if (buffer[currentIdx] == '>')
			return null;

		deviceLocation.description = new String(buffer, startIdx, currentIdx
				- startIdx);

		// Parse Location
		currentIdx++;
		startIdx = currentIdx;
		while (buffer[currentIdx] != '|' && buffer[currentIdx] != '>') {
			currentIdx++;
		}

		if (buffer[currentIdx] == '>')
			return null;

		deviceLocation.location = new String(buffer, startIdx, currentIdx
				- startIdx);

		// Parse MAC Address
		currentIdx++;
		startIdx = currentIdx;
		while (buffer[currentIdx] != '|' && buffer[currentIdx] != '>') {
			currentIdx++;
		}

		if (buffer[currentIdx] == '>')
			return null;

		tcpInterfaceInfo.macAddress = new String(buffer, startIdx,
				currentIdx - startIdx);

		// Parse Host Name
		currentIdx++;
		startIdx = currentIdx;
		while (buffer[currentIdx] != '|' && buffer[currentIdx] != '>') {
			currentIdx++;
		}

		if (buffer[currentIdx] == '>')
			return null;

		tcpInterfaceInfo.hostName = new String(buffer, startIdx, currentIdx
				- startIdx);

		// Parse Primary Port
		currentIdx++;
		startIdx = currentIdx;
		while (buffer[currentIdx] != '|' && buffer[currentIdx] != '>') {
			currentIdx++;
		}

		if (buffer[currentIdx] == '>')
			return null;

		try {
			tcpInterfaceInfo.primaryPort = Integer
					.parseInt(new String(buffer, startIdx, currentIdx
							- startIdx));
		} catch (NumberFormatException ex) {
			return null;
		}

		// Parse Secondary Port
		currentIdx++;
		startIdx = currentIdx;
		// The last field ends only at '>', so an extra segment such as 4002|x becomes the
		// secondary port text, fails the number parse and gives null.
		while (buffer[currentIdx] != '>') {
			currentIdx++;
		}

		try {
			tcpInterfaceInfo.secondaryPort = Integer
					.parseInt(new String(buffer, startIdx, currentIdx
							- startIdx));
		} catch (NumberFormatException ex) {
			return null;
		}

		deviceLocation.interfaceInfo = tcpInterfaceInfo;

		return deviceLocation;
	}

	/**
	 * Adds a device locator listener.
	 * <p>
	 * A device locator listener will receive a notification whenever the
	 * blocking device find methods find a device.
	 * </p>
	 * 
	 * @param l
	 *            listener to add
	 */
	public void addDeviceLocatorListener(DeviceLocatorListener l) {
		synchronized (deviceLocatorEventMonitor) {
			deviceLocatorListeners.add(l);
		}
	}

	/**
	 * Removes a device locator listener.
	 * 
	 * @param l
	 *            the listener to remove
	 */
	public void removeDeviceLocatorListener(DeviceLocatorListener l) {
		synchronized (deviceLocatorEventMonitor) {
			deviceLocatorListeners.remove(l);
		}
	}

	/*
	 * Sends an event to all listeners in reverse order
	 */
	private void fireDeviceFoundEvent(DeviceFoundEvent event) {
		synchronized (deviceLocatorEventMonitor) {
			int eventListenersCount = deviceLocatorListeners.size();
			// Calls the last-registered listener first; callbacks run while the monitor is held,
			// so adding or removing listeners from another thread waits until they return.
			for (int i = eventListenersCount - 1; i >= 0; i--)
				((DeviceLocatorListener) deviceLocatorListeners.get(i))
						.deviceFound(event);
		}
	}
}
