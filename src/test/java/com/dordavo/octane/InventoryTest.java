/*
 * Runs inventories through a DordavoReader connected to a StandinReader loaded with sample tags,
 * and checks what reaches the tag, spatial and event listeners. Each test starts its own
 * StandinReader through connect, which also registers the tag report listener and returns default
 * settings to modify and apply. Reports and events land in blocking queues that nextReport,
 * awaitTag and epcsSeen read with timeouts, and the StandinReader is stopped after each test.
 */
package com.dordavo.octane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.reader.StandinReader;

class InventoryTest {
	private static final String HOST = "127.0.0.1";
	private static final String TAGS = "stubs/reader-tags.txt";
	private static final String TAG1 = "E2801160600002084A3B1C01";

	private StandinReader standin;
	private final DordavoReader reader = new DordavoReader(HOST, "stand-in");
	/**
	 * Filled by the tag report listener registered in connect; tests clear it before counting what
	 * a new run reports.
	 */
	private final BlockingQueue<TagReport> reports = new LinkedBlockingQueue<>();
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

	@AfterEach
	void stopStandin() {
		reader.disconnect();
		standin.stop();
	}

	/** Starts the stand-in with the sample tags, connects and returns its default settings. */
	private Settings connect(ReaderModel model) throws Exception {
		standin = new StandinReader(HOST, 0, 0, model.getValue(), TAGS);
		standin.start();
		reader.connect(HOST, standin.getLlrpPort());
		// Registered before any test calls start, so reports from the first inventory are caught.
		reader.setTagReportListener((r, report) -> reports.add(report));
		return reader.queryDefaultSettings();
	}

	private TagReport nextReport() throws InterruptedException {
		// A report must arrive within 5 s; otherwise the assertion fails instead of blocking the
		// test.
		TagReport report = reports.poll(5, TimeUnit.SECONDS);
		assertNotNull(report);
		return report;
	}

	/** Waits for the tag on the antenna, skipping others. */
	private Tag awaitTag(String epc, int antenna) throws InterruptedException {
		// Loops until a matching tag appears; a 5 s gap between reports ends it through
		// nextReport's assertion, so it can't hang.
		while (true) {
			for (Tag tag : nextReport().getTags()) {
				// EPCs are compared ignoring case, and the tag must also be on the given antenna
				// port.
				if (tag.getEpc().toHexString().equalsIgnoreCase(epc) && tag.getAntennaPortNumber() == antenna) {
					return tag;
				}
			}
		}
	}

	private void await(String event) throws InterruptedException {
		DordavoReaderTest.await(events, event);
	}

	/** The EPCs reported in the next half second of inventory. */
	private Set<String> epcsSeen() throws Exception {
		// Clearing first drops reports from before the call, so only the next 500 ms count.
		reports.clear();
		Thread.sleep(500);
		Set<String> epcs = new TreeSet<>();
		// A TreeSet of uppercase EPCs counts each tag once however often it was reported, and
		// compares equal to the Set.of values the tests expect.
		reports.forEach(report -> report.getTags().forEach(tag -> epcs.add(tag.getEpc().toHexString().toUpperCase())));
		return epcs;
	}

