package com.bridedor.reader.stxng;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.stxng.StxngDevice;

/** Starts the stand-in STXNG device (sample tags, no heartbeat) and opens a device on it over TCP for each test. */
abstract class StandInConnection {
	protected StxngDevice standIn;
	protected Device device;

	static StxngDevice startStandIn() throws Exception {
		// Port 0 lets the OS pick free ports; a heartbeat of 0 turns heartbeats off.
		return StxngDevice.start("--port", "0", "--secondary", "0", "--heartbeat", "0", "--tags", "stubs/stxng-tags.txt");
	}

	static TcpInterfaceInfo tcp(StxngDevice standIn) {
		return new TcpInterfaceInfo("127.0.0.1", standIn.getPrimaryPort(), standIn.getSecondaryPort());
	}

	@BeforeEach
	void open() throws Exception {
		standIn = startStandIn();
		device = new Device(tcp(standIn));
		device.openConnection();
	}

	@AfterEach
	void close() throws Exception {
		// A test may already have closed the device itself.
		if (device.isConnectionOpened())
			device.closeConnection();
		standIn.close();
	}
}
