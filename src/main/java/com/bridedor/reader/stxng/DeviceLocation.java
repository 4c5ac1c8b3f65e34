/*
 * Describes one discovered reader by its name, description and location strings, plus the
 * interface it answered on. The serial sweep uses the full constructor, while heartbeat parsing
 * fills the fields directly. Equality and hashing depend only on the interface information, so
 * locations reached through equal interfaces count as the same device.
 */
package com.bridedor.reader.stxng;

import java.text.MessageFormat;

public class DeviceLocation {

	String name;

	String description;

	String location;

	InterfaceInfo interfaceInfo;

	DeviceLocation() {
		// Fields are filled in while parsing heartbeat packets
	}

	DeviceLocation(String name, String description, String location,
			InterfaceInfo interfaceInfo) {
		this.name = name;
		this.description = description;
		this.location = location;
		this.interfaceInfo = interfaceInfo;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getLocation() {
		return location;
	}

	public InterfaceInfo getInterfaceInformation() {
		return interfaceInfo;
	}

	/**
	 * Picks a form by which strings are empty: name R1, description Gate and location Hall gives
	 * Gate @ Hall (R1); with no location, Gate (R1); with neither, just R1.
	 */
	public String getPrettyName() {
		// Depending on the name, description and location, generate a
		// representative name.
		boolean descriptionEmpty = description.equals("");
		boolean locationEmpty = location.equals("");

		if (descriptionEmpty && locationEmpty)
			return name;
		if (descriptionEmpty)
			return MessageFormat.format("{0} ({1})", new Object[]{location, name});
		if (locationEmpty)
			return MessageFormat.format("{0} ({1})", new Object[]{description, name});
		return MessageFormat.format("{0} @ {1} ({2})", new Object[]{description, location, name});
	}

	public String toString() {
		return MessageFormat.format("{0} on {1}", new Object[]{getPrettyName(), interfaceInfo});
	}

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((interfaceInfo == null) ? 0 : interfaceInfo.hashCode());
		return result;
	}

	public boolean equals(Object object) {
		if (!(object instanceof DeviceLocation))
			return false;
		DeviceLocation otherLocation = (DeviceLocation) object;
		return interfaceInfo.equals(otherLocation.interfaceInfo);
	}
}
