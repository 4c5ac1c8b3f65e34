package com.bridedor.reader.stxng;

import com.bridedor.protocol.stxng.StxngCommand;
import com.bridedor.protocol.stxng.StxngException;
import com.bridedor.protocol.stxng.StxngProtocol;
import com.bridedor.protocol.stxng.StxngReply;
import com.bridedor.protocol.stxng.StxngSerial;
import com.bridedor.protocol.stxng.StxngTcp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.GregorianCalendar;

/*
 * Device class: represents an RFID reader.
 * This class includes all methods which are not radio-specific.
 */

@SuppressWarnings({ "EqualsAndHashcode", "PublicInnerClass" })
public class Device
{
// Internal constants
// Commands
	private static final int STXNG_CMD_SYSTEM_SYSINFO = 0x00;
	private static final int STXNG_CMD_SYSTEM_SERIALCONFIG = 0x10;
	private static final int STXNG_CMD_SYSTEM_SERIALSTATUS = 0x11;
	private static final int STXNG_CMD_SYSTEM_USBSTATUS = 0x20;
	private static final int STXNG_CMD_SYSTEM_ETHCONFIG = 0x30;
	private static final int STXNG_CMD_SYSTEM_ETHSTATUS = 0x31;
	private static final int STXNG_CMD_SYSTEM_HEARTBEAT = 0x50;
	private static final int STXNG_CMD_SYSTEM_STXNGCONFIG = 0x60;
	private static final int STXNG_CMD_SYSTEM_STXNGSTATUS = 0x61;
	private static final int STXNG_CMD_SYSTEM_LCDBKLIGHT = 0x80;
	private static final int STXNG_CMD_SYSTEM_LCDMODE = 0x81;
	private static final int STXNG_CMD_SYSTEM_LCDMSG = 0x82;
	private static final int STXNG_CMD_SYSTEM_KEYPADREAD = 0x90;
	private static final int STXNG_CMD_SYSTEM_DATETIME = 0xA0;
	private static final int STXNG_CMD_SYSTEM_PWDCHECKCONFIG = 0xB0;
	private static final int STXNG_CMD_SYSTEM_PWDCHECKSTATUS = 0xB1;
	private static final int STXNG_CMD_SYSTEM_PWDSET = 0xB2;
	private static final int STXNG_CMD_SYSTEM_PWDLOGIN = 0xB3;
	private static final int STXNG_CMD_SYSTEM_PWDLOGOUT = 0xB4;
	private static final int STXNG_CMD_SYSTEM_SPEEDBENCH = 0xC0;
	private static final int STXNG_CMD_SYSTEM_LOOPBACK = 0xC1;
	private static final int STXNG_CMD_SYSTEM_REBOOT = 0xD0;

	private static final int STXNG_CMD_SYSTEM_FLASHACTIVATE = 0x3F00;
	private static final int STXNG_CMD_SYSTEM_FLASHSETSUBSECTOR = 0x3F01;
	private static final int STXNG_CMD_SYSTEM_FLASHWRITESECTOR = 0x3F03;

	private static final int STXNG_CMD_RADIO_SMODESTATE = 0x0100;
	private static final int STXNG_CMD_RADIO_SMODEFRAMEFORMAT = 0x0101;
	private static final int STXNG_CMD_RADIO_SMODEHEADER = 0x0102;
	private static final int STXNG_CMD_RADIO_SMODETIMESTAMPSEPARATOR = 0x0103;
	private static final int STXNG_CMD_RADIO_SMODERADIOSEPARATOR = 0x0104;
	private static final int STXNG_CMD_RADIO_SMODEEVENTDESC = 0x0105;
	private static final int STXNG_CMD_RADIO_SMODECHANNELSEPARATOR = 0x0106;
	private static final int STXNG_CMD_RADIO_SMODETAGDESC = 0x0107;
	private static final int STXNG_CMD_RADIO_SMODENBDIGITS = 0x0108;
	private static final int STXNG_CMD_RADIO_SMODENOREADDESC = 0x0109;
	private static final int STXNG_CMD_RADIO_SMODEFOOTER = 0x010A;
	private static final int STXNG_CMD_RADIO_SMODEWD = 0x010B;
	private static final int STXNG_CMD_RADIO_SMODEWDPERIOD = 0x010C;
	private static final int STXNG_CMD_RADIO_SMODEINTERFRAMEDELAY = 0x010D;

// Internal C++-like members
	/** Info about the device interface (serial port, IP address, ...). */
	private InterfaceInfo interfaceInfo;

	/** Protocol (Serial or TCP) instance used to communicate with the reader. */
	private StxngProtocol stxng;
	/** Command buffer used to send commands. */
	private StxngCommand command;
	/** Reply buffer used to receive replies from the reader. */
	private StxngReply reply;

/**
 * Creates a new device with the specified interface info.
 * @param interfaceInfo Interface info specifying how to communicate with the reader hardware (COM port, IP address, IP port, etc.)
 */
	public Device(InterfaceInfo interfaceInfo)
	{
		// Validates the info and creates the matching transport, unopened.
		setInterfaceInfo(interfaceInfo);
	}

/**
 * Returns a hash code for the current object.
 */
	public synchronized int hashCode()
	{
		// Uses only interfaceInfo, the same field equals compares, so two Devices for the same
		// hardware hash alike.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((interfaceInfo == null) ? 0 : interfaceInfo.hashCode());
		return result;
	}

/**
 * Returns true if the current object equals to the specified one.
 * This is currently true if and only if both objects reference the same hardware device.
 * @param obj The object to which this object is to be compared.
 */
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so equals(null) returns false.
		if (!(obj instanceof Device))
			return false;

		// One device's lock at a time: both at once deadlock against b.equals(a)
		Device otherDevice = (Device) obj;
		return getInterfaceInfo().equals(otherDevice.getInterfaceInfo());
	}

/**
 * Returns the interface info specifying how to communicate with the reader hardware (COM port, IP address, IP port, etc.).
 */
	public synchronized InterfaceInfo getInterfaceInfo()
	{
		return interfaceInfo;
	}

/**
 * Sets the interface info specifying how to communicate with the reader hardware (COM port, IP address, IP port, etc.).
 * @param interfaceInfo New interface info specifying how to communicate with the reader hardware (COM port, IP address, IP port, etc.).
 * @exception java.lang.IllegalStateException There is an existing connection to the device. Close the connection before changing the interface info.
 */
	public synchronized void setInterfaceInfo(InterfaceInfo interfaceInfo)
	{
		if (interfaceInfo == null)
			throw new IllegalArgumentException("interfaceInfo is null");

		// Replacing stxng while open would drop the only reference to the live connection, so the
		// caller must close first.
		if (stxng != null && stxng.isOpened())
			throw new IllegalStateException("connection currently opened");

		// An unknown type throws before any field is changed.
		switch (interfaceInfo.getType())
		{
			case InterfaceInfo.SERIAL_INTERFACE:
				stxng = new StxngSerial();
				break;

			case InterfaceInfo.TCP_INTERFACE:
				stxng = new StxngTcp();
				break;

			default:
				throw new AssertionError("unknown interface type");
		}

		// The buffers are created once and kept across interface changes.
		if (command == null)
			command = new StxngCommand();

		if (reply == null)
			reply = new StxngReply();

		// Stored last, after the matching transport exists.
		this.interfaceInfo = interfaceInfo;
	}

/**
 * Returns the timeout delay to use for I/O operations.
 * @return The timeout delay (in ms) to use for I/O operations.
 * @exception StxngException An unexpected error occurred.
 */
	public synchronized int getTimeout() throws StxngException
	{
		// Throws INVALID_HANDLE unless the connection is open.
		return stxng.getTimeout();
	}

/**
 * Defines the timeout delay to use for I/O operations.
 * @param timeout Timeout delay (in ms) to use for I/O operations. Must be positive.
 * @exception StxngException An unexpected error occurred.
 */
	public synchronized void setTimeout(int timeout) throws StxngException
	{
		// Values outside 50..10000 ms throw IllegalArgumentException, and a closed connection
		// throws INVALID_HANDLE.
		stxng.setTimeout(timeout);
	}

/**
 * Tells whether the connection is opened or not.
 * @return True if the connection is opened.
 */
	public synchronized boolean isConnectionOpened()
	{
		return stxng.isOpened();
	}

/**
 * Tells whether the connection is open and functional or not.
 * This is done by sending a dummy command to the device.
 * @return True if the connection is open and functional.
 */
	public synchronized boolean checkConnection()
	{
		try
		{
			// Any StxngException, including an error status in the reply, counts as a failed
			// check.
			command.setCommandID(STXNG_CMD_SYSTEM_LOOPBACK);
			stxng.cmdExec(command, reply);

			return true;
		}
		catch (StxngException reason)
		{
			return false;
		}
	}

/**
 * Opens the connection to the device.
 * <br><br>The access level is reset.
 * @exception StxngException An unexpected error occurred.
 */
	public synchronized void openConnection() throws StxngException
	{
		final int NO_PING_TIMEOUT = 0; // Needed for TCP only, ignored for other types of interface

		openConnection(NO_PING_TIMEOUT);
	}