	@Test
	void o6TagsWithTheRequestedContentsReachTheListenerInEachReportMode() throws Exception {
		Settings settings = connect(ReaderModel.SpeedwayR420);
		ReportConfig contents = settings.getReport();
		contents.setMode(ReportMode.Individual);
		contents.setIncludeAntennaPortNumber(true);
		contents.setIncludePeakRssi(true);
		contents.setIncludeFastId(true);
		contents.setIncludePcBits(true);
		contents.setIncludeCrc(true);
		contents.setIncludeChannel(true);
		contents.setIncludeSeenCount(true);
		contents.setIncludeFirstSeenTime(true);
		contents.setIncludePhaseAngle(true);
		contents.setIncludeDopplerFrequency(true);
		contents.setIncludeTxPower(true);
		contents.setIncludeGpsCoordinates(true);
		contents.setIncludeXpcWords(true);
		TagReadOp read = new TagReadOp();
		read.setMemoryBank(MemoryBank.User);
		read.setWordPointer((short) 1);
		read.setWordCount((short) 2);
		// The optimized read asks for 2 words starting at word 1 of User memory, so its result is
		// 4 bytes, 8 hex digits.
		contents.getOptimizedReadOps().add(read);
		reader.applySettings(settings);
		reader.start();

		// Individual mode delivers tags report by report; awaitTag skips reports until this tag
		// arrives on antenna 1.
		Tag tag = awaitTag(TAG1, 1);
		assertEquals(-48.5, tag.getPeakRssiInDbm());
		assertEquals("E2801160200074A1B2C30001", tag.getTid().toHexString().toUpperCase());
		assertEquals(0x3000, tag.getPcBits());
		assertTrue(tag.isCrcPresent() && tag.isChannelInMhzPresent() && tag.isFirstSeenTimePresent()
				&& tag.isRfPhaseAnglePresent() && tag.isRfDopplerFrequencyPresent());
		// Last-seen time was not requested, so it must be absent while every requested field is
		// present.
		assertFalse(tag.isLastSeenTimePresent());
		assertEquals(1, tag.getTagSeenCount());
		assertEquals(3000, tag.getTxPower());
		assertEquals(47.6062, tag.getGpsCoodinates().getLatitude(), 1e-6);
		assertEquals("456789AB", tag.getReadOperationResults().get(0).getData().toHexString().toUpperCase());
		assertEquals("2000", awaitTag("300833B2DDD9014000000003", 2).getXpc().toHexString());

		reader.stop();
		contents.setMode(ReportMode.BatchAfterStop);
		// A 300 ms duration auto-stop ends the run by itself, and BatchAfterStop then delivers its
		// tags as one report.
		settings.getAutoStop().setMode(AutoStopMode.Duration);
		settings.getAutoStop().setDurationInMs(300);
		reader.applySettings(settings);
		// Drops individual reports still queued from the first run, so the next report is the
		// batch.
		reports.clear();
		reader.start();
		TagReport batch = nextReport();
		assertEquals(7, batch.getTags().size());
		// The batch covers the whole 300 ms run, so the first tag's seen count is expected to be
		// above 1.
		assertTrue(batch.getTags().get(0).getTagSeenCount() > 1);

		contents.setMode(ReportMode.WaitForQuery);
		settings.getAutoStop().setMode(AutoStopMode.None);
		reader.applySettings(settings);
		reader.start();
		// WaitForQuery holds reports back: none arrive in 500 ms until queryTags asks for them.
		assertTrue(epcsSeen().isEmpty());
		reader.queryTags();
		assertEquals(7, nextReport().getTags().size());
	}

