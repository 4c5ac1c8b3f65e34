package com.dordavo.octane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.reader.StandinReader;

class TagOpsAndIoTest {
	private static final String HOST = "127.0.0.1";

	private final StandinReader standin = new StandinReader(HOST, 0, 0, ReaderModel.SpeedwayR420.getValue(), null);
	private final DordavoReader reader = new DordavoReader(HOST, "stand-in");
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

	@BeforeEach
	void connect() throws Exception {
		standin.io.configure(Map.of("--temperature", "41", "--tilt", "3,-2", "--hubs", "2"));
		standin.start();
		reader.connect(HOST, standin.getLlrpPort());
		Settings settings = reader.queryDefaultSettings();
		settings.getGpis().get(0).setIsEnabled(true);
		reader.applySettings(settings);
	}

	@AfterEach
	void disconnect() {
		reader.disconnect();
		standin.stop();
	}

	@Test
	void o8SetsAnOutputAndReceivesInputChanges() throws Exception {
		reader.setGpiChangeListener((r, e) -> events.add("gpi " + e.getPortNumber() + " " + e.isState()));
		reader.setGpo(3, true);
		assertTrue(standin.io.getGpo(3));
		reader.setGpo(3, false);
		assertFalse(standin.io.getGpo(3));

		standin.io.setGpi(1, true);
		assertEquals("gpi 1 true", events.poll(5, TimeUnit.SECONDS));
		standin.io.setGpi(1, false);
		assertEquals("gpi 1 false", events.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void o9QueriesTheStatusAndO11ReportsAnAntennaDisconnected() throws Exception {
		reader.setAntennaChangeListener((r, e) -> events.add("antenna " + e.getPortNumber() + " " + e.getState()));
		standin.io.setGpi(1, true);
		standin.io.setAntennaConnected(2, false);
		assertEquals("antenna 2 AntennaDisconnected", events.poll(5, TimeUnit.SECONDS));

		Status status = reader.queryStatus();
		assertTrue(status.getIsConnected());
		assertFalse(status.getIsSingulating());
		assertEquals(41, status.getTemperatureCelsius());
		assertEquals(3, status.getTiltSensorValue().getxAxis());
		assertEquals(-2, status.getTiltSensorValue().getyAxis());
		assertFalse(status.getAntennaStatusGroup().getAntenna((short) 2).isConnected());
		assertTrue(status.getAntennaStatusGroup().getAntenna((short) 4).isConnected());
		assertTrue(status.getGpiStatusGroup().getGpi((short) 1).isState());
		assertFalse(status.getGpiStatusGroup().getGpi((short) 2).isState());
		assertEquals(2, status.getAntennaHubStatusGroup().getAntennaHubList().size());
		assertEquals(HubConnectedStatus.Connected, status.getAntennaHubStatusGroup().getAntennaHub((short) 1).getConnected());
	}

	@Test
	void o10TurnsTheBeaconOnAndOff() throws Exception {
		reader.turnBeaconOn(5000);
		assertEquals(5, standin.io.getBeaconSeconds());
		reader.turnBeaconOff();
		assertEquals(0, standin.io.getBeaconSeconds());
	}
}