/**
 * Opens the connection to the device. For devices connected using TCP (via LAN or WiFi), tries to ping the device to detect presence before attempting to open the connection.
 * <br><br>The access level is reset.
 * @param pingTimeout Timeout delay (in ms) to be used for the ping operation. If the device does not respond to the ping before the specified timeout delay, an error is raised. If this parameter is zero, the ping operation is not performed. Parameter is ignored for interfaces other than TCP.
 * @exception StxngException An unexpected error occurred.
 */
	public synchronized void openConnection(int pingTimeout) throws StxngException
	{
		// After a successful open, the access level returns to ANONYMOUS and the radio list is
		// dropped, so getRadios queries the new connection. If the open throws, both are left as
		// they were.
		switch (interfaceInfo.getType())
		{
			case InterfaceInfo.SERIAL_INTERFACE:
			{
				// These casts rely on setInterfaceInfo pairing each info type with its transport.
				SerialInterfaceInfo serialInfo = (SerialInterfaceInfo) interfaceInfo;
				StxngSerial stxngSerial = (StxngSerial) stxng;

				stxngSerial.open(serialInfo.getPort(), serialInfo.getSpeed());
				break;
			}
			
			case InterfaceInfo.TCP_INTERFACE:
			{
				TcpInterfaceInfo tcpInfo = (TcpInterfaceInfo) interfaceInfo;
				StxngTcp stxngTcp = (StxngTcp) stxng;

				// Try to open connection on primary port. If this fails because the port is busy, try to open the connection on the secondary port
				try
				{
					stxngTcp.open(tcpInfo.getHostName(), tcpInfo.getPrimaryPort(), pingTimeout);
				}
				catch (StxngException reason)
				{
					// Only FAILED_CONNECTING_TO_TARGET moves on to the secondary port. Name
					// resolution and ping failures are rethrown as they are.
					if (reason.getError() != StxngException.FAILED_CONNECTING_TO_TARGET)
						throw reason;

					// A failure on the secondary port propagates without further retries.
					stxngTcp.open(tcpInfo.getHostName(), tcpInfo.getSecondaryPort(), pingTimeout);
				}

				break;
			}

			default:
				throw new AssertionError("unknown interface type");
		}

		// Reset access level
		accessLevel = AccessLevel.ANONYMOUS;

		// Reset radio list
		radios = null;
	}

/**
 * Closes the connection to the device.
 * @exception StxngException An unexpected error occurred.
 */
	public synchronized void closeConnection() throws StxngException
	{
		// If close throws, the access level and radio list are kept.
		stxng.close();

		// Reset access level
		accessLevel = AccessLevel.ANONYMOUS;

		// Reset radio list
		radios = null;
	}

/**
 * Sends a raw command to the reader and receives a raw reply. No sanity check is performed on the sent data. Use with caution (in particular, the internal state of the reader might become incoherent with the information managed by the API, and the functioning might be affected. To resolve such issue, you might need to call closeConnection then openConnection again).
 * @param commandID The command identifier.
 * @param commandData The command data.
 * @return The reply data.
 * @exception StxngException An unexpected error occurred.
 */
	public synchronized byte[] executeCommand(int commandID, byte[] commandData) throws StxngException
	{
		if (commandData == null)
			throw new IllegalArgumentException("null commandData");

		command.setCommandID(commandID);

		try
		{
			// A payload that does not fit the command buffer surfaces as IndexOutOfBoundsException
			// and is reported as BUFFER_OVERFLOW.
			command.putByteArray(commandData);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);

		try
		{
			// cmdExec leaves pos at 0, so this copies the whole reply data into a new array. An
			// empty reply gives an empty array.
			byte[] replyData = reply.getByteArray(reply.getDataLength());
			return replyData;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}
	}

// SystemSerialConfig object
/**
 * Represents the serial port configuration.
 */
	public static class SerialConfig
	{
		int baudrate;

		/** Creates a new serial port configuration. */
		public SerialConfig()
		{
			baudrate = 115200;
		}

		/**
		 * Creates a new serial port configuration.
		 * @param baudrate The baudrate to use for serial communications (bits per second).
		 */
		public SerialConfig(int baudrate)
		{
			this.baudrate = baudrate;
		}

		/** Returns the baudrate to use for serial communications (bits per second). */
		public int getBaudrate()
		{
			return this.baudrate;
		}

		/** Specifies the baudrate to use for serial communications (bits per second). */
		public void setBaudrate(int baudrate)
		{
			this.baudrate = baudrate;
		}

		public String toString()
		{
			return MessageFormat.format("Baudrate: {0} bauds", Integer.toString(baudrate));
		}
	}

