/*
 * Runs UHFReader, with its connection monitoring and uptime tasks, against a StandinReader and its
 * ReaderConsole on a random loopback address. startReader writes a three-tag file, configures
 * antenna 2, channel 7 and one prefix filter, and routes barcodes, connection states and GPI
 * changes into queues that the tests poll. The tests cover filtering and configuration, recovery
 * after the console clears the session or reboots the reader, recording of the uptime, and a
 * console that cannot be reached.
 */
package com.jalrovik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.api.io.TempDir;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;

import com.jalrovik.dtos.UHFAntenna;
import com.jalrovik.dtos.UHFFrequency;
import com.jalrovik.dtos.UHFReaderConfiguration;
import com.jalrovik.dtos.UHFTagFilter;
import com.jalrovik.dtos.UniqueItem;
import com.jalrovik.executors.ConnectionMonitoringTask;
import com.jalrovik.executors.UptimeSecondsCheckerTask;
import com.jalrovik.listener.gpio.ABSGPIChangeEvent;
import com.jalrovik.ssh.ReaderConsoleSSH;

import standin.reader.KnownHosts;
import standin.reader.ReaderConsole;
import standin.reader.StandinReader;

/**
 * UHFReader and its tasks against the stand-in reader, whose console listens on port 22 of an
 * address of its own (binding it needs root).
 */
@Timeout(value = 40, threadMode = ThreadMode.SEPARATE_THREAD)
class UHFReaderTest {
	/** Port 22 is fixed, so an address of its own, apart from other runs. */
	private static final String ADDRESS = "127.25." + new Random().nextInt(256) + "." + (1 + new Random().nextInt(254));

	/**
	 * Connection states in order: true on connect and false on loss.
	 */
	private final BlockingQueue<Boolean> statuses = new LinkedBlockingQueue<>();
	private final BlockingQueue<Object> barcodes = new LinkedBlockingQueue<>();
	private final BlockingQueue<ABSGPIChangeEvent> gpis = new LinkedBlockingQueue<>();
	private StandinReader standin;
	private ReaderConsole console;
	private UHFReader reader;

	@BeforeEach
	void startReader(@TempDir Path directory) throws Exception {
		Path tags = directory.resolve("tags.txt");
		// Only the first tag passes the scan filter, since the second does not start with 3008;
		// the third carries an ant=3 option, so only antenna 3, which is not configured, sees it.
		Files.writeString(tags, "300833B2DDD9014000000001\nE2801160600002084A3B1C01\n300833B2DDD9014000000003 ant=3:-50\n");
		standin = new StandinReader(ADDRESS, 0, 0, 2001002, tags.toString());
		standin.start();
		console = new ReaderConsole(standin, ADDRESS);
		console.start();
		KnownHosts.trust(ADDRESS);
		UHFAntenna antenna = new UHFAntenna();
		antenna.setAntennaNumber(2);
		antenna.setActive(true);
		// Read back below as the antenna's transmit power in the LLRP config.
		antenna.setTxPowerIndex(61);
		antenna.setRxSensitivityIndex(1);
		UHFFrequency frequency = new UHFFrequency();
		frequency.setHopTableID(1);
		frequency.setChannelIndex(7);
		frequency.setActive(true);
		UHFReaderConfiguration configuration = new UHFReaderConfiguration();
		configuration.setIpAddress(ADDRESS);
		configuration.setPortNumber(standin.getLlrpPort());
		configuration.setTimeoutPeriod(UHFReaderConfiguration.TIMEOUT_PERIOD_DEFAULT_VALUE);
		configuration.setFreqAutoSet(UHFReaderConfiguration.FREQ_AUTOSET_MANUAL);
		configuration.setSessionNumber(UHFReaderConfiguration.SESSION_2);
		configuration.setUhfAntennas(List.of(antenna));
		configuration.setUhfFrequencies(List.of(frequency));
		UHFTagFilter filter = new UHFTagFilter();
		// Worked example: 300833B2DDD9014000000001 starts with 3008, so it passes; its 300833
		// prefix is then replaced by ABC, which gives ABCB2DDD9014000000001.
		filter.setScanPrefixFilter("3008");
		filter.setReplacePrefixFilter("300833");
		filter.setReplaceWith("ABC");
		// The offset comes back unchanged on the UniqueItem this filter yields.
		filter.setRssiOffset(2.5);
		reader = new UHFReader(configuration, List.of(filter));
		reader.setBarcodeListener(barcodes::add);
		reader.setUHFReaderConnectionStatusListener(statuses::add);
		reader.setGPIChangeListener(gpis::add);
	}

	@AfterEach
	void stopReader() throws Exception {
		reader.stop();
		console.close();
		standin.stop();
	}

