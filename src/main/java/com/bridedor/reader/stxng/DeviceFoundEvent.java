/*
 * Carries one newly found reader location to DeviceLocatorListener callbacks; the event source is
 * the DeviceLocator that found it.
 */
package com.bridedor.reader.stxng;

import java.util.EventObject;

public class DeviceFoundEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private DeviceLocation deviceLocation;

	DeviceFoundEvent(DeviceLocator deviceLocator, DeviceLocation deviceLocation) {
		super(deviceLocator);
		this.deviceLocation = deviceLocation;
	}

	public DeviceLocation getDeviceLocation() {
		return deviceLocation;
	}
}