// SystemSerialStatus object
/**
 * Represents the serial port status.
 */
	public static class SerialStatus
	{
		int baudrate;
		int lastConnection;
		int currentNbConnections;
		int totalNbConnections;
		int totalNbBytesSent;
		int totalNbBytesReceived;

		SerialStatus()
		{
		}

		/** Returns the baudrate used for serial communications (bits per second). */
		public int getBaudrate()
		{
			return this.baudrate;
		}

		/** Returns the elapsed time since last connection (in seconds). */
		public int getLastConnection()
		{
			return this.lastConnection;
		}

		/** Returns the current number of connections. */
		public int getCurrentNbConnections()
		{
			return this.currentNbConnections;
		}

		/** Returns the total number of connections. */
		public int getTotalNbConnections()
		{
			return this.totalNbConnections;
		}

		/** Returns the total number of bytes sent. */
		public int getTotalNbBytesSent()
		{
			return this.totalNbBytesSent;
		}

		/** Returns the total number of bytes received. */
		public int getTotalNbBytesReceived()
		{
			return this.totalNbBytesReceived;
		}

		public String toString()
		{
			return MessageFormat.format("Baudrate: {0} bauds, Last Connection: {1} s ago, Current Number of Connections: {2}, Total Number of Connections: {3}, Total Number of Bytes Sent: {4}, Total Number of Bytes Received: {5}", Integer.toString(baudrate), Integer.toString(lastConnection), Integer.toString(currentNbConnections), Integer.toString(totalNbConnections), Integer.toString(totalNbBytesSent), Integer.toString(totalNbBytesReceived));
		}
	}

	/**
	 * Gets the serial port configuration.
	 * @return Serial port configuration.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized SerialConfig serialGetConfiguration() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_SERIALCONFIG);
		stxng.cmdExec(command, reply);

		// At least the speed index byte must be present.
		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		int baudrate;

		// The device encodes the speed as an index 0..5. This table must stay in step with
		// serialSetConfiguration and serialGetStatus; unknown indexes are rejected.
		switch (reply.getByte())
		{
			case 0:
				baudrate = 4800;
				break;

			case 1:
				baudrate = 9600;
				break;

			case 2:
				baudrate = 19200;
				break;

			case 3:
				baudrate = 38400;
				break;

			case 4:
				baudrate = 57600;
				break;

			case 5:
				baudrate = 115200;
				break;

			default:
				throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}

		return new SerialConfig(baudrate);
	}

	/**
	 * Modifies the serial port configuration.
	 * @param config New serial port configuration to use.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void serialSetConfiguration(SerialConfig config) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_SERIALCONFIG);

		// Only the six listed speeds are accepted. Any other value throws BAD_PARAMETER before
		// anything is sent.
		switch (config.baudrate)
		{
			case 4800:
				command.putUnsignedByte((short) 0);
				break;

			case 9600:
				command.putUnsignedByte((short) 1);
				break;

			case 19200:
				command.putUnsignedByte((short) 2);
				break;

			case 38400:
				command.putUnsignedByte((short) 3);
				break;

			case 57600:
				command.putUnsignedByte((short) 4);
				break;

			case 115200:
				command.putUnsignedByte((short) 5);
				break;

			default:
				throw new StxngException(StxngException.BAD_PARAMETER);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets the status of the serial interface.
	 * @return "SerialStatus" object containing the status of the serial interface.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized SerialStatus serialGetStatus() throws StxngException
	{
		SerialStatus serialStatus = new SerialStatus();
		command.setCommandID(STXNG_CMD_SYSTEM_SERIALSTATUS);
		stxng.cmdExec(command, reply);

		// 17 bytes: 1 speed index, 4 for the last connection, 2 + 2 connection counts, and 4 + 4
		// byte counts.
		if (reply.getDataLength() < 17)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		switch (reply.getByte())
		{
			case 0:
				serialStatus.baudrate = 4800;
				break;

			case 1:
				serialStatus.baudrate = 9600;
				break;

			case 2:
				serialStatus.baudrate = 19200;
				break;

			case 3:
				serialStatus.baudrate = 38400;
				break;

			case 4:
				serialStatus.baudrate = 57600;
				break;

			case 5:
				serialStatus.baudrate = 115200;
				break;

			default:
				throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}

		// getInt is signed, so a counter above 2147483647 reads as negative.
		serialStatus.lastConnection = reply.getInt();
		serialStatus.currentNbConnections = reply.getUnsignedShort();
		serialStatus.totalNbConnections = reply.getUnsignedShort();
		serialStatus.totalNbBytesSent = reply.getInt();
		serialStatus.totalNbBytesReceived = reply.getInt();

		return serialStatus;
	}

// SystemUsbStatus object
/**
 * Represents the USB port status.
 */
	public static class UsbStatus
	{
		boolean isUp;
		int lastConnection;
		int currentNbConnections;
		int totalNbConnections;
		int totalNbBytesSent;
		int totalNbBytesReceived;

		UsbStatus()
		{
		}

		/**
		 * Tells whether the USB interface is up or not.
		 * @return Whether the USB interface is up or not.
		 */
		public boolean isUp()
		{
			return this.isUp;
		}

		/** Returns the elapsed time since last connection (in seconds). */
		public int getLastConnection()
		{
			return this.lastConnection;
		}

		/** Returns the current number of connections. */
		public int getCurrentNbConnections()
		{
			return this.currentNbConnections;
		}

		/** Returns the total number of connections. */
		public int getTotalNbConnections()
		{
			return this.totalNbConnections;
		}

		/** Returns the total number of bytes sent. */
		public int getTotalNbBytesSent()
		{
			return this.totalNbBytesSent;
		}

		/** Returns the total number of bytes received. */
		public int getTotalNbBytesReceived()
		{
			return this.totalNbBytesReceived;
		}

		public String toString()
		{
			if (isUp)
				return MessageFormat.format("Is Active: {0}, Last Connection: {1} s ago, Current Number of Connections: {2}, Total Number of Connections: {3}, Total Number of Bytes Sent: {4}, Total Number of Bytes Received: {5}", Boolean.toString(isUp), Integer.toString(lastConnection), Integer.toString(currentNbConnections), Integer.toString(totalNbConnections), Integer.toString(totalNbBytesSent), Integer.toString(totalNbBytesReceived));
			else
				return MessageFormat.format("Is Active: {0}", Boolean.toString(isUp));
		}
	}

	/**
	 * Gets the status of the USB port.
	 * @return "UsbStatus" object containing the status of the USB interface.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized UsbStatus usbGetStatus() throws StxngException
	{
		UsbStatus usbStatus = new UsbStatus();
		command.setCommandID(STXNG_CMD_SYSTEM_USBSTATUS);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// The counters follow only when the interface is up.
		usbStatus.isUp = (reply.getByte() != 0) ? true : false;

		if (usbStatus.isUp)
		{
			// 17 bytes: the state byte plus 4 + 2 + 2 + 4 + 4 counter bytes.
			if (reply.getDataLength() < 17)
				throw new StxngException(StxngException.UNEXPECTED_REPLY);

			usbStatus.lastConnection = reply.getInt();
			usbStatus.currentNbConnections = reply.getUnsignedShort();
			usbStatus.totalNbConnections = reply.getUnsignedShort();
			usbStatus.totalNbBytesSent = reply.getInt();
			usbStatus.totalNbBytesReceived = reply.getInt();
		}

		return usbStatus;
	}

// SystemEthConfig object
/**
 * Represents the Ethernet port configuration.
 */
	public static class EthernetConfig
	{
		boolean useDhcp;
		InetAddress ipAddress;
		InetAddress mask;
		InetAddress gateway;
		InetAddress dns;

		/**
		 * Rejects null and IPv6 addresses, since the configuration is sent as four raw 4-byte
		 * fields.
		 */
		private static InetAddress checkAddress(InetAddress address)
		{
			if (!(address instanceof Inet4Address))
				throw new IllegalArgumentException("IPv4 address required");

			return address;
		}

		/** Creates a new Ethernet port configuration. */
		public EthernetConfig()
		{
			useDhcp = true;
			try
			{
				// Literal addresses are parsed without a name lookup, so UnknownHostException is
				// not expected here.
				ipAddress = InetAddress.getByName("192.168.0.100");
				mask = InetAddress.getByName("255.255.255.0");
				gateway = InetAddress.getByName("192.168.0.1");
				dns = InetAddress.getByName("192.168.0.1");
			}
			catch (UnknownHostException reason)
			{
				throw new RuntimeException(reason);
			}
		}

		/**
		 * Creates a new Ethernet port configuration.
		 * <br>Note that specified addresses are only used if useDhcp is false; otherwise they are ignored.
		 * @param useDhcp Use DHCP to configure the IP address, mask, default gateway, and primary DNS server.
		 * @param address IP address to use for the Ethernet interface.
		 * @param mask Mask to use for the Ethernet interface.
		 * @param gateway Default gateway to use for the Ethernet interface.
		 * @param dns Primary DNS server to use for the Ethernet interface.
		 */
		public EthernetConfig(boolean useDhcp, InetAddress address, InetAddress mask, InetAddress gateway, InetAddress dns)
		{
			this.useDhcp = useDhcp;
			this.ipAddress = checkAddress(address);
			this.mask = checkAddress(mask);
			this.gateway = checkAddress(gateway);
			this.dns = checkAddress(dns);
		}

		/**
		 * Creates a new Ethernet port configuration.
		 * <br>Note that specified addresses are only used if useDhcp is false; otherwise they are ignored.
		 * @param useDhcp Use DHCP to configure the IP address, mask, default gateway, and primary DNS server.
		 * @param address IP address used for the Ethernet interface.
		 * @param mask Mask used for the Ethernet interface.
		 * @param gateway Default gateway used for the Ethernet interface.
		 * @param dns Primary DNS server used for the Ethernet interface.
		 * @exception java.lang.IllegalArgumentException The specified IPv4 address is not valid.
		*/
		public EthernetConfig(boolean useDhcp, String address, String mask, String gateway, String dns)
		{
			this.useDhcp = useDhcp;
			try
			{
				// A host name here is resolved through DNS. A name that resolves to an IPv6
				// address is rejected by checkAddress.
				this.ipAddress = checkAddress(InetAddress.getByName(address));
				this.mask = checkAddress(InetAddress.getByName(mask));
				this.gateway = checkAddress(InetAddress.getByName(gateway));
				this.dns = checkAddress(InetAddress.getByName(dns));
			}
			catch (UnknownHostException reason)
			{
				throw new IllegalArgumentException(reason.getMessage());
			}
		}

		/** Returns whether DHCP is used to configure the IP address, mask, default gateway, and primary DNS server. */
		public boolean getDhcpState()
		{
			return this.useDhcp;
		}

		/** Specifies whether DHCP is used to configure the IP address, mask, default gateway, and primary DNS server. */
		public void setDhcpState(boolean useDhcp)
		{
			this.useDhcp = useDhcp;
		}

		/** Returns the IP address used for the Ethernet interface. */
		public InetAddress getIPAddress()
		{
			return this.ipAddress;
		}

		/** Specifies the IP address used for the Ethernet interface. */
		public void setIPAddress(InetAddress ipAddress)
		{
			this.ipAddress = checkAddress(ipAddress);
		}

		/** Returns the mask used for the Ethernet interface. */
		public InetAddress getMask()
		{
			return this.mask;
		}

		/** Specifies the mask used for the Ethernet interface. */
		public void setMask(InetAddress mask)
		{
			this.mask = checkAddress(mask);
		}

		/** Returns the default gateway used for the Ethernet interface. */
		public InetAddress getGateway()
		{
			return this.gateway;
		}

		/** Specifies the default gateway used for the Ethernet interface. */
		public void setGateway(InetAddress gateway)
		{
			this.gateway = checkAddress(gateway);
		}

		/** Returns the primary DNS server used for the Ethernet interface. */
		public InetAddress getDns()
		{
			return this.dns;
		}

		/** Specifies the primary DNS server used for the Ethernet interface. */
		public void setDns(InetAddress dns)
		{
			this.dns = checkAddress(dns);
		}

		public String toString()
		{
			return MessageFormat.format("Use DHCP: {0}, Address: {1}, Mask: {2}, Gateway: {3}, DNS: {4}", Boolean.toString(useDhcp), ipAddress.getHostAddress(), mask.getHostAddress(), gateway.getHostAddress(), dns.getHostAddress());
		}
	}