	@Test
	void o12LocationAndDirectionReportsReachTheirListeners() throws Exception {
		// The XArray model is used because location and direction reports need a spatial reader.
		Settings settings = connect(ReaderModel.XArray);
		BlockingQueue<Object> spatial = new LinkedBlockingQueue<>();
		reader.setLocationReportListener((r, report) -> spatial.add(report));
		reader.setDirectionReportListener((r, report) -> spatial.add(report));
		reader.setDiagnosticsReportListener((r, report) -> spatial.add(report));
		settings.getSpatialConfig().setMode(SpatialMode.Location);
		LocationConfig location = settings.getSpatialConfig().getLocation();
		location.setEntryReportEnabled(true);
		location.setDiagnosticReportEnabled(true);
		reader.applySettings(settings);
		reader.start();

		// The first spatial report is expected to be TAG1's entry at x = 120 cm, y = -40 cm.
		LocationReport located = (LocationReport) spatial.poll(5, TimeUnit.SECONDS);
		assertEquals(TAG1, located.getEpc().toHexString().toUpperCase());
		assertEquals(LocationReportType.Entry, located.getReportType());
		assertEquals(120, located.getLocationXCm());
		assertEquals(-40, located.getLocationYCm());
		assertTrue(spatial.poll(5, TimeUnit.SECONDS) instanceof LocationReport); // the other two tags with a location
		assertTrue(spatial.poll(5, TimeUnit.SECONDS) instanceof LocationReport);
		// Diagnostic reporting was enabled, so a DiagnosticReport follows the three location
		// reports.
		assertTrue(spatial.poll(5, TimeUnit.SECONDS) instanceof DiagnosticReport);

		reader.stop();
		settings.getSpatialConfig().setMode(SpatialMode.Direction);
		DirectionConfig direction = settings.getSpatialConfig().getDirection();
		direction.enableSector((short) 2);
		direction.enableSector((short) 5);
		direction.setEntryReportEnabled(true);
		reader.applySettings(settings);
		// Drops location or diagnostic reports still queued, so the next item is a
		// DirectionReport.
		spatial.clear();
		reader.start();
		DirectionReport directed = (DirectionReport) spatial.poll(5, TimeUnit.SECONDS);
		assertEquals(TAG1, directed.getEpc().toHexString().toUpperCase());
		// Only sectors 2 and 5 are enabled, and TAG1 is expected to be first seen in 2 and last
		// read in 5.
		assertEquals(2, directed.getFirstSeenSector());
		assertEquals(5, directed.getLastReadSector());
		assertEquals(DirectionReportType.ENTRY_REPORT, directed.getReportType());
		// No second report may arrive within 200 ms after TAG1's entry.
		assertNull(spatial.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	void filtersExcludeTheTagsTheyDoNotSelect() throws Exception {
		Settings settings = connect(ReaderModel.SpeedwayR420);
		settings.getReport().setMode(ReportMode.Individual);
		FilterSettings filters = settings.getFilters();
		filters.setMode(TagFilterMode.OnlyFilter1);
		filters.getTagFilter1().setMemoryBank(MemoryBank.Epc);
		filters.getTagFilter1().setBitPointer(BitPointers.Epc);
		// Filter 1 keeps tags whose EPC, from the EPC bit pointer on, begins with E280; two sample
		// tags match.
		filters.getTagFilter1().setTagMask("E280");
		filters.getTagFilter1().setFilterOp(TagFilterOp.Match);
		reader.applySettings(settings);
		reader.start();
		assertEquals(Set.of(TAG1, "E2801160600002084A3B1C02"), epcsSeen());

		filters.getTagFilter1().setFilterOp(TagFilterOp.NotMatch);
		filters.setTagFilter2(new TagFilter());
		filters.getTagFilter2().setMemoryBank(MemoryBank.Tid);
		filters.getTagFilter2().setBitPointer(0);
		filters.getTagFilter2().setTagMask("E2003412");
		filters.getTagFilter2().setFilterOp(TagFilterOp.Match);
		// Both filters must hold now: EPC not beginning with E280 and TID beginning with E2003412,
		// which leaves one tag.
		filters.setMode(TagFilterMode.Filter1AndFilter2);
		reader.applySettings(settings);
		reader.start();
		assertEquals(Set.of("300833B2DDD9014000000003"), epcsSeen());

		filters.getTagFilter1().setFilterOp(TagFilterOp.Match);
		filters.getTagFilter2().setFilterOp(TagFilterOp.NotMatch);
		// Applied without starting, only to check that querySettings reads the filter mode back
		// unchanged.
		reader.applySettings(settings);
		assertEquals(TagFilterMode.Filter1AndFilter2, reader.querySettings().getFilters().getMode());
		filters.setMode(TagFilterMode.Filter1OrFilter2);
		reader.applySettings(settings);
		reader.start();
		// Either filter is enough now: EPC beginning with E280 or TID not beginning with E2003412,
		// giving three tags.
		assertEquals(Set.of(TAG1, "E2801160600002084A3B1C02", "AAAA0000000000000000BEEF"), epcsSeen());
		assertEquals(TagFilterMode.Filter1OrFilter2, reader.querySettings().getFilters().getMode());
	}

	@Test
	void heldReportsAreDeliveredOnResume() throws Exception {
		Settings settings = connect(ReaderModel.SpeedwayR420);
		settings.getReport().setMode(ReportMode.Individual);
		settings.setHoldReportsOnDisconnect(true);
		reader.applySettings(settings);
		reader.start();
		// Waiting for one report makes sure the inventory is running before the disconnect.
		nextReport();
		reader.disconnect();
		Thread.sleep(200);
		reader.connect(HOST, standin.getLlrpPort());
		// Reports held during the disconnect are not delivered on reconnect alone;
		// resumeEventsAndReports releases them.
		assertTrue(epcsSeen().isEmpty());
		reader.resumeEventsAndReports();
		// Four distinct EPCs come back, each counted once however many held reports name it.
		assertEquals(4, epcsSeen().size());
	}

	@Test
	void o11InventoryEventsReachTheirListeners() throws Exception {
		Settings settings = connect(ReaderModel.SpeedwayR420);
		// A buffer of only 10 reports lets the reports held during the 300 ms disconnect fill it,
		// raising the warning and overflow events after resume.
		standin.setReportBufferSize(10);
		reader.setReaderStartListener((r, e) -> events.add("start"));
		reader.setReaderStopListener((r, e) -> events.add("stop"));
		reader.setEndOfCycleListener(r -> events.add("end of cycle"));
		reader.setAntennaStartListener((r, e) -> events.add("antenna " + e.getPortNumber()));
		reader.setBufferWarningListener((r, e) -> events.add("warning " + e.getPercentFull()));
		reader.setBufferOverflowListener((r, e) -> events.add("overflow"));
		settings.setEndOfCycleEvent(true);
		settings.setStartOfAntennaEvent(true);
		settings.setHoldReportsOnDisconnect(true);
		reader.applySettings(settings);
		reader.start();
		// await skips other events, so these must arrive in this order: start, antenna 1's start,
		// then the end of a cycle.
		await("start");
		await("antenna 1");
		await("end of cycle");

		reader.disconnect();
		Thread.sleep(300);
		reader.connect(HOST, standin.getLlrpPort());
		reader.resumeEventsAndReports();
		// The warning reports 80 percent full and must come before the overflow.
		await("warning 80");
		await("overflow");
		reader.stop();
		await("stop");
		// Starting again after the stop must raise a new start event.
		reader.start();
		await("start");
	}
}
