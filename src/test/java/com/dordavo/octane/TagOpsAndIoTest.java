/*
 * Drives DordavoReader over LLRP against a StandinReader loaded from stubs/reader-tags.txt,
 * testing tag memory ops, lock, kill, vendor ops, op-sequence management, GPIO, status and the
 * beacon. JUnit creates a new instance for each test, so each test gets a fresh StandinReader,
 * fresh tag memory and a fresh reader. connect applies the default settings with the first GPI
 * enabled and sets listeners that fill the queues. Tag tests go through run, which adds a one-shot
 * sequence, inventories until one op report arrives, then stops; result pulls each op's status.
 * I/O tests set a value on one side, either standin.io or the reader, and read it back on the
 * other.
 */
package com.dordavo.octane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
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
	/** Tag 1: no passwords, user memory 0123456789ABCDEF; tag 2: access password 12345678. */
	private static final String TAG1 = "E2801160600002084A3B1C01", TAG2 = "E2801160600002084A3B1C02";

	private final StandinReader standin = new StandinReader(HOST, 0, 0, ReaderModel.SpeedwayR420.getValue(),
			"stubs/reader-tags.txt");
	private final DordavoReader reader = new DordavoReader(HOST, "stand-in");
	/**
	 * Text of GPI and antenna events, added by listeners that the I/O tests register.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
	/**
	 * Filled by the op-complete listener set in connect; run clears it before each use.
	 */
	private final BlockingQueue<TagOpReport> opReports = new LinkedBlockingQueue<>();
	/**
	 * Filled by the tag report listener; only the kill test reads it.
	 */
	private final BlockingQueue<TagReport> tagReports = new LinkedBlockingQueue<>();

	@BeforeEach
	void connect() throws Exception {
		// The status test later expects exactly these values: 41 degrees, tilt x 3 and y -2, and
		// two antenna hubs.
		standin.io.configure(Map.of("--temperature", "41", "--tilt", "3,-2", "--hubs", "2"));
		standin.start();
		reader.connect(HOST, standin.getLlrpPort());
		Settings settings = reader.queryDefaultSettings();
		// Enables the first GPI in the default settings; the input tests toggle port 1 and expect
		// its events and state.
		settings.getGpis().get(0).setIsEnabled(true);
		settings.getReport().setMode(ReportMode.Individual);
		reader.applySettings(settings);
		reader.setTagOpCompleteListener((r, report) -> opReports.add(report));
		reader.setTagReportListener((r, report) -> tagReports.add(report));
	}

	/** Adds a sequence of the ops for the tag with this EPC, run once or until deleted. */
	private TagOpSequence add(String epc, boolean once, SequenceState state, TagOp... ops) throws Exception {
		TagOpSequence sequence = new TagOpSequence();
		sequence.setState(state);
		sequence.getOps().addAll(List.of(ops));
		// With once, the ExecutionCount trigger ends the sequence after it has run; None keeps it
		// running until deleteOpSequence removes it, which the sequence test relies on.
		sequence.setSequenceStopTrigger(once ? SequenceTriggerType.ExecutionCount : SequenceTriggerType.None);
		sequence.setTargetTag(new TargetTag());
		// The sequence targets the tag whose EPC data equals epc.
		sequence.getTargetTag().setBitPointer(BitPointers.Epc);
		sequence.getTargetTag().setData(epc);
		reader.addOpSequence(sequence);
		return sequence;
	}

	/** Runs the ops once on the tag during an inventory; returns their results, null if none come. */
	private List<TagOpResult> run(String epc, TagOp... ops) throws Exception {
		// Clearing first keeps a late report from an earlier run from being taken as this run's
		// report.
		opReports.clear();
		add(epc, true, SequenceState.Active, ops);
		reader.start();
		// Waits up to five seconds for the first report; the reader is stopped either way, so the
		// next run starts its own inventory.
		TagOpReport report = opReports.poll(5, TimeUnit.SECONDS);
		reader.stop();
		return report == null ? null : report.getResults();
	}

	private static TagReadOp read(MemoryBank bank, int pointer, int count) {
		TagReadOp read = new TagReadOp();
		read.setMemoryBank(bank);
		read.setWordPointer((short) pointer);
		read.setWordCount((short) count);
		return read;
	}

	private static TagWriteOp write(MemoryBank bank, int pointer, String hex, String password) throws Exception {
		TagWriteOp write = new TagWriteOp();
		write.setMemoryBank(bank);
		write.setWordPointer((short) pointer);
		write.setData(TagData.fromHexString(hex));
		write.setAccessPassword(TagData.fromHexString(password));
		return write;
	}

	/**
	 * Looks up getResult by reflection on the runtime class, so one helper returns the status of
	 * any result subclass, each with its own result type, without a cast.
	 */
	private static Object result(List<TagOpResult> results, int index) throws Exception {
		return results.get(index).getClass().getMethod("getResult").invoke(results.get(index));
	}

	@Test
	void o7WritesWordsAndReadsThemBack() throws Exception {
		// Worked example: user memory starts as 0123 4567 89AB CDEF, and CAFEBABE is two 16-bit
		// words written at word 1, so reading words 0 to 3 gives 0123 CAFE BABE CDEF.
		List<TagOpResult> results = run(TAG1, write(MemoryBank.User, 1, "CAFEBABE", "00000000"),
				read(MemoryBank.User, 0, 4));
		assertEquals(WriteResultStatus.Success, result(results, 0));
		assertEquals(2, ((TagWriteOpResult) results.get(0)).getNumWordsWritten());
		assertEquals(ReadResultStatus.Success, result(results, 1));
		assertEquals("0123CAFEBABECDEF", ((TagReadOpResult) results.get(1)).getData().toHexString().toUpperCase());

		// 16 words of 16 bits make the 256 bits, and EpcLengthInWords must read back the length
		// that AdjustPcBits put into the PC word.
		short pcBits = PcBits.AdjustPcBits((short) 0x3000, (short) 16); // for a 256-bit EPC
		assertEquals(16, PcBits.EpcLengthInWords(pcBits));
	}

	@Test
	void lockedMemoryNeedsTheAccessPasswordAndAWrongOneGetsNoResponse() throws Exception {
		TagLockOp lock = new TagLockOp();
		lock.setUserLockType(TagLockState.Lock);
		lock.setAccessPassword(TagData.fromHexString("12345678"));
		assertEquals(LockResultStatus.Success, result(run(TAG2, lock), 0));
		// The three writes run in order within one sequence, after the lock set by the previous
		// run.
		List<TagOpResult> results = run(TAG2, write(MemoryBank.User, 0, "AAAA", "00000000"),
				write(MemoryBank.User, 0, "BBBB", "12345678"), write(MemoryBank.User, 0, "CCCC", "87654321"));
		assertEquals(WriteResultStatus.TagMemoryLockedError, result(results, 0));
		assertEquals(WriteResultStatus.Success, result(results, 1));
		assertEquals(WriteResultStatus.NoResponseFromTag, result(results, 2));
	}

	@Test
	void aKilledTagIsNoLongerSeen() throws Exception {
		TagKillOp kill = new TagKillOp();
		kill.setKillPassword(TagData.fromHexString("0000AAAA"));
		// The first kill fails because the tag's kill password is still zero; writing 0000AAAA to
		// Reserved words 0 and 1 sets it, and then the same kill op succeeds.
		assertEquals(KillResultStatus.ZeroKillPasswordError, result(run(TAG1, kill), 0));
		assertEquals(WriteResultStatus.Success, result(run(TAG1, write(MemoryBank.Reserved, 0, "0000AAAA", "00000000")), 0));
		assertEquals(KillResultStatus.Success, result(run(TAG1, kill), 0));

		reader.start();
		// Reports from before the clear are dropped; the next 300 ms must bring reports of the
		// other tags, and none of them may be TAG1.
		tagReports.clear();
		Thread.sleep(300);
		assertFalse(tagReports.isEmpty());
		tagReports.forEach(report -> report.getTags()
				.forEach(tag -> assertFalse(tag.getEpc().toHexString().equalsIgnoreCase(TAG1))));
	}

	@Test
	void o7VendorOpsPermalockMarginReadQtAndAuthenticate() throws Exception {
		TagBlockPermalockOp permalock = new TagBlockPermalockOp();
		// Permalocks user-memory block 1; the next two writes show word 2 refused as locked while
		// word 0 can still be written.
		permalock.setBlockMask(BlockPermalockMask.fromBlockNumber((short) 1));
		TagMarginReadOp margin = new TagMarginReadOp();
		margin.setMemoryBank(MemoryBank.User);
		margin.setMarginMask(new MarginReadMask());
		// By the time this op runs, word 0 holds FFFF rather than its starting 0123, and the
		// margin read against mask 0123 reports Failure.
		margin.getMarginMask().setMaskFromHexString("0123");
		TagQtSetOp qtSet = new TagQtSetOp();
		qtSet.setAccessRange(QtAccessRange.ShortRange);
		qtSet.setDataProfile(QtDataProfile.Public);
		qtSet.setPersistence(QtPersistence.Permanent);
		TagDordavoAuthenticateOp authenticate = new TagDordavoAuthenticateOp();
		authenticate.setChallengeMessage(TagData.fromHexString("010203040506"));
		List<TagOpResult> results = run(TAG1, permalock, write(MemoryBank.User, 2, "FFFF", "00000000"),
				write(MemoryBank.User, 0, "FFFF", "00000000"), margin, qtSet, new TagQtGetOp(), authenticate);

		assertEquals(BlockPermalockResult.Success, result(results, 0));
		assertEquals(WriteResultStatus.TagMemoryLockedError, result(results, 1));
		assertEquals(WriteResultStatus.Success, result(results, 2));
		assertEquals(MarginReadResult.Failure, result(results, 3));
		assertEquals(QtSetConfigResultStatus.Success, result(results, 4));
		TagQtGetOpResult qt = (TagQtGetOpResult) results.get(5);
		assertEquals(QtAccessRange.ShortRange, qt.getAccessRange());
		assertEquals(QtDataProfile.Public, qt.getDataProfile());
		TagDordavoAuthenticateOpResult auth = (TagDordavoAuthenticateOpResult) results.get(6);
		assertEquals(DordavoAuthenticateResult.Success, auth.getResult());
		// Each op result carries the ID of the sequence it ran in, so the last op's ID matches the
		// first op's.
		assertEquals(results.get(0).getSequenceId(), auth.getSequenceId(), "the sequence's (non-zero) ID");
		assertEquals("E2801160200074A1", auth.getResponseTid().toHexString().toUpperCase());
		// Only the length of the cypher response is checked: four words.
		assertEquals(4, auth.getResponseCypherMessage().toWordList().size());
	}

	@Test
	void aSequenceAddedDisabledRunsOnceEnabledADeletedOneNoLongerAndOpsOnAMissingTagNever() throws Exception {
		TagOpSequence sequence = add(TAG1, false, SequenceState.Disabled, read(MemoryBank.Tid, 0, 2));
		// DEADBEEF matches no tag the reader sees, so this active sequence yields no report even
		// while inventory runs; both sequences still count as access specs.
		add("DEADBEEF", false, SequenceState.Active, read(MemoryBank.Tid, 0, 2));
		assertEquals(2, reader.getAccessSpec().getAccessSpecList().size());
		reader.start();
		// Neither sequence reports within 300 ms: one is disabled and the other matches no tag.
		assertNull(opReports.poll(300, TimeUnit.MILLISECONDS));
		// Once enabled, the TAG1 sequence has no stop trigger and runs on each sighting; one
		// report is enough to show that it runs.
		reader.enableOpSequence(sequence.getId());
		assertNotNull(opReports.poll(5, TimeUnit.SECONDS));
		reader.deleteOpSequence(sequence.getId());
		Thread.sleep(100); // reports already on their way
		opReports.clear();
		assertNull(opReports.poll(300, TimeUnit.MILLISECONDS));
		// Only the DEADBEEF sequence's access spec remains.
		assertEquals(1, reader.getAccessSpec().getAccessSpecList().size());
		reader.deleteAllOpSequences();
		assertTrue(reader.getAccessSpec().getAccessSpecList().isEmpty());
	}

	@AfterEach
	void disconnect() {
		// Disconnects before stopping the StandinReader, whatever the outcome of the test.
		reader.disconnect();
		standin.stop();
	}

	@Test
	void o8SetsAnOutputAndReceivesInputChanges() throws Exception {
		reader.setGpiChangeListener((r, e) -> events.add("gpi " + e.getPortNumber() + " " + e.isState()));
		// The state of output 3 is read back from standin.io after each set.
		reader.setGpo(3, true);
		assertTrue(standin.io.getGpo(3));
		reader.setGpo(3, false);
		assertFalse(standin.io.getGpo(3));

		// Each input change must arrive as its own event, in order, within five seconds.
		standin.io.setGpi(1, true);
		assertEquals("gpi 1 true", events.poll(5, TimeUnit.SECONDS));
		standin.io.setGpi(1, false);
		assertEquals("gpi 1 false", events.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void o9QueriesTheStatusAndO11ReportsAnAntennaDisconnected() throws Exception {
		reader.setAntennaChangeListener((r, e) -> events.add("antenna " + e.getPortNumber() + " " + e.getState()));
		// Port 1 is set high here so that the status query below finds it on.
		standin.io.setGpi(1, true);
		// Only antenna 2 goes down; antenna 4 must still read connected.
		standin.io.setAntennaConnected(2, false);
		assertEquals("antenna 2 AntennaDisconnected", events.poll(5, TimeUnit.SECONDS));

		Status status = reader.queryStatus();
		assertTrue(status.getIsConnected());
		// This test never starts the reader, so the reader is not singulating.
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
		// turnBeaconOn takes milliseconds: 5000 shows as 5 seconds in standin.io, and turning the
		// beacon off resets it to 0.
		reader.turnBeaconOn(5000);
		assertEquals(5, standin.io.getBeaconSeconds());
		reader.turnBeaconOff();
		assertEquals(0, standin.io.getBeaconSeconds());
	}
}