// SystemEthStatus object
/**
 * Represents the Ethernet port status.
 */
	public static class EthernetStatus
	{
		byte[] macAddress;
		boolean up;
		InetAddress ipAddress;
		InetAddress mask;
		InetAddress gateway;
		InetAddress dns;
		int lastConnection;
		int currentNbConnections;
		int totalNbConnections;
		int totalNbBytesSent;
		int totalNbBytesReceived;

		EthernetStatus()
		{
		}

		/** Returns the MAC address of the Ethernet interface. */
		public byte[] getMacAddress()
		{
			return this.macAddress;
		}

		/**
		 * Tells whether the Ethernet interface is up or not.
		 * @return Whether the Ethernet interface is up or not.
		 */
		public boolean isUp()
		{
			return this.up;
		}

		/** Returns the IP address used for the Ethernet interface. */
		public InetAddress getIPAddress()
		{
			return this.ipAddress;
		}

		/** Returns the mask used for the Ethernet interface. */
		public InetAddress getMask()
		{
			return this.mask;
		}

		/** Returns the default gateway used for the Ethernet interface. */
		public InetAddress getGateway()
		{
			return this.gateway;
		}

		/** Returns the primary DNS server used for the Ethernet interface. */
		public InetAddress getDns()
		{
			return this.dns;
		}

		/** Returns the elapsed time since last connection (in seconds). */
		public int getLastConnection()
		{
			return this.lastConnection;
		}

		/** Returns the current number of connections. */
		public int getCurrentNbConnections()
		{
			return this.currentNbConnections;
		}

		/** Returns the total number of connections. */
		public int getTotalNbConnections()
		{
			return this.totalNbConnections;
		}

		/** Returns the total number of bytes sent. */
		public int getTotalNbBytesSent()
		{
			return this.totalNbBytesSent;
		}

		/** Returns the total number of bytes received. */
		public int getTotalNbBytesReceived()
		{
			return this.totalNbBytesReceived;
		}

		public String toString()
		{
			// Addresses and counters are filled only while the interface is up. The short form
			// avoids reading those unset fields.
			if (up)
				return MessageFormat.format("MAC Address: {0}, Is Active: {1}, IP Address: {2}, Mask: {3}, Gateway: {4}, DNS: {5}, Last Connection: {6} s ago, Current Number of Connections: {7}, Total Number of Connections: {8}, Total Number of Bytes Sent: {9}, Total Number of Bytes Received: {10}", Utilities.toHexString(macAddress, ":"), Boolean.toString(up), ipAddress.getHostAddress(), mask.getHostAddress(), gateway.getHostAddress(), dns.getHostAddress(), Integer.toString(lastConnection), Integer.toString(currentNbConnections), Integer.toString(totalNbConnections), Integer.toString(totalNbBytesSent), Integer.toString(totalNbBytesReceived));
			else
				return MessageFormat.format("MAC Address: {0}, Is Active: {1}", Utilities.toHexString(macAddress, ":"), Boolean.toString(up));
		}
	}

	/**
	 * Gets the Ethernet port configuration.
	 * @return Ethernet port configuration.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized EthernetConfig ethernetGetConfiguration() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_ETHCONFIG);
		stxng.cmdExec(command, reply);

		// 17 bytes: 1 DHCP flag followed by four 4-byte addresses.
		if (reply.getDataLength() < 17)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		boolean useDhcp;
		InetAddress ipAddress, mask, gateway, dns;

		try
		{
			useDhcp = (reply.getByte() != 0) ? true : false;
			// getByAddress with 4 bytes yields an Inet4Address, so the IPv4 check in the
			// EthernetConfig constructor passes.
			ipAddress = InetAddress.getByAddress(reply.getByteArray(4));
			mask = InetAddress.getByAddress(reply.getByteArray(4));
			gateway = InetAddress.getByAddress(reply.getByteArray(4));
			dns = InetAddress.getByAddress(reply.getByteArray(4));
		}
		catch (UnknownHostException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}

		return new EthernetConfig(useDhcp, ipAddress, mask, gateway, dns);
	}

	/**
	 * Modifies the Ethernet port configuration.
	 * @param config New Ethernet port configuration to use.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void ethernetSetConfiguration(EthernetConfig config) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_ETHCONFIG);
		// Field order must match ethernetGetConfiguration: DHCP flag, address, mask, gateway, DNS.
		// The addresses are IPv4, so the payload is 1 + 4 * 4 = 17 bytes.
		command.putByte(config.useDhcp ? (byte) 1 : (byte) 0);
		command.putByteArray(config.ipAddress.getAddress());
		command.putByteArray(config.mask.getAddress());
		command.putByteArray(config.gateway.getAddress());
		command.putByteArray(config.dns.getAddress());
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets the state of the Ethernet port.
	 * @return "EthernetStatus" object containing the state of the Ethernet interface.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized EthernetStatus ethernetGetStatus() throws StxngException
	{
		EthernetStatus ethernetStatus = new EthernetStatus();
		command.setCommandID(STXNG_CMD_SYSTEM_ETHSTATUS);
		stxng.cmdExec(command, reply);

		// 7 bytes: the 6-byte MAC and the state byte.
		if (reply.getDataLength() < 7)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			ethernetStatus.macAddress = reply.getByteArray(6);
			ethernetStatus.up = (reply.getByte() != 0) ? true : false;

			if (ethernetStatus.up)
			{
				// 39 bytes: the 7 leading bytes, 16 for four addresses, and 16 for the counters.
				if (reply.getDataLength() < 39)
					throw new StxngException(StxngException.UNEXPECTED_REPLY);

				ethernetStatus.ipAddress = InetAddress.getByAddress(reply.getByteArray(4));
				ethernetStatus.mask = InetAddress.getByAddress(reply.getByteArray(4));
				ethernetStatus.gateway = InetAddress.getByAddress(reply.getByteArray(4));
				ethernetStatus.dns = InetAddress.getByAddress(reply.getByteArray(4));
				ethernetStatus.lastConnection = reply.getInt();
				ethernetStatus.currentNbConnections = reply.getUnsignedShort();
				ethernetStatus.totalNbConnections = reply.getUnsignedShort();
				ethernetStatus.totalNbBytesSent = reply.getInt();
				ethernetStatus.totalNbBytesReceived = reply.getInt();
			}
		}
		catch (UnknownHostException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}

		return ethernetStatus;
	}

	/**
	 * Gets the period of the heartbeat.
	 * @return The period of the heartbeat (in ms). If zero is returned, the heartbeat is disabled.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized int heartbeatGetPeriod() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_HEARTBEAT);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// Read as one unsigned byte, so the period reads back as 0..255.
		int period = reply.getUnsignedByte();

		return period;
	}

	/**
	 * Specifies the period of the heartbeat.
	 * <br>Note that you must close the connection, change the interface (serial port speed or IP address), then open the connection again to restart heartbeat using the new interface.
	 * @param period The period of the heartbeat (in ms). If zero is specified, the heartbeat is disabled.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void heartbeatSetPeriod(int period) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_HEARTBEAT);
		// The period is sent as a single byte.
		command.putUnsignedByte((short) period);
		stxng.cmdExec(command, reply);
	}

// SystemStxngConfig object
/**
 * Represents the stxng-frame configuration.
 */
	public static class StxngConfig
	{
		int primaryPort;
		int secondaryPort;

		/** Creates a new stxng-frame configuration. */
		public StxngConfig()
		{
			primaryPort = 4000;
			secondaryPort = 4001;
		}

		/**
		 * Creates a new stxng-frame configuration.
		 * @param primaryPort The TCP port used for stxng-frame.
		 * @param secondaryPort The TCP port used by the background task.
		 */
		public StxngConfig(int primaryPort, int secondaryPort)
		{
			if (primaryPort < 0 || primaryPort > 0xFFFF)
				throw new IllegalArgumentException("primaryPort is out-of-range");

			if (secondaryPort < 0 || secondaryPort > 0xFFFF)
				throw new IllegalArgumentException("secondaryPort is out-of-range");

			this.primaryPort = primaryPort;
			this.secondaryPort = secondaryPort;
		}

		/** Returns the primary TCP port used for stxng-frame. */
		public int getPrimaryPort()
		{
			return this.primaryPort;
		}

		/** Specifies the primary TCP port used for stxng-frame. */
		public void setPrimaryPort(int port)
		{
			if (port < 0 || port > 0xFFFF)
				throw new IllegalArgumentException("port is out-of-range");

			this.primaryPort = port;
		}

		/** Returns the secondary TCP port used by the background task. */
		public int getSecondaryPort()
		{
			return this.secondaryPort;
		}

		/** Specifies the secondary TCP port used by the background task. */
		public void setSecondaryPort(int port)
		{
			if (port < 0 || port > 0xFFFF)
				throw new IllegalArgumentException("port is out-of-range");

			this.secondaryPort = port;
		}

		public String toString()
		{
			return MessageFormat.format("Primary port: {0}, Secondary port: {1}", Integer.toString(primaryPort), Integer.toString(secondaryPort));
		}
	}

