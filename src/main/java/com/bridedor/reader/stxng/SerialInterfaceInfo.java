/*
 * Identifies a reader by serial port name and speed. Equality and hashing use only the port name,
 * so one port found at 9600 and at 115200 compares equal, and DeviceLocation equality follows
 * that.
 */
package com.bridedor.reader.stxng;

import java.text.MessageFormat;

public class SerialInterfaceInfo extends InterfaceInfo {
	private String portName;

	private int portSpeed;

	SerialInterfaceInfo() {
	}

	public SerialInterfaceInfo(String portName, int portSpeed) {
		this.portName = portName;
		this.portSpeed = portSpeed;
	}

	public int getType() {
		return InterfaceInfo.SERIAL_INTERFACE;
	}

	public String getPort() {
		return portName;
	}

	/**
	 * Changing the port name changes hashCode, so an instance should not be altered while it sits
	 * in a hash-based collection.
	 */
	public void setPort(String portName) {
		this.portName = portName;
	}

	public int getSpeed() {
		return portSpeed;
	}

	public void setSpeed(int portSpeed) {
		this.portSpeed = portSpeed;
	}

	public String toString() {
		return MessageFormat.format("Serial Interface (Port Name: {0}, Port Speed: {1})", new Object[]{portName,Integer.toString(portSpeed)});
	}

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((portName == null) ? 0 : portName.hashCode());
		return result;
	}

	public boolean equals(Object object) {
		if (!(object instanceof SerialInterfaceInfo))
			return false;
		SerialInterfaceInfo otherSerialInterface = (SerialInterfaceInfo) object;
		return portName == null ? otherSerialInterface.portName == null : portName.equals(otherSerialInterface.portName);
	}
}
