/*
 * Describes a reader reached over TCP by host name and a primary and a secondary port, with a MAC
 * address that can be stored but plays no part in equality. equals and hashCode both use the same
 * three fields, so the rule that equal objects have equal hashes holds. An instance therefore
 * works as a key in hashed collections when only the MAC address differs.
 */
package com.bridedor.reader.stxng;

import java.text.MessageFormat;
import java.util.Objects;

public class TcpInterfaceInfo extends InterfaceInfo {
	String macAddress;

	String hostName;

	int primaryPort;

	int secondaryPort;

	/**
	 * Leaves every field at its default: null strings and port 0.
	 */
	TcpInterfaceInfo() {
	}

	public TcpInterfaceInfo(String hostName, int primaryPort, int secondaryPort) {
		this.hostName = hostName;
		this.primaryPort = primaryPort;
		this.secondaryPort = secondaryPort;
	}

	public int getType() {
		return InterfaceInfo.TCP_INTERFACE;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getHostName() {
		return hostName;
	}

	public int getPrimaryPort() {
		return primaryPort;
	}

	public int getSecondaryPort() {
		return secondaryPort;
	}

	public String toString() {
		// The ports are turned into strings before formatting because MessageFormat would
		// otherwise apply number grouping. Port 5084 would then print as "5,084" in many locales.
		return MessageFormat.format("TCP/IP Interface (Host Name: {0}, Primary Port: {1}, Secondary Port: {2})", new Object[]{hostName,Integer.toString(primaryPort),Integer.toString(secondaryPort)});
	}

	public int hashCode() {
		return Objects.hash(hostName, primaryPort, secondaryPort);
	}

	public boolean equals(Object object) {
		// A null argument fails instanceof and returns false. A subclass instance can compare
		// equal.
		if (!(object instanceof TcpInterfaceInfo))
			return false;
		TcpInterfaceInfo otherTcpInterface = (TcpInterfaceInfo) object;
		// Objects.equals treats two null host names as equal.
		return Objects.equals(hostName, otherTcpInterface.hostName)
				&& primaryPort == otherTcpInterface.primaryPort
				&& secondaryPort == otherTcpInterface.secondaryPort;
	}
}