// SystemStxngStatus object
/**
 * Represents the stxng-frame status.
 */
	public static class StxngStatus
	{
		int primaryPort;
		int secondaryPort;

		StxngStatus()
		{
		}

		/** Returns the primary TCP port used for stxng-frame. */
		public int getPrimaryPort()
		{
			return this.primaryPort;
		}

		/** Returns the secondary TCP port used by the background task. */
		public int getSecondaryPort()
		{
			return this.secondaryPort;
		}

		public String toString()
		{
			return MessageFormat.format("Primary port: {0}, Secondary port: {1}", Integer.toString(primaryPort), Integer.toString(secondaryPort));
		}
	}

	/**
	 * Gets the stxng-frame configuration.
	 * @return stxng-frame configuration.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized StxngConfig stxngGetConfiguration() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_STXNGCONFIG);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 4)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// Read unsigned, so ports above 32767 stay positive and pass the StxngConfig range check.
		int primaryPort = reply.getUnsignedShort();
		int secondaryPort = reply.getUnsignedShort();

		return new StxngConfig(primaryPort, secondaryPort);
	}

	/**
	 * Modifies the primary and secondary TCP port.
	 * @param config New stxng-frame configuration to use.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void stxngSetConfiguration(StxngConfig config) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_STXNGCONFIG);
		// Two big-endian 16-bit ports, primary first, in the order stxngGetConfiguration reads
		// them.
		command.putUnsignedShort(config.primaryPort);
		command.putUnsignedShort(config.secondaryPort);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets the status of the stxng-frame.
	 * @return "StxngStatus" object containing status of the stxng-frame.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized StxngStatus stxngGetStatus() throws StxngException
	{
		StxngStatus stxngStatus = new StxngStatus();
		command.setCommandID(STXNG_CMD_SYSTEM_STXNGSTATUS);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 4)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		stxngStatus.primaryPort = reply.getUnsignedShort();
		stxngStatus.secondaryPort = reply.getUnsignedShort();

		return stxngStatus;
	}

// LCD Mode values
	public static class LcdMode
	{
		public static final int OFF = 0;
		public static final int STATUS = 1;
		public static final int MESSAGE = 2;

		private LcdMode()
		{
		}

		public static String toString(int mode)
		{
			switch (mode)
			{
				case OFF:
					return "Off";

				case STATUS:
					return "Status";

				case MESSAGE:
					return "Message";

				default:
					return "Unknown";
			}
		}
	}

	/**
	 * Gets the backlight state of the LCD.
	 * @return True if the backlight of the LCD is enabled.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized boolean lcdGetBacklightState() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_LCDBKLIGHT);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		boolean state = (reply.getByte() != 0) ? true : false;

		return state;
	}

	/**
	 * Modifies the backlight state of the LCD.
	 * @param state New backlight state of the LCD to use.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void lcdSetBacklightState(boolean state) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_LCDBKLIGHT);
		command.putByte(state ? (byte) 1 : (byte) 0);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets the mode of the LCD.
	 * @return Mode of the LCD, one of the LcdMode values.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized int lcdGetMode() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_LCDMODE);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// getByte is signed, so a mode byte of 0x80 or more comes back negative.
		int mode = reply.getByte();

		// TODO: should verify the provided mode is the expected value (LcdMode.OFF, ...)

		return mode;
	}

	/**
	 * Modifies the mode of the LCD.
	 * @param mode New mode of the LCD, one of the LcdMode values.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void lcdSetMode(int mode) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_LCDMODE);
		command.putByte((byte) mode);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Displays a message on the LCD.
	 * <br>Note that LCD Mode must be set to message mode for text to be displayed.
	 * @param lines An array of strings to display on the LCD (up to two strings) starting at the first line. (String array)
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void lcdDisplayMessage(String[] lines) throws StxngException
	{
		// Sends one command per line, using the array index as the line index.
		for (int i = 0; i < lines.length; i++)
			lcdDisplayMessage(i, lines[i]);
	}

	/**
	 * Displays a single line message on the LCD.
	 * <br>Note that LCD Mode must be set to message mode for text to be displayed.
	 * @param lineIndex Index of the line to display the message on (starting at 0 for first line).
	 * @param message String to display on the LCD (up to 20 characters).
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void lcdDisplayMessage(int lineIndex, String message) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_LCDMSG);

		try
		{
			// Line index first, then the string. An overlong message is reported as
			// BUFFER_OVERFLOW.
			command.putUnsignedByte((short) lineIndex);
			command.putString(message);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

// KeyPad state values
	public static class KeypadState
	{
		public static final int NONE = 0x00;
		public static final int UP = 0x01;
		public static final int DOWN = 0x02;
		public static final int SELECT = 0x04;

		private KeypadState()
		{
		}

		public static String toString(int state)
		{
			return toString(state, ", "); //$NON-NLS-1$
		}

		/**
		 * Flags combine: 0x05 gives "Up, Select". "None" appears only for exactly 0.
		 */
		public static String toString(int state, String separator)
		{
			ArrayList<String> list = new ArrayList<String>();

			if (state == NONE)
				list.add("None");

			if ((state & UP) != 0x00)
				list.add("Up");

			if ((state & DOWN) != 0x00)
				list.add("Down");

			if ((state & SELECT) != 0x00)
				list.add("Select");

			return Utilities.toString(list, separator);
		}
	}

	/**
	 * Gets the state of the keypad.
	 * @return State of the keyboard, a combination of the KeypadState values.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized int keypadRead() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_KEYPADREAD);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// A combination of the KeypadState bits, 0..255.
		int state = reply.getUnsignedByte();

		return state;
	}

	/**
	 * Gets the current date and time stored in the RTC (Real Time Clock).
	 * @return The current date and time stored in the RTC.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized Date rtcGetConfig() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_DATETIME);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 6)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// The year is an offset from 2000 and the month is 1-based. Calendar months are 0-based,
		// hence month - 1 below.
		int year = 2000 + reply.getUnsignedByte(); // Year - 2000
		int month = reply.getUnsignedByte(); // Month (1-12)
		int day = reply.getUnsignedByte(); // Day
		int hour = reply.getUnsignedByte(); // Hours (0-23)
		int minute = reply.getUnsignedByte(); // Minutes
		int second = reply.getUnsignedByte(); // Seconds

		// GregorianCalendar uses the default time zone, so the device clock is taken as local
		// time.
		return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime();
	}

	/**
	 * Set the current date and time stored in the RTC (Real Time Clock).
	 * @param date The current date and time store in the RTC.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void rtcSetConfig(Date date) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_DATETIME);

		// Uses the default time zone, as rtcGetConfig does. Calendar.MONTH is 0-based, so March is
		// 2 there and is sent as 3.
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);

		command.putUnsignedByte((short) (cal.get(Calendar.YEAR) - 2000)); // Year - 2000
		command.putUnsignedByte((short) (cal.get(Calendar.MONTH) + 1)); // Month (1-12)
		command.putUnsignedByte((short) (cal.get(Calendar.DAY_OF_MONTH))); // Day (1-31)
		command.putUnsignedByte((short) (cal.get(Calendar.HOUR_OF_DAY))); // Hours (0-23)
		command.putUnsignedByte((short) (cal.get(Calendar.MINUTE))); // Minutes (0-59)
		command.putUnsignedByte((short) (cal.get(Calendar.SECOND))); // Seconds (0-59)

		stxng.cmdExec(command, reply);
	}

// Access level values
	public static class AccessLevel
	{
		public static final int ANONYMOUS = 0;
		public static final int PUBLIC = 1;
		public static final int PRIVATE = 2;

		private AccessLevel()
		{
		}

		public static String toString(int accessLevel)
		{
			switch (accessLevel)
			{
				case ANONYMOUS:
					return "Anonymous";

				case PUBLIC:
					return "Public";

				case PRIVATE:
					return "Private";

				default:
					return "Unknown";
			}
		}
	}

	// volatile so that pwdGetAccessLevel can read it without taking the device lock.
	private volatile int accessLevel = AccessLevel.ANONYMOUS;

	/** Returns the current access level (one of the AccessLevel values). */
	public int pwdGetAccessLevel()
	{
		return this.accessLevel;
	}

	/** Returns whether application password protection is enabled. */
	public synchronized boolean pwdGetCheckConfig() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_PWDCHECKCONFIG);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		boolean enabled = (reply.getByte() != 0) ? true : false;

		return enabled;
	}

	/**
	 * Specifies whether application password protection is enabled.
	 * @param enabled Activate or deactivate the application password protection.
	 */
	public synchronized void pwdSetCheckConfig(boolean enabled) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_PWDCHECKCONFIG);
		command.putByte(enabled ? (byte) 1 : (byte) 0);
		stxng.cmdExec(command, reply);
	}

	/** Returns the current application password protection status. */
	public synchronized boolean pwdGetCheckStatus() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_PWDCHECKSTATUS);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		boolean enabled = (reply.getByte() != 0) ? true : false;

		return enabled;
	}

	/**
	 * Defines the password used to access the specified access level.
	 * @param accessLevel Access level for which to set the password (must be either PRIVATE or PUBLIC).
	 * @param password Password for the specified access level. Allowed characters are 32-127, ','; no more than 16 characters.
	 */
	public synchronized void pwdSetPassword(int accessLevel, String password) throws StxngException
	{
		// Only PUBLIC and PRIVATE have passwords. Any other value is rejected before sending.
		if ((accessLevel != AccessLevel.PUBLIC) && (accessLevel != AccessLevel.PRIVATE))
			throw new IllegalArgumentException("invalid accessLevel"); //$NON-NLS-1$

		command.setCommandID(STXNG_CMD_SYSTEM_PWDSET);

		try
		{
			command.putUnsignedByte((short) accessLevel);
			command.putString(password);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Switches to the specified access level.
	 * @param password Password to switch to the specified access level.
	 * @return Access level granted based on password: either AccessLevel.ANONYMOUS (failed), AccessLevel.PRIVATE (success) or AccessLevel.PUBLIC  (success).
	 */
	public synchronized int pwdLogin(String password) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_PWDLOGIN);

		try
		{
			command.putString(password);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// Stored as received from the device. If cmdExec throws, the previous level is kept.
		accessLevel = reply.getUnsignedByte();

		return accessLevel;
	}

	/** Switches to AccessLevel.ANONYMOUS. */
	public synchronized void pwdLogout() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_PWDLOGOUT);
		stxng.cmdExec(command, reply);
		// Reset only after the device accepted the logout.
		accessLevel = AccessLevel.ANONYMOUS;
	}

