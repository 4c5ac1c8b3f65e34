/*
 * Checks that TCP discovery collects heartbeat datagrams and reports a device only when its
 * heartbeat carries a well-formed TCP interface. A background thread waits 200 ms so discovery is
 * already listening, then sends three heartbeats, each three times, to loopback port 4002 while
 * discoverTcpDevices runs for 1500 ms. Only reader1 has two numeric port fields, so exactly one
 * location and one listener event are expected despite the repeats.
 */
package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class DeviceLocatorTest {

	/**
	 * Sends every heartbeat once per round for three rounds, 100 ms apart, to loopback port 4002,
	 * so the locator receives duplicates and must still report each device once.
	 */
	private static void sendHeartbeats(String... heartbeats) throws Exception {
		try (DatagramSocket socket = new DatagramSocket()) {
			for (int round = 0; round < 3; round++) {
				for (String heartbeat : heartbeats) {
					byte[] data = heartbeat.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 4002));
				}
				Thread.sleep(100);
			}
		}
	}

	@Test
	void tcpDiscoveryFindsEachHeartbeatingDeviceOnce() throws Exception {
		DeviceLocator locator = new DeviceLocator();
		List<DeviceFoundEvent> events = new CopyOnWriteArrayList<>();
		locator.addDeviceLocatorListener(events::add);

		// The delay gives discoverTcpDevices time to start listening before the first datagram; an
		// exception is rethrown only on this thread, so a failed send shows up as missing
		// locations.
		Thread sender = new Thread(() -> {
			try {
				Thread.sleep(200);
				sendHeartbeats("<HBV1.0|reader1|Dock door|Warehouse|00:11:22:33:44:55|127.0.0.1|4000|4001>",
						"<HBV1.0|reader2|Dock door|Warehouse|00:11:22:33:44:56|127.0.0.1|4000>",
						"<HBV1.0|reader3|Dock door|Warehouse|00:11:22:33:44:57|127.0.0.1|port|4001>");
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		sender.start();
		// Blocks for the 1500 ms window, which covers the 200 ms delay plus three rounds of about
		// 100 ms.
		DeviceLocation[] locations = locator.discoverTcpDevices(1500);
		sender.join();

		// reader2 has a single port field and reader3 a non-numeric one, so neither yields a
		// location.
		assertEquals(1, locations.length);
		DeviceLocation location = locations[0];
		assertEquals("reader1", location.getName());
		assertEquals("Dock door", location.getDescription());
		assertEquals("Warehouse", location.getLocation());
		// Primary port 4000 and secondary port 4001 come from the last two heartbeat fields.
		assertEquals(new TcpInterfaceInfo("127.0.0.1", 4000, 4001), location.getInterfaceInformation());
		TcpInterfaceInfo info = (TcpInterfaceInfo) location.getInterfaceInformation();
		assertEquals("00:11:22:33:44:55", info.getMacAddress());
		// One event despite three copies of reader1's heartbeat, carrying the same location as the
		// returned array.
		assertEquals(1, events.size());
		assertEquals(location, events.get(0).getDeviceLocation());
	}
}