	@Test
	void passesOnFilteredTagsGPIChangesAndTheStateOfTheConnection() throws Exception {
		reader.start();
		// True means connected; configured() then shows that UHFReader sent its configuration.
		assertEquals(true, statuses.poll(5, TimeUnit.SECONDS));
		assertTrue(configured());
		GET_READER_CONFIG_RESPONSE config = (GET_READER_CONFIG_RESPONSE) standin.getLlrpConfig();
		AntennaConfiguration antenna = config.getAntennaConfigurationList().get(0);
		assertEquals(2, antenna.getAntennaID().intValue());
		assertEquals(61, antenna.getRFTransmitter().getTransmitPower().intValue());
		assertEquals(7, antenna.getRFTransmitter().getChannelIndex().intValue());
		assertTrue(config.getEventsAndReports().getHoldEventsAndReportsUponReconnect().toBoolean());
		assertTrue(config.getGPIPortCurrentStateList().stream().allMatch(gpi -> gpi.getConfig().toBoolean()));

		UniqueItem item = (UniqueItem) barcodes.poll(2, TimeUnit.SECONDS);
		assertEquals("ABCB2DDD9014000000001", item.getBarcode());
		assertEquals(2.5, item.getRssiOffset());
		Thread.sleep(300);
		// After another 300 ms, every queued item must still be the same first tag.
		assertTrue(barcodes.stream().allMatch(item::equals),
				"the tag outside the filter and the one only antenna 3 (not configured) sees are left out");

		standin.io.setGpi(3, true);
		ABSGPIChangeEvent gpi = gpis.poll(2, TimeUnit.SECONDS);
		assertEquals(3, gpi.getPort());
		assertTrue(gpi.isState());

		// Stopping the StandinReader drops the connection, which the reader must report as false.
		standin.stop();
		assertEquals(false, statuses.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void theUptimeTaskRecordsWhenTheReaderStarted() throws Exception {
		// The reader is never started here; the task runs once on the test thread, after the
		// StandinReader has been up for over a second.
		reader.getMarkedForEstablishConnection().set(false);
		Thread.sleep(1100);
		new UptimeSecondsCheckerTask(reader).run();
		assertStartup();
	}

	@Test
	void reconnectsAfterTheConsoleClosedTheConnectionAndReconfiguresAfterAReboot() throws Exception {
		reader.start();
		assertEquals(true, statuses.poll(5, TimeUnit.SECONDS));

		// The console command closes the connection; the reader must report the loss first and
		// then a reconnect.
		assertEquals(0, ReaderConsoleSSH.executeCommand(ADDRESS, ReaderConsoleSSH.CLEAR_SESSION_COMMAND).getStatus());
		assertEquals(false, statuses.poll(5, TimeUnit.SECONDS));
		assertEquals(true, statuses.poll(5, TimeUnit.SECONDS));
		assertTrue(reader.isReaderConnected());
		assertReports();

		long started = standin.getStartTimeMillis();
		// After REBOOT the StandinReader has a new start time, and the reader must configure it
		// again and record the new startup.
		assertEquals(0, ReaderConsoleSSH.executeCommand(ADDRESS, ReaderConsoleSSH.REBOOT).getStatus());
		assertEquals(false, statuses.poll(5, TimeUnit.SECONDS));
		assertEquals(true, statuses.poll(10, TimeUnit.SECONDS));
		assertTrue(standin.getStartTimeMillis() != started && configured());
		assertStartup();
		assertReports();
	}

	@Test
	void aReaderWhoseConsoleCannotBeReachedIsNotReportedConnected() throws Exception {
		console.close();
		// With the console closed and the attempt made directly, the reader must stay marked for
		// another attempt and send no status.
		new ConnectionMonitoringTask(reader).establishConnection();
		assertTrue(reader.getMarkedForEstablishConnection().get());
		assertTrue(statuses.isEmpty());
	}

	/** Reports come (again). */
	private void assertReports() throws InterruptedException {
		// Clearing first makes only a report sent after this point count.
		barcodes.clear();
		assertTrue(barcodes.poll(2, TimeUnit.SECONDS) instanceof UniqueItem);
	}

	/** The reader's start as its uptime tells it, in seconds since the epoch (read a second or two late). */
	private void assertStartup() {
		// Integer division turns milliseconds into seconds, so 5999 ms gives 5; the recorded value
		// may be up to 3 seconds later.
		long started = standin.getStartTimeMillis() / 1000;
		long recorded = reader.getUptimeSecondsAtReaderStartup().get();
		assertTrue(recorded >= started && recorded <= started + 3, recorded + " vs " + started);
	}

	/** Whether the reader sends keepalives, which only UHFReader's configuration asks for. */
	private boolean configured() {
		return ((GET_READER_CONFIG_RESPONSE) standin.getLlrpConfig()).getKeepaliveSpec().getKeepaliveTriggerType()
				.intValue() == KeepaliveTriggerType.Periodic;
	}
}