// SpeedBenchmarkResults object
/**
 * Represents the results from the protocol performance benchmark.
 */
	public static class SpeedBenchmarkResults
	{
		int averageExchangeDuration;
		int nbBytesExchanged;
		int byteRate;

		SpeedBenchmarkResults()
		{
		}

		/** Returns the duration of an average packet exchange between the PC and the device (ms). */
		public int getAverageExchangeDuration()
		{
			return this.averageExchangeDuration;
		}

		/** Returns the total number of exchanged bytes, frame overhead included. */
		public int getNbBytesExchanged()
		{
			return this.nbBytesExchanged;
		}

		/** Returns the number of bytes exchanged during one second. */
		public int getByteRate()
		{
			return this.byteRate;
		}

		public String toString()
		{
			// byteRate is in bytes per second. Dividing by 1024 shows it in KB/s; for example,
			// 29000 gives 28.
			return MessageFormat.format("Average Exchange Duration: {0} ms, Number of Bytes Exchanged: {1}, Byte Rate: {2} KB/s", Integer.toString(averageExchangeDuration), Integer.toString(nbBytesExchanged), Integer.toString((int) (((float) byteRate) / 1024.0f)));
		}
	}

	/**
	 * Runs a protocol performance benchmark.
	 * @param nbFrames Number of frames to use for the benchmark.
	 * @param dataLength Length of data exchanged between PC and the device (byte).
	 * @return A "SpeedBenchmarkResults" object containing the results of the benchmark.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized SpeedBenchmarkResults benchmarkSpeed(int nbFrames, int dataLength) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_SPEEDBENCH);
		// The same frame is sent nbFrames times, and each reply must carry exactly dataLength
		// bytes.
		command.putUnsignedShort(dataLength);

		long time = System.currentTimeMillis();
		for (int frameCount = 0; frameCount < nbFrames; frameCount++)
		{
			stxng.cmdExec(command, reply);

			if (reply.getDataLength() != dataLength)
				throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		time = Math.max(1, System.currentTimeMillis() - time); // a fast link can take under 1 ms

		SpeedBenchmarkResults results = new SpeedBenchmarkResults();
		// Each frame carries 16 bytes of overhead in addition to its data
		results.nbBytesExchanged = (16 + dataLength) * nbFrames;
		// Example: 50 frames of 100 bytes in 200 ms give 5800 bytes, 4 ms per exchange and 29000
		// bytes per second.
		results.averageExchangeDuration = (int) (time / nbFrames);
		results.byteRate = (int) (1000L * results.nbBytesExchanged / time);

		return results;
	}

// SystemInfo object
/**
 * Represents the global software information.
 */
	public static class SystemInfo
	{
		String hwRef;
		int hwVerMajor;
		int hwVerMinor;
		String fwRef;
		int fwVerMajor;
		int fwVerMinor;
		int fwVerBuild;
		String name;
		String description;
		String location;
		String contact;
		long uptime;

		SystemInfo()
		{
		}

		/**
		 * Creates a new software information instance with the specified values.
		 * @param description System description (up to 30 printable characters).
		 * @param location System location (up to 30 printable characters).
		 * @param contact System contact (up to 30 printable characters).
		 */
		public SystemInfo(String description, String location, String contact)
		{
			this.description = description;
			this.location = location;
			this.contact = contact;
		}

		/** Returns the hardware reference number. */
		public String getHardwareReference()
		{
			return this.hwRef;
		}

		/** Returns the hardware major version number. */
		public int getHardwareVersionMajor()
		{
			return this.hwVerMajor;
		}

		/** Returns the hardware minor version number. */
		public int getHardwareVersionMinor()
		{
			return this.hwVerMinor;
		}

		/** Returns the firmware reference number. */
		public String getFirmwareReference()
		{
			return this.fwRef;
		}

		/** Returns the firmware major version number. */
		public int getFirmwareVersionMajor()
		{
			return this.fwVerMajor;
		}

		/** Returns the firmware minor version number. */
		public int getFirmwareVersionMinor()
		{
			return this.fwVerMinor;
		}

		/** Returns the firmware build number. */
		public int getFirmwareVersionBuild()
		{
			return this.fwVerBuild;
		}

		/** Returns the device name (32 printable characters). */
		public String getName()
		{
			return this.name;
		}

		/** Returns the system description (30 printable characters). */
		public String getDescription()
		{
			return this.description;
		}

		/**
		 * Sets the system description (up to 30 printable characters).
		 * @param description New system description.
		 */
		public void setDescription(String description)
		{
			this.description = description;
		}

		/** Returns the system location (30 printable characters). */
		public String getLocation()
		{
			return this.location;
		}

		/**
		 * Sets the system location (up to 30 printable characters).
		 * @param location New system location.
		 */
		public void setLocation(String location)
		{
			this.location = location;
		}

		/** Returns the name of the person to contact for matters relating to this device (30 printable characters). */
		public String getContact()
		{
			return this.contact;
		}

		/**
		 * Sets the system contact (up to 30 printable characters).
		 * @param contact New system contact.
		 */
		public void setContact(String contact)
		{
			this.contact = contact;
		}

		/** Returns the amount of time since the device was started (in seconds). */
		public long getUptime()
		{
			return this.uptime;
		}

		/** Returns a "pretty" name for the system, including name, location, and description. */
		public String getPrettyName()
		{
			// description and location must be non-null; empty strings are left out. Example:
			// description "Gate" with an empty location gives "Gate (name)".
			boolean descriptionEmpty = description.equals("");
			boolean locationEmpty = location.equals("");

			if (descriptionEmpty && locationEmpty)
				return name;
			else if (descriptionEmpty)
				return MessageFormat.format("{0} ({1})", location, name);
			else if (locationEmpty)
				return MessageFormat.format("{0} ({1})", description, name);
			else
				return MessageFormat.format("{0} @ {1} ({2})", description, location, name);
		}

		public String toString()
		{
			return MessageFormat.format("Hardware: {0} v{1}.{2}, Firmware {3} v{4}.{5}.{6}, Name: {7}, Description: {8}, Location: {9}, Contact: {10}, Uptime: {11} s", hwRef, Integer.toString(hwVerMajor), Integer.toString(hwVerMinor), fwRef, Integer.toString(fwVerMajor), Integer.toString(fwVerMinor), Integer.toString(fwVerBuild), name, description, location, contact, Long.toString(uptime));
		}
	}

	/**
	 * Gets the global software information.
	 * @return Global software information.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized SystemInfo systemGetInformation() throws StxngException
	{
		SystemInfo systemInfo = new SystemInfo();

		command.setCommandID(STXNG_CMD_SYSTEM_SYSINFO);
		stxng.cmdExec(command, reply);

		// 15 bytes is the smallest valid reply: six empty strings (6 NULs), 2 hardware and 3
		// firmware version bytes, and a 4-byte uptime.
		if (reply.getDataLength() < 15)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		// The field order is fixed by the reply layout. A string whose NUL lies outside the data
		// becomes UNEXPECTED_REPLY.
		try
		{
			systemInfo.hwRef = reply.getString();
			systemInfo.hwVerMajor = reply.getUnsignedByte();
			systemInfo.hwVerMinor = reply.getUnsignedByte();
			systemInfo.fwRef = reply.getString();
			systemInfo.fwVerMajor = reply.getUnsignedByte();
			systemInfo.fwVerMinor = reply.getUnsignedByte();
			systemInfo.fwVerBuild = reply.getUnsignedByte();
			systemInfo.name = reply.getString();
			systemInfo.description = reply.getString();
			systemInfo.location = reply.getString();
			systemInfo.contact = reply.getString();
			// An unsigned 32-bit value read as long, so uptimes above 2147483647 stay positive.
			systemInfo.uptime = reply.getUnsignedInt();
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}

		return systemInfo;
	}

	/**
	 * Sets the global software information.
	 * @param systemInfo The software information to set.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void systemSetInformation(SystemInfo systemInfo) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_SYSINFO);

		try
		{
			// Only description, location and contact are sent, in that order. The other fields are
			// ignored.
			command.putString(systemInfo.description);
			command.putString(systemInfo.location);
			command.putString(systemInfo.contact);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

// Fields of an autonomous-mode frame
	public static class StandaloneModeFrameFormat
	{
		public static final int NONE = 0x0000;
		public static final int HEADER = 0x0001;
		public static final int TIMESTAMP = 0x0002;
		public static final int RADIO = 0x0004;
		public static final int EVENT_TYPE = 0x0008;
		public static final int CHANNEL = 0x0010;
		public static final int TAG_TYPE = 0x0020;
		public static final int DATA = 0x0040;
		public static final int FOOTER = 0x0080;
		public static final int CHECKSUM = 0x0100;
		/**
		 * ALL sets all nine field bits, 0x0001 through 0x0100.
		 */
		public static final int ALL = 0x01FF;

		private StandaloneModeFrameFormat()
		{
		}

		public static String toString(int format)
		{
			return toString(format, ", "); //$NON-NLS-1$
		}

		public static String toString(int format, String separator)
		{
			ArrayList<String> list = new ArrayList<String>();

			// NONE and ALL are matched exactly. Other masks list each set field; for example,
			// 0x0003 gives "Header, Timestamp".
			if (format == NONE)
				list.add("None");
			else if (format == ALL)
				list.add("All");
			else
			{
				if ((format & HEADER) != 0x00)
					list.add("Header");

				if ((format & TIMESTAMP) != 0x00)
					list.add("Timestamp");

				if ((format & RADIO) != 0x00)
					list.add("Radio ID");

				if ((format & EVENT_TYPE) != 0x00)
					list.add("Event Type");
				
				if ((format & CHANNEL) != 0x00)
					list.add("Channel Number");
				
				if ((format & TAG_TYPE) != 0x00)
					list.add("Tag Type");
					
				if ((format & DATA) != 0x00)
					list.add("Data");

				if ((format & CHECKSUM) != 0x00)
					list.add("Checksum");

				if ((format & FOOTER) != 0x00)
					list.add("Footer");
			}

			return Utilities.toString(list, separator);
		}
	}

	/**
	 * Sets the state of the autonomous mode.
	 * @param active Activate or deactivate the autonomous mode.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void smodeSetState(boolean active) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODESTATE);
		command.putByte(active ? (byte) 1 : (byte) 0);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets the state of the autonomous mode.
	 * @return True if the autonomous mode is active.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized boolean smodeGetState() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODESTATE);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		boolean active = (reply.getByte() != 0) ? true : false;

		return active;
	}

	/**
	 * Configures the fields present in the frames generated by the reader when using autonomous mode.
	 * @param fieldMask Fields to activate, a combination of StandaloneModeFrameFormat values (bitfield).
	 */
	public synchronized void smodeSetFrameFormat(int fieldMask) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEFRAMEFORMAT);
		// Sent as 16 bits because CHECKSUM uses bit 8.
		command.putUnsignedShort(fieldMask);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets the fields present in the frames generated by the reader when using autonomous mode.
	 * @return Fields active, a combination of StandaloneModeFrameFormat values (bitfield).
	 */
	public synchronized int smodeGetFrameFormat() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEFRAMEFORMAT);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 2)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		int fieldMask = reply.getUnsignedShort();

		return fieldMask;
	}

	/**
	 * Specifies the "header" content of autonomous-mode frames.
	 * @param text Header content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized void smodeSetHeader(String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEHEADER);

		try
		{
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the "header" content of autonomous-mode frames.
	 * @return Header content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized String smodeGetHeader() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEHEADER);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			// The text must end with a NUL inside the reply data, or UNEXPECTED_REPLY is thrown.
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the separator between the timestamp and the radio ID in autonomous-mode frames.
	 * @param text Timestamp suffix content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized void smodeSetTimestampSuffix(String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODETIMESTAMPSEPARATOR);

		try
		{
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the separator between the timestamp and the radio ID in autonomous-mode frames.
	 * @return Timestamp suffix content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized String smodeGetTimestampSuffix() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODETIMESTAMPSEPARATOR);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the separator between the radio ID and the event type in autonomous-mode frames.
	 * @param text Radio suffix content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized void smodeSetRadioSuffix(String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODERADIOSEPARATOR);

		try
		{
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the separator between the radio ID and the event type in autonomous-mode frames.
	 * @return Radio suffix content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized String smodeGetRadioSuffix() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODERADIOSEPARATOR);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the string to insert in autonomous-mode frames in place of an event type.
	 * @param eventType Value of the event type field.
	 * @param text Text to insert in autonomous-mode frames in place of the event type (up to 32 ASCII characters).
	 */
	public synchronized void smodeSetEventDescription(int eventType, String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEEVENTDESC);

		try
		{
			command.putUnsignedByte((short) eventType);
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the string inserted in autonomous-mode frames in place of an event type.
	 * @param eventType Value of the event type field.
	 * @return Text inserted in autonomous-mode frames in place of the event type (up to 32 ASCII characters).
	 */
	public synchronized String smodeGetEventDescription(int eventType) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEEVENTDESC);
		// The event type goes in the query, so the reply holds that type's text.
		command.putUnsignedByte((short) eventType);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the separator between the event type and the channel number in autonomous-mode frames.
	 * @param text Channel suffix content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized void smodeSetChannelSuffix(String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODECHANNELSEPARATOR);

		try
		{
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the separator between the event type and the channel number in autonomous-mode frames.
	 * @return Channel suffix content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized String smodeGetChannelSuffix() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODECHANNELSEPARATOR);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the string to insert in autonomous-mode frames in place of a tag type.
	 * @param tagType Value of the tag type field.
	 * @param text Text to insert in autonomous-mode frames in place of the tag type (up to 32 ASCII characters).
	 */
	public synchronized void smodeSetTagDescription(int tagType, String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODETAGDESC);

		try
		{
			command.putUnsignedByte((short) tagType);
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the string inserted in autonomous-mode frames in place of a tag type.
	 * @param tagType Value of the tag type field.
	 * @return Text inserted in autonomous-mode frames in place of the tag type (up to 32 ASCII characters).
	 */
	public synchronized String smodeGetTagDescription(int tagType) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODETAGDESC);
		// The tag type goes in the query, so the reply holds that type's text.
		command.putUnsignedByte((short) tagType);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the string to insert in autonomous-mode frames in place of the data field of the frames corresponding to failed tag accesses.
	 * @param text Text to insert in autonomous-mode frames in place of the data corresponding to failed tag accesses; maximum length is the number of data digits (up to 64 ASCII characters).
	 */
	public synchronized void smodeSetNoReadDescription(String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODENOREADDESC);

		try
		{
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the string inserted in autonomous-mode frames in place of the data field of the frames corresponding to failed tag accesses.
	 * @return Text inserted in autonomous-mode frames in place of the data corresponding to failed tag accesses; maximum length is the number of data digits (up to 64 ASCII characters).
	 */
	public synchronized String smodeGetNoReadDescription() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODENOREADDESC);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the size of the data field in autonomous-mode frames.
	 * @param digitsCount Number of data digits in autonomous-mode frames (2-128).
	 */
	public synchronized void smodeSetDataDigitsCount(int digitsCount) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODENBDIGITS);
		command.putUnsignedShort(digitsCount);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the size of the data field in autonomous-mode frames.
	 * @return Number of data digits in autonomous-mode frames (2-128).
	 */
	public synchronized int smodeGetDataDigitsCount() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODENBDIGITS);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 2)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		int digitsCount = reply.getUnsignedShort();

		return digitsCount;
	}

	/**
	 * Specifies the "footer" content of autonomous-mode frames.
	 * @param text Footer content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized void smodeSetFooter(String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEFOOTER);

		try
		{
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the "footer" content of autonomous-mode frames.
	 * @return Footer content of autonomous-mode frames (up to 128 ASCII characters).
	 */
	public synchronized String smodeGetFooter() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEFOOTER);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the content of autonomous-mode watchdog frame.
	 * @param text Content of autonomous-mode watchdog frame (up to 128 ASCII characters).
	 */
	public synchronized void smodeSetWatchdogFrame(String text) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEWD);

		try
		{
			command.putString(text);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the content of autonomous-mode watchdog frame.
	 * @return Content of autonomous-mode watchdog frame (up to 128 ASCII characters).
	 */
	public synchronized String smodeGetWatchdogFrame() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEWD);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		try
		{
			String text = reply.getString();
			return text;
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.UNEXPECTED_REPLY, reason);
		}
	}

	/**
	 * Specifies the period of autonomous-mode watchdog frame transmission.
	 * @param period Period of autonomous-mode watchdog frame transmission (in ms). This period may be either zero (disabled) or 60 to 65535. An invalid value is rounded to the closest valid one:
	 * <br>- If 'period' in [1;29], period is set to zero (disable the watchdog).
	 * <br>- If 'period' in [30;59], period is set to 60.
	 */
	public synchronized void smodeSetWatchdogPeriod(int period) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEWDPERIOD);
		// No rounding or range check happens here; the value is sent as given.
		command.putUnsignedShort(period);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the period of autonomous-mode watchdog frame transmission.
	 * @return Period of autonomous-mode watchdog frame transmission (in ms). If the returned value is zero, the watchdog is disabled. Otherwise, it takes a value between 60 and 65535.
	 */
	public synchronized int smodeGetWatchdogPeriod() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEWDPERIOD);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 2)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		int period = reply.getUnsignedShort();

		return period;
	}

	/**
	 * Specifies the delay between two successive frames in autonomous-mode.
	 * @param delay Delay between two successive frames in autonomous-mode (in ms). This period may be either zero (disabled) or 5 to 65535. An invalid value is rounded to the closest valid one:
	 * <br>- If 'delay' in [1;4], delay is set to zero (no delay).
	 */
	public synchronized void smodeSetInterframeDelay(int delay) throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEINTERFRAMEDELAY);
		// No rounding or range check happens here; the value is sent as given.
		command.putUnsignedShort(delay);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the delay between two successive frames in autonomous-mode.
	 * @return Delay between two successive frames in autonomous-mode (in ms). If the returned value is zero, there is no delay between two successive frames. Otherwise, it takes a value between 5 and 65535.
	 */
	public synchronized int smodeGetInterframeDelay() throws StxngException
	{
		command.setCommandID(STXNG_CMD_RADIO_SMODEINTERFRAMEDELAY);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 2)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		int delay = reply.getUnsignedShort();

		return delay;
	}

	/**
	 * Reboots the device.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized void reboot() throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_REBOOT);
		stxng.cmdExec(command, reply);
	}

// FlashInfo object
	private static class FlashInfo
	{
		/**
		 * Sizes in bytes, taken from the FLASHACTIVATE reply.
		 */
		int size;
		int nbSectors;
		int sectorSize;
		int subSectorSize;
	}

