/*
 * Callback receiving each newly found reader during discovery.
 */
package com.bridedor.reader.stxng;

import java.util.EventListener;

public interface DeviceLocatorListener extends EventListener {
	public void deviceFound(DeviceFoundEvent event);
}
