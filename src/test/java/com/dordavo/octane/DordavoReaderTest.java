/*
 * Drives a DordavoReader over an LLRP connection to a StandinReader that is started before each
 * test and stopped, after the disconnect, after each one. The tests cover connecting in clear or
 * over TLS, applying, querying, saving and loading settings, and the listeners that report
 * keepalives and connection changes. Listener callbacks push short strings into a shared queue,
 * and await blocks on that queue so the test can wait for each event in turn.
 */
package com.dordavo.octane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.reader.StandinReader;

class DordavoReaderTest {
	private static final String HOST = "127.0.0.1";

	private StandinReader standin;
	/**
	 * One reader serves the whole test; the host given here is what the connect overloads without
	 * a host use, as the XArray part of the first test shows.
	 */
	private final DordavoReader reader = new DordavoReader(HOST, "stand-in");
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

	@BeforeEach
	void startStandin() throws Exception {
		// Both ports are given as 0, and their actual values are read back through getLlrpPort and
		// getTlsPort; no tag file is loaded.
		standin = new StandinReader(HOST, 0, 0, ReaderModel.SpeedwayR420.getValue(), null);
		standin.start();
	}

	@AfterEach
	void stopStandin() {
		// Also runs after tests that already disconnected, so disconnect must tolerate a reader
		// that is not connected.
		reader.disconnect();
		standin.stop();
	}

	private void connect() throws OctaneSdkException {
		reader.connect(HOST, standin.getLlrpPort());
	}

	private void await(String event) throws InterruptedException {
		await(events, event);
	}

	/** Waits for the event, skipping others. */
	static void await(BlockingQueue<String> events, String event) throws InterruptedException {
		String next;
		do {
			// Each poll waits up to 5 s, and the window starts again after every skipped event; a
			// timeout returns null and ends the loop.
			next = events.poll(5, TimeUnit.SECONDS);
		} while (next != null && !next.equals(event));
		// On a timeout next is null, so the assertion fails and names the event that never came.
		assertEquals(event, next);
	}

	@Test
	void o1ConnectsInClearOrTlsOnDefaultOrGivenPortsAndReadsTheModel() throws Exception {
		connect();
		FeatureSet features = reader.queryFeatureSet();
		assertEquals(ReaderModel.SpeedwayR420, features.getReaderModel());
		assertEquals("R420", features.getModelName());
		assertEquals(4, features.getAntennaCount());
		assertFalse(reader.isXArray() || reader.isXSpan() || reader.isSpatialReader());
		reader.disconnect();
		assertFalse(reader.isConnected());
		reader.connect(HOST, standin.getTlsPort(), true);
		// The serial number read over TLS must match the one read in clear, showing that both
		// connections reached the same reader.
		assertEquals(features.getSerialNumber(), reader.getReaderCapabilities().getSerialNumber());
		reader.disconnect();

		// Fixed ports 5084 and 5085, the standard LLRP and LLRP-over-TLS ports, are what the
		// connect overloads without a port number reach.
		StandinReader xArray = new StandinReader(HOST, 5084, 5085, ReaderModel.XArray.getValue(), null);
		xArray.start();
		try {
			// A DordavoReader made with the no-argument constructor can't connect without a host,
			// while reader, built with HOST, connects below.
			assertThrows(OctaneSdkException.class, () -> new DordavoReader().connect());
			reader.connect();
			assertTrue(reader.isXArray() && reader.isSpatialReader());
			assertFalse(reader.isXSpan());
			reader.disconnect();
			// connect(HOST, true) uses TLS on its default port, and the XArray model reports 52
			// antennas.
			reader.connect(HOST, true);
			assertEquals(52, reader.getReaderCapabilities().getAntennaCount());
			reader.disconnect();
			reader.connect(HOST);
			assertTrue(reader.isConnected());
		} finally {
			// Runs even when an assertion fails, so the second reader always stops and releases
			// its fixed ports.
			reader.disconnect();
			xArray.stop();
		}
	}