/**
 * Stores a buffer of data in the specified sub-sector.
 * @param subSector Sub-sector in which to store the data buffer.
 * @param data Buffer of data.
 * @exception StxngException An unexpected error occurred.
 */
	private void systemFlashSetSubSectorInt(FlashInfo flashInfo, int subSector, byte[] data, int startIndex) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_FLASHSETSUBSECTOR);

		try
		{
			command.putUnsignedShort(subSector);
			// Sends the sub-sector index, then subSectorSize bytes of data starting at startIndex.
			// If that does not fit the command buffer, the error is BUFFER_OVERFLOW.
			command.putByteArray(data, startIndex, flashInfo.subSectorSize);
		}
		catch (IndexOutOfBoundsException reason)
		{
			throw new StxngException(StxngException.BUFFER_OVERFLOW, reason);
		}

		stxng.cmdExec(command, reply);
	}

/**
 * Write the specified sector to the flash memory.
 * <br>Note that you must always write each sector in sequence before activating the flash to use it.
 * @param sector Sector to write.
 * @exception StxngException An unexpected error occurred.
 */
	private void systemFlashWriteSectorInt(int sector) throws StxngException
	{
		command.setCommandID(STXNG_CMD_SYSTEM_FLASHWRITESECTOR);
		command.putUnsignedShort(sector);
		stxng.cmdExec(command, reply);
	}

