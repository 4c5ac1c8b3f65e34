/*
 * Checks how Device reports failures: error statuses from the device StandInConnection starts, a
 * reply that fails its checksum, and a device that never replies. fakeDevice serves one raw reply
 * from a background thread on a free loopback port, and open connects a Device to it with that
 * port as both primary and secondary.
 */
package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import com.bridedor.protocol.stxng.StxngException;

import standin.stxng.StxngDevice;

/** The rules the jobs rest on: device error statuses, checksums and timeouts. */
class ProtocolRulesTest {

	/** A device on a loopback port that answers the first command with the given bytes (nothing if empty). */
	private static ServerSocket fakeDevice(byte[] answer) throws IOException {
		// Port 0 picks a free port, which open reads back through getLocalPort.
		ServerSocket server = new ServerSocket(0);
		Thread thread = new Thread(() -> {
			try (Socket socket = server.accept()) {
				// Reads the command, answers, then reads again so the socket stays open; with an
				// empty answer nothing is written and the device stays silent.
				socket.getInputStream().read(new byte[4096]);
				socket.getOutputStream().write(answer);
				socket.getInputStream().read(new byte[4096]);
			}
			catch (IOException e) {
				// the test is over
			}
		});
		// Daemon so a thread still blocked in accept or read does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	private static Device open(ServerSocket server) throws StxngException {
		// Both ports point to the same server, so a fallback to the secondary port reaches the
		// same fake.
		Device device = new Device(new TcpInterfaceInfo("127.0.0.1", server.getLocalPort(), server.getLocalPort()));
		device.openConnection();
		return device;
	}

	@Test
	void deviceErrorStatusesBecomeExceptionsWithTheirCode() throws Exception {
		try (StxngDevice standIn = StandInConnection.startStandIn()) {
			Device device = new Device(StandInConnection.tcp(standIn));
			device.openConnection();
			// Each device error keeps its own code: unknown command, bad parameter and empty event
			// mask.
			assertEquals(StxngException.DEVICE_UNKNOWN_COMMAND, assertThrows(StxngException.class, () -> device.executeCommand(0x1234, new byte[0])).getError());
			Radio radio = device.getRadios()[0];
			assertEquals(StxngException.DEVICE_BAD_PARAMETER, assertThrows(StxngException.class, () -> radio.ioGetInfo(5)).getError());
			radio.eventSetEnabledMask(Radio.EventMask.NONE);
			assertEquals(StxngException.DEVICE_EVENT_MASK_NULL, assertThrows(StxngException.class, radio::readStart).getError());
			// Device error statuses leave the connection usable.
			assertTrue(device.checkConnection());
			device.closeConnection();
		}
	}

	@Test
	void aReplyWithABadChecksumIsRefused() throws Exception {
		try (ServerSocket server = fakeDevice(new byte[] { 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xFF })) {
			Device device = open(server);
			assertEquals(StxngException.BAD_CHECKSUM, assertThrows(StxngException.class, device::systemGetInformation).getError());
			device.closeConnection();
		}
	}

	@Test
	void aSilentDeviceTimesOut() throws Exception {
		try (ServerSocket server = fakeDevice(new byte[0])) {
			Device device = open(server);
			// 20 ms is rejected as a timeout while 100 ms is accepted.
			assertThrows(IllegalArgumentException.class, () -> device.setTimeout(20));
			device.setTimeout(100);
			long start = System.currentTimeMillis();
			assertEquals(StxngException.TIMEOUT, assertThrows(StxngException.class, device::systemGetInformation).getError());
			// The 2 s bound shows the 100 ms timeout, not a longer wait, ended the call.
			assertTrue(System.currentTimeMillis() - start < 2000);
			device.closeConnection();
		}
	}
}