	@Test
	void o2AppliesDefaultOrCustomSettingsWithOrWithoutFactoryReset() throws Exception {
		connect();
		reader.applyDefaultSettings();
		// GPO 3 serves as the marker: Normal after the defaults, Pulsed after the custom settings,
		// so its mode shows which settings the reader holds.
		assertEquals(GpoMode.Normal, reader.querySettings().getGpos().getGpo((short) 3).getMode());

		Settings pulsed = reader.queryDefaultSettings();
		pulsed.getGpos().getGpo((short) 3).setMode(GpoMode.Pulsed);
		// Settings can also be applied as prebuilt reader-config and ROSpec messages instead of a
		// Settings object.
		reader.applySettings(reader.buildSetReaderConfigMessage(pulsed), reader.buildAddROSpecMessage(pulsed));
		assertEquals(GpoMode.Pulsed, reader.querySettings().getGpos().getGpo((short) 3).getMode());

		Settings normal = reader.queryDefaultSettings();
		normal.setSession(3);
		// The test expects the session to become 3 while GPO 3 stays Pulsed from the previous
		// apply, even though normal holds Normal for it.
		reader.applySettingsWithoutFactoryReset(normal);
		Settings applied = reader.querySettings();
		assertEquals(3, applied.getSession());
		assertEquals(GpoMode.Pulsed, applied.getGpos().getGpo((short) 3).getMode());
		// Applying with the factory reset brings GPO 3 back to Normal.
		reader.applySettings(normal);
		assertEquals(GpoMode.Normal, reader.querySettings().getGpos().getGpo((short) 3).getMode());

		reader.applySettingsWithoutFactoryReset(reader.buildSetReaderConfigMessage(pulsed),
				reader.buildAddROSpecMessage(pulsed));
		// pulsed was copied from the defaults and its session was never changed, so the expected 2
		// is the default session.
		assertEquals(2, reader.querySettings().getSession());
	}

	@Test
	void o3QueriesTheSettingsApplied() throws Exception {
		connect();
		Settings settings = reader.queryDefaultSettings();
		settings.setSearchMode(SearchMode.SingleTarget);
		settings.getReport().setMode(ReportMode.WaitForQuery);
		settings.getReport().setIncludeAntennaPortNumber(true);
		reader.applySettings(settings);

		Settings applied = reader.querySettings();
		assertEquals(SearchMode.SingleTarget, applied.getSearchMode());
		assertEquals(ReportMode.WaitForQuery, applied.getReport().getMode());
		assertTrue(applied.getReport().getIncludeAntennaPortNumber());
		// Four antenna configurations come back, matching the four antennas the R420 reports in
		// the first test.
		assertEquals(4, applied.getAntennas().getAntennaConfigs().size());

		applied.getKeepalives().setEnabled(true);
		applied.getKeepalives().setPeriodInMs(1000);
		reader.applySettings(applied);
		// Applying exactly what querySettings returned must be stable: a second round trip keeps
		// the keepalive values.
		reader.applySettings(reader.querySettings());
		KeepaliveConfig keepalives = reader.querySettings().getKeepalives();
		assertTrue(keepalives.getEnabled());
		assertEquals(1000, keepalives.getPeriodInMs());
		// Link monitor mode was never enabled, so it must still read back off.
		assertFalse(keepalives.getEnableLinkMonitorMode());
	}

	@Test
	void o4SavedSettingsSurviveARestartOfTheReader() throws Exception {
		connect();
		Settings settings = reader.queryDefaultSettings();
		settings.setSession(1);
		reader.applySettings(settings);
		// Only the session 1 settings are saved; session 3 is applied but not saved, so the
		// restart is expected to bring back 1.
		reader.saveSettings();
		settings.setSession(3);
		reader.applySettings(settings);
		reader.disconnect();

		// The saved settings must survive stopping and restarting the same StandinReader object.
		standin.stop();
		standin.start();
		connect();
		assertEquals(1, reader.querySettings().getSession());
	}

	@Test
	void o5SettingsRoundTripThroughAJsonFile(@TempDir Path dir) throws Exception {
		connect();
		Settings settings = reader.queryDefaultSettings();
		settings.setTagPopulationEstimate(128);
		settings.getAntennas().getAntenna(2).setTxPowerinDbm(20.0);
		String file = dir.resolve("settings.json").toString();
		// The tag population estimate and antenna 2's power must both survive the JSON file and
		// then reach the reader.
		settings.save(file);

		Settings loaded = Settings.load(file);
		assertEquals(128, loaded.getTagPopulationEstimate());
		reader.applySettings(loaded);
		assertEquals(20.0, reader.querySettings().getAntennas().getAntenna(2).getTxPowerinDbm());
	}