/**
 * Activates the flash memory of the device and gives access to its parameters.
 * @param flashID Flash identifier (1: used for application and drivers code).
 * @return A "FlashInfo" object filled with information about the flash memory.
 * @exception StxngException An unexpected error occurred.
 */
	private FlashInfo systemFlashActivate(int flashID) throws StxngException
	{
		// Zero is the deactivation value used by systemFlashDesactivate, so flash IDs start at 1.
		if (flashID <= 0)
			throw new IllegalArgumentException();

		command.setCommandID(STXNG_CMD_SYSTEM_FLASHACTIVATE);
		command.putUnsignedByte((short) flashID);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 6)
			throw new StxngException(StxngException.UNEXPECTED_REPLY);

		FlashInfo flashInfo = new FlashInfo();

		// The reply holds a sector count, a sector size in 256-byte units and a sub-sector size in
		// bytes, each 16 bits. Example: 64 sectors with a size field of 0x0010 give 4096-byte
		// sectors and 262144 bytes in all.
		flashInfo.nbSectors = reply.getUnsignedShort();
		flashInfo.sectorSize = reply.getUnsignedShort() * 256;
		flashInfo.subSectorSize = reply.getUnsignedShort();
		flashInfo.size = flashInfo.nbSectors * flashInfo.sectorSize;		

		return flashInfo;
	}

/**
 * Desactivates the activated flash memory.
 * @exception StxngException An unexpected error occurred.
 */
	private void systemFlashDesactivate() throws StxngException
	{
		final short STXNG_FLASH_DESACTIVATE = 0;

		command.setCommandID(STXNG_CMD_SYSTEM_FLASHACTIVATE);
		command.putUnsignedByte(STXNG_FLASH_DESACTIVATE);
		// Deactivation reuses the FLASHACTIVATE command with flash ID 0.
		stxng.cmdExec(command, reply);
	}

/**
 * Write the specified sector to the flash memory.
 * <br>Note that you must always write each sector in sequence before activating the flash to use it.
 * @param sector Sector to write.
 * @exception StxngException An unexpected error occurred.
 */
	private void systemFlashWriteSector(FlashInfo flashInfo, int sector, byte[] data) throws StxngException
	{
		// Example: 4096-byte sectors with 512-byte sub-sectors give 8 sub-sectors per sector.
		int nbSubSectors = flashInfo.sectorSize / flashInfo.subSectorSize;

		// Sub-sector indexes restart at 0 for every sector.
		for (int i = 0; i < nbSubSectors; i++)
			systemFlashSetSubSectorInt(flashInfo, i, data, i * flashInfo.subSectorSize);

		// The write command is sent only after every sub-sector of the sector has been staged.
		systemFlashWriteSectorInt(sector);
	}

/**
 * Upgrades the embedded system.
 * @param file File used to upgrade the embedded system.
 * @param passphrase Passphrase for the upgrade (currently unused).
 * @param displayProgressOnDevice Display the upgrade progress on the LCD of the device.
 * @param upgradeProgressListener Object to notify about upgrade progress. Null if no notification required.
 */
	public synchronized void upgradeSystem(File file, String passphrase, boolean displayProgressOnDevice, UpgradeProgressListener upgradeProgressListener) throws StxngException
	{
		final int STXNG_FLASH_ID_0 = 1;

		RandomAccessFile f;

		try
		{
			// Opened read-only; the finally block below closes it on every path.
			f = new RandomAccessFile(file, "r");
		}
		catch (FileNotFoundException reason)
		{
			throw new StxngException(StxngException.FILE_NOT_FOUND, reason);
		}

		try
		{
			long fileSize = file.length();

			byte[] marker = new byte[5];

			if (f.read(marker, 0, marker.length) != marker.length)
				throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);

			// Files that do not start with the expected 5-byte marker are rejected before the
			// flash is touched.
			if (marker[0] != (byte) 0xC3 || marker[1] != (byte) 0x0A || marker[2] != 0x00 || marker[3] != 0x00 || marker[4] != 0x00)
				throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);

			// Rewinds so that the marker is written as part of the image.
			f.seek(0);

			FlashInfo flashInfo = systemFlashActivate(STXNG_FLASH_ID_0);

			// A file larger than the flash is refused. The flash is deactivated first so it is not
			// left active.
			if (fileSize > flashInfo.size)
			{
				systemFlashDesactivate();
				throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);
			}

			int lcdMode = LcdMode.STATUS;

			if (displayProgressOnDevice)
			{
				try
				{
					// The current mode is saved so it can be restored after the upgrade.
					lcdMode = lcdGetMode();
					lcdSetMode(LcdMode.MESSAGE);
					lcdDisplayMessage(new String[] { "Sys. upgrade... ", "     0% Done    " }); //$NON-NLS-1$ //$NON-NLS-2$
				}
				catch (StxngException e)
				{
					// A timeout aborts the upgrade. Any other LCD error only turns off the
					// on-device progress.
					if (e.getError() == StxngException.TIMEOUT)
						throw e;

					displayProgressOnDevice = false; // No LCD: do not waste time trying to display the progress again
				}
			}

			if (upgradeProgressListener != null)
				upgradeProgressListener.upgradeProgressChanged(0);

			byte[] sectorData = new byte[flashInfo.sectorSize];

			// The sector count is rounded up: a 10000-byte file with 4096-byte sectors needs 2
			// full sectors plus 1 partial, so 3.
			int nbSectors = (int) (fileSize / flashInfo.sectorSize);
			nbSectors += (fileSize % flashInfo.sectorSize != 0) ? 1 :  0;
			int currentSector = 0;

			try
			{
				int currentPacket;

				do
				{
					currentPacket = f.read(sectorData, 0, flashInfo.sectorSize);
					if (currentPacket <= 0)
						break; // the previous sector ended the file

					systemFlashWriteSector(flashInfo, currentSector, sectorData);

					currentSector++;

					// Example: sector 1 of 3 gives 33, and sector 3 of 3 gives 100.
					int percent = (100 * currentSector) / nbSectors;

					if (displayProgressOnDevice)
						lcdDisplayMessage(1, MessageFormat.format("   {0}% Done    ", Integer.toString(percent))); //$NON-NLS-1$

					if (upgradeProgressListener != null)
						upgradeProgressListener.upgradeProgressChanged(percent);
				}
				while (currentPacket == flashInfo.sectorSize);
			}
			catch (StxngException e)
			{
				// A timeout is rethrown without deactivating the flash. Any other error
				// deactivates it first.
				if (e.getError() == StxngException.TIMEOUT)
					throw e;

				systemFlashDesactivate();

				throw e;
			}

			systemFlashDesactivate();

			if (displayProgressOnDevice)
			{
				try
				{
					// Leaves the final percentage visible for half a second before the LCD is
					// cleared and the saved mode restored.
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					// Restores the interrupt flag so callers can still see the interrupt.
					Thread.currentThread().interrupt();
				}

				lcdDisplayMessage(new String[] { "", "" }); //$NON-NLS-1$ //$NON-NLS-2$
				lcdSetMode(lcdMode);
			}
		}
		catch (IOException reason)
		{
			throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES, reason);
		}
		finally
		{
			try
			{
				// A close failure is ignored, so it cannot replace an error already being thrown.
				f.close();
			}
			catch (IOException e)
			{
				// Do nothing
			}
		}
	}

	/**
	 * Listener for upgrades of the system.
	 */
	public interface UpgradeProgressListener extends EventListener
	{
		/**
		 * Method called when the upgrade progress changes.
		 * @param percent Percentage of the upgrade currently completed.
		 */
		void upgradeProgressChanged(int percent);
	}

// List of the radio channels
	private Radio[] radios = null;

	/**
	 * Returns a list of all the radios on the device.
	 * @return The list of all the radios on the device.
	 * @exception StxngException An unexpected error occurred.
	 */
	public synchronized Radio[] getRadios() throws StxngException
	{
		// Built once per connection; openConnection and closeConnection clear this cache.
		if (radios == null)
		{
			int nbRadios = Radio.getRadioCount(stxng, command, reply);

			radios = new Radio[nbRadios];

			for (int i = 0; i < nbRadios; i++)
				radios[i] = new Radio(this, stxng, i);
		}

		return radios;
	}
}
