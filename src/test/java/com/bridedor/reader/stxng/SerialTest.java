/*
 * Runs device discovery and a connection over a serial port by having socat link a pseudo-terminal
 * to the TCP port of one StxngDevice shared by all tests in the class. The bridge, and the system
 * property that points RXTX at the pseudo-terminal, are set up once before the tests and torn down
 * in reverse order after them.
 */
package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.stxng.StxngDevice;

/** Job S1 on serial ports and job S2 over a serial port: socat bridges a pseudo-terminal to the stand-in's TCP port. */
class SerialTest {
	@TempDir
	static Path directory;
	private static StxngDevice standIn;
	private static Process socat;
	private static String port;

	@BeforeAll
	static void bridge() throws Exception {
		standIn = StandInConnection.startStandIn();
		// The process id in the link name keeps two test runs on one machine from using the same
		// path.
		port = directory.resolve("ttyStxng" + ProcessHandle.current().pid()).toString();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "tcp:127.0.0.1:" + standIn.getPrimaryPort()).start();
		// Waits at most 50 × 100 ms = 5 s for socat to create the link; if it never appears, the
		// loop simply ends without failing.
		for (int i = 0; i < 50 && !Files.exists(Path.of(port)); i++)
			Thread.sleep(100);
		// Limits the serial ports RXTX lists to the bridged link, so discovery probes only that
		// one.
		System.setProperty("gnu.io.rxtx.SerialPorts", port);
	}

	@AfterAll
	static void unbridge() throws Exception {
		// Cleared before the bridge goes down so that later tests in the same JVM see the default
		// port list again.
		System.clearProperty("gnu.io.rxtx.SerialPorts");
		socat.destroy();
		socat.waitFor();
		standIn.close();
	}

	@Test
	void serialDiscoveryFindsTheDeviceOnce() throws Exception {
		DeviceLocator locator = new DeviceLocator();
		List<DeviceFoundEvent> events = new CopyOnWriteArrayList<>();
		locator.addDeviceLocatorListener(events::add);
		DeviceLocation[] locations = locator.discoverAllDevices(4, 100);
		assertEquals(1, locations.length);
		assertEquals("STXNG-1", locations[0].getName());
		// Discovery must report the bridged link at 115200 baud, the same interface information
		// the next test opens the device with.
		assertEquals(new SerialInterfaceInfo(port, 115200), locations[0].getInterfaceInformation());
		assertEquals(1, events.size());
	}

	@Test
	void opensChecksAndClosesOverSerial() throws Exception {
		Device device = new Device(new SerialInterfaceInfo(port, 115200));
		device.openConnection();
		assertTrue(device.checkConnection());
		assertArrayEquals(new byte[] { 1 }, device.executeCommand(0x3FFD, new byte[0]));
		device.closeConnection();
		assertFalse(device.isConnectionOpened());
	}
}