	@Test
	void o11ReportsKeepalivesConnectionAttemptsAndTheReaderClosingTheConnection() throws Exception {
		connect();
		// Each listener only queues a name for await to match.
		reader.setKeepaliveListener((r, e) -> events.add("keepalive"));
		reader.setConnectionAttemptListener((r, e) -> events.add("attempt"));
		reader.setConnectionCloseListener((r, e) -> events.add("close"));
		reader.setConnectionLostListener(r -> events.add("lost"));
		Settings settings = reader.queryDefaultSettings();
		settings.getKeepalives().setEnabled(true);
		settings.getKeepalives().setPeriodInMs(100);
		reader.applySettings(settings);
		// With a 100 ms period, a keepalive should arrive well within await's 5 s window.
		await("keepalive");

		// The refused connection of a second client is reported to the connected reader through
		// its connection-attempt listener.
		assertThrows(OctaneSdkException.class, () -> new DordavoReader().connect(HOST, standin.getLlrpPort()));
		await("attempt");
		// Because await skips unmatched events, close must arrive before lost; the other way
		// round, awaiting close would skip lost and the final wait would time out.
		standin.closeConnection();
		await("close");
		await("lost");
	}

	@Test
	void settingsRoundTripFieldByField() throws Exception {
		connect();
		Settings settings = reader.queryDefaultSettings();
		settings.getAutoStart().setMode(AutoStartMode.Periodic);
		settings.getAutoStart().setFirstDelayInMs(100);
		settings.getAutoStart().setPeriodInMs(60000);
		settings.getAutoStop().setMode(AutoStopMode.Duration);
		settings.getAutoStop().setDurationInMs(1500);
		settings.setRfMode(1003);
		settings.setSession(1);
		settings.setTagPopulationEstimate(64);
		settings.setTagPopulationEstimationAlgorithm(TagPopulationEstimationMode.Disabled);
		settings.getLowDutyCycle().setIsEnabled(true);
		settings.getLowDutyCycle().setEmptyFieldTimeoutInMs(500);
		settings.getLowDutyCycle().setFieldPingIntervalInMs(200);
		settings.getReport().setMode(ReportMode.BatchAfterStop);
		settings.getReport().setIncludeChannel(true);
		settings.getReport().setIncludeFastId(true);
		settings.getReport().setIncludePcBits(true);
		AntennaConfig antenna = settings.getAntennas().getAntenna(1);
		antenna.setTxPowerinDbm(20.0);
		antenna.setRxSensitivityinDbm(-70.0);
		settings.getAntennas().getAntenna(3).setEnabled(false);
		settings.getGpis().get(1).setIsEnabled(true);
		settings.getGpis().get(1).setDebounceInMs(50);
		settings.getGpos().getGpo((short) 4).setMode(GpoMode.Pulsed);
		settings.getGpos().getGpo((short) 4).setGpoPulseDurationMsec(300);
		settings.getKeepalives().setEnabled(true);
		settings.getKeepalives().setPeriodInMs(60000);
		settings.getKeepalives().setEnableLinkMonitorMode(true);
		settings.getKeepalives().setLinkDownThreshold(3);
		settings.setHoldReportsOnDisconnect(true);
		reader.applySettings(settings);

		Settings applied = reader.querySettings();
		assertEquals(AutoStartMode.Periodic, applied.getAutoStart().getMode());
		assertEquals(100, applied.getAutoStart().getFirstDelayInMs());
		assertEquals(60000, applied.getAutoStart().getPeriodInMs());
		assertEquals(AutoStopMode.Duration, applied.getAutoStop().getMode());
		assertEquals(1500, applied.getAutoStop().getDurationInMs());
		assertEquals(1003, applied.getRfMode());
		// Search mode was never set, so DualTarget is the default the reader reports.
		assertEquals(SearchMode.DualTarget, applied.getSearchMode());
		assertEquals(1, applied.getSession());
		assertEquals(64, applied.getTagPopulationEstimate());
		assertEquals(TagPopulationEstimationMode.Disabled, applied.getTagPopulationEstimationAlgorithm());
		assertTrue(applied.getLowDutyCycle().getIsEnabled());
		assertEquals(500, applied.getLowDutyCycle().getEmptyFieldTimeoutInMs());
		assertEquals(200, applied.getLowDutyCycle().getFieldPingIntervalInMs());
		assertEquals(ReportMode.BatchAfterStop, applied.getReport().getMode());
		assertTrue(applied.getReport().getIncludeChannel());
		// Report fields this test did not set must read back false.
		assertFalse(applied.getReport().getIncludeAntennaPortNumber());
		assertTrue(applied.getReport().getIncludeFastId());
		assertFalse(applied.getReport().getIncludePeakRssi());
		assertTrue(applied.getReport().getIncludePcBits());
		assertFalse(applied.getReport().getIncludeCrc());
		assertEquals(20.0, applied.getAntennas().getAntenna(1).getTxPowerinDbm());
		assertEquals(-70.0, applied.getAntennas().getAntenna(1).getRxSensitivityinDbm());
		// Antenna 2 was left unchanged and is expected to report maximum transmit power.
		assertTrue(applied.getAntennas().getAntenna(2).getIsMaxTxPower());
		// Disabling antenna 3 leaves three of the four antenna configurations.
		assertEquals(3, applied.getAntennas().getAntennaConfigs().size());
		assertTrue(applied.getGpis().get(1).getIsEnabled());
		assertEquals(50, applied.getGpis().get(1).getDebounceInMs());
		// GPI 2 was left unchanged and stays disabled.
		assertFalse(applied.getGpis().get(2).getIsEnabled());
		assertEquals(GpoMode.Pulsed, applied.getGpos().getGpo((short) 4).getMode());
		assertEquals(300, applied.getGpos().getGpo((short) 4).getGpoPulseDurationMsec());
		assertTrue(applied.getKeepalives().getEnabled());
		assertEquals(60000, applied.getKeepalives().getPeriodInMs());
		assertTrue(applied.getKeepalives().getEnableLinkMonitorMode());
		assertEquals(3, applied.getKeepalives().getLinkDownThreshold());
		assertTrue(applied.getHoldReportsOnDisconnect());
	}

	@Test
	void aSecondConnectionIsRefusedAndTheFirstStaysInUse() throws Exception {
		connect();
		DordavoReader second = new DordavoReader(HOST, "second");
		OctaneSdkException refused = assertThrows(OctaneSdkException.class,
				() -> second.connect(HOST, standin.getLlrpPort()));
		// The refusal carries the reader's status name in its message, and the first connection
		// keeps working afterwards.
		assertTrue(refused.getMessage().contains("Failed_A_Client_Initiated_Connection_Already_Exists"));
		assertFalse(second.isConnected());
		assertEquals(ReaderModel.SpeedwayR420, reader.queryFeatureSet().getReaderModel());
	}

	@Test
	void anUnsupportedModelIsRejected() throws Exception {
		// The model number given here is one the client rejects, so connect must fail with a "does
		// not support" message and leave the reader disconnected.
		StandinReader r1000 = new StandinReader(HOST, 0, 0, 1000000, null);
		r1000.start();
		try {
			OctaneSdkException rejected = assertThrows(OctaneSdkException.class,
					() -> reader.connect(HOST, r1000.getLlrpPort()));
			assertTrue(rejected.getMessage().contains("does not support"));
			assertFalse(reader.isConnected());
		} finally {
			r1000.stop();
		}
	}

	@Test
	void aConnectionThatFailsAfterTheSocketOpenedIsClosed() throws Exception {
		// The timeout is kept so it can be restored for the second connect.
		int timeout = reader.getMessageTimeout();
		reader.setMessageTimeout(0); // enabling the extensions times out
		assertThrows(OctaneSdkException.class, this::connect);
		assertFalse(reader.isConnected());

		reader.setMessageTimeout(timeout);
		// This connect succeeds only if the failed attempt closed its socket; an open one would be
		// refused as a second client, as the test above shows.
		connect();
		assertEquals(ReaderModel.SpeedwayR420, reader.queryFeatureSet().getReaderModel());
	}

	@Test
	void theConnectionIsLostWhenKeepalivesStop() throws Exception {
		connect();
		reader.setConnectionLostListener(r -> events.add("lost"));
		Settings settings = reader.queryDefaultSettings();
		settings.getKeepalives().setEnabled(true);
		settings.getKeepalives().setPeriodInMs(200);
		reader.applySettings(settings);
		// Stopping the StandinReader ends the keepalives, and the reader is expected to report the
		// lost connection within await's 5 s.
		standin.stop();
		await("lost");
	}
}
