/*
 * The start method schedules three periodic jobs on a three-thread pool: the connection monitor, a
 * watchdog that marks the reader for reconnect when keepalives stop, and the uptime checker.
 * configureReader clears old specs, sends one SET_READER_CONFIG built from the configuration, then
 * adds and enables a single ROSpec and asks for held reports. Incoming messages go through
 * messageReceived. Keepalives refresh keepAliveTime and are acknowledged, tag reports pass through
 * the prefix filters to the barcode listener, and GPI events go to the GPI listener. Fields read
 * by several threads are volatile or atomic.
 */
package com.jalrovik;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.llrp.ltk.generated.custom.enumerations.DordavoFixedFrequencyMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoInventorySearchType;
import org.llrp.ltk.generated.custom.enumerations.DordavoLowDutyCycleMode;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS;
import org.llrp.ltk.generated.custom.parameters.DordavoFixedFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoInventorySearchMode;
import org.llrp.ltk.generated.custom.parameters.DordavoLowDutyCycle;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.GPIPortState;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.EPCParameter;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.KEEPALIVE_ACK;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.KeepaliveSpec;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.RFReceiver;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

import com.jalrovik.dtos.UHFAntenna;
import com.jalrovik.dtos.UHFFrequency;
import com.jalrovik.dtos.UHFReaderConfiguration;
import com.jalrovik.dtos.UHFTagFilter;
import com.jalrovik.dtos.UniqueItem;
import com.jalrovik.exception.UHFReaderNotAvailableException;
import com.jalrovik.executors.ConnectionMonitoringTask;
import com.jalrovik.executors.UptimeSecondsCheckerTask;
import com.jalrovik.listener.ABSBarcodeListener;
import com.jalrovik.listener.ABSUHFReaderConnectionStatusListener;
import com.jalrovik.listener.gpio.ABSGPIChangeEvent;
import com.jalrovik.listener.gpio.ABSGPIChangeListener;

/**
 * A UHF reader on LLRP: configured from its {@link UHFReaderConfiguration}, it passes the tags it
 * reads to the barcode listener, its GPI changes to the GPI listener and the state of its connection
 * to the status listener. Once started, a {@link ConnectionMonitoringTask} connects it and keeps it
 * connected and an {@link UptimeSecondsCheckerTask} follows its uptime.
 */
public class UHFReader implements LLRPEndpoint {
	/**
	 * Serves both as the period the reader is told to send keepalives at and as the delay of the
	 * monitor and watchdog jobs. With the 5000 ms timeout, about five missed keepalives make the
	 * reader count as disconnected.
	 */
	public static final int KEEPALIVE_PERIOD_MS = 1000;
	/** Without a KEEPALIVE for this long the reader counts as disconnected. */
	public static final int KEEPALIVE_TIMEOUT_MS = 5000;
	public static final int UPTIME_CHECK_PERIOD_S = 60;
	/**
	 * ADD_ROSPEC and ENABLE_ROSPEC must use this same id.
	 */
	private static final int ROSPEC_ID = 1;

	private final UHFReaderConfiguration uhfReaderConfiguration;
	private final List<UHFTagFilter> uhfTagFilters;
	/**
	 * Built with this object as its endpoint. No connection is made until reconnectReader.
	 */
	private final ABSLLRPConnector connector;
	/** Set until the connection is (re)established; the tasks share it. */
	private final AtomicBoolean markedForEstablishConnection = new AtomicBoolean(true);
	/**
	 * This class only creates the value, starting at 0. Reads and writes go through
	 * getUptimeSecondsAtReaderStartup.
	 */
	private final AtomicLong uptimeSecondsAtReaderStartup = new AtomicLong();
	/**
	 * Incremented before every send and transact, so message ids run 1, 2, 3 and so on and stay
	 * distinct across threads.
	 */
	private final AtomicLong messageId = new AtomicLong();
	private final ConnectionMonitoringTask connectionMonitoringTask;
	/**
	 * Three threads, one for each job scheduled in start.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);
	/**
	 * Null until the first reconnectReader or keepalive. It is written by the thread that receives
	 * messages and read by the watchdog.
	 */
	private volatile LocalDateTime keepAliveTime;
	/**
	 * Listeners can be replaced at any time. Each use copies the field to a local first, so the
	 * null check and the call see the same listener.
	 */
	private volatile ABSBarcodeListener barcodeListener;
	private volatile ABSGPIChangeListener gpiChangeListener;
	private volatile ABSUHFReaderConnectionStatusListener connectionStatusListener;

	protected Logger logger = LogManager.getLogger(UHFReader.class);

	/**
	 * @param uhfReaderConfiguration	the reader's address, LLRP port, transaction timeout and settings
	 * @param uhfTagFilters	a tag is passed on by the first filter whose scan prefix its EPC (upper-case hex) starts with
	 */
	public UHFReader(UHFReaderConfiguration uhfReaderConfiguration, List<UHFTagFilter> uhfTagFilters) {
		this.uhfReaderConfiguration = uhfReaderConfiguration;
		this.uhfTagFilters = uhfTagFilters;
		this.connector = new ABSLLRPConnector(this, uhfReaderConfiguration.getIpAddress(),
				uhfReaderConfiguration.getPortNumber(), uhfReaderConfiguration.getTimeoutPeriod());
		this.connectionMonitoringTask = new ConnectionMonitoringTask(this);
	}

	/**
	 * Connects and configures the reader in the background, keeps it connected and follows its uptime.
	 */
	public void start() {
		// The first run has no delay. Fixed delay means each next run waits a full period after
		// the previous one ends, so a slow connect never causes runs to pile up.
		scheduler.scheduleWithFixedDelay(connectionMonitoringTask, 0, KEEPALIVE_PERIOD_MS, TimeUnit.MILLISECONDS);
		scheduler.scheduleWithFixedDelay(() -> {
			// Acts only while no reconnect is pending, so a connection still being set up is not
			// marked again. Example: with the last keepalive at 10:00:00, a check at 10:00:05.5
			// finds the reader disconnected and marks it.
			if (!markedForEstablishConnection.get() && !isReaderConnected()) {
				connectionMonitoringTask.markForReconnect();
			}
		}, KEEPALIVE_PERIOD_MS, KEEPALIVE_PERIOD_MS, TimeUnit.MILLISECONDS);
		// The first uptime check runs 60 seconds after start.
		scheduler.scheduleWithFixedDelay(new UptimeSecondsCheckerTask(this), UPTIME_CHECK_PERIOD_S,
				UPTIME_CHECK_PERIOD_S, TimeUnit.SECONDS);
	}

	/**
	 * Stops the tasks and closes the connection.
	 */
	public void stop() {
		// shutdownNow interrupts running jobs and drops pending ones. The pool cannot be reused,
		// so calling start again on this object throws RejectedExecutionException.
		scheduler.shutdownNow();
		connector.disconnect();
	}

	/**
	 * Closes the connection if still open and connects again.
	 *
	 * @throws LLRPConnectionAttemptFailedException	when the reader refuses the connection
	 */
	public void reconnectReader() throws LLRPConnectionAttemptFailedException {
		// The old connection is dropped first. If connect then throws, keepAliveTime keeps its
		// previous value.
		connector.disconnect();
		connector.connect();
		// Counts the new connection as a keepalive, which gives isReaderConnected five seconds of
		// grace before the first real keepalive arrives.
		keepAliveTime = LocalDateTime.now();
	}

	/**
	 * @return whether the connection is open and the last KEEPALIVE came in time
	 */
	public boolean isReaderConnected() {
		LocalDateTime last = keepAliveTime;
		// Example: with last at 12:00:00.000, a check at 12:00:04.999 gives a cutoff of
		// 11:59:59.999, so the result is connected. At 12:00:05.000 the cutoff equals last,
		// isAfter is false, and the result is disconnected. The L suffix keeps 5000 × 1,000,000
		// from overflowing int.
		return connector.isConnected() && last != null
				&& last.isAfter(LocalDateTime.now().minusNanos(KEEPALIVE_TIMEOUT_MS * 1_000_000L));
	}

	/**
	 * Applies the configuration to the reader and starts its inventory: antennas, frequencies, search
	 * mode, session, reader mode, low duty cycle, keepalives, held events and reports, GPI events.
	 */
	public void configureReader() throws Exception {
		UHFReaderConfiguration c = uhfReaderConfiguration;
		// Sent before the configuration message, which carries the custom parameters built below.
		transact(new DORDAVO_ENABLE_EXTENSIONS());
		DELETE_ROSPEC deleteROSpec = new DELETE_ROSPEC();
		// In LLRP, id 0 deletes every ROSpec (and, below, every AccessSpec). This keeps ADD_ROSPEC
		// with id 1 from clashing with a spec left over from an earlier session.
		deleteROSpec.setROSpecID(new UnsignedInteger(0));
		transact(deleteROSpec);
		DELETE_ACCESSSPEC deleteAccessSpec = new DELETE_ACCESSSPEC();
		deleteAccessSpec.setAccessSpecID(new UnsignedInteger(0));
		transact(deleteAccessSpec);

		SET_READER_CONFIG config = new SET_READER_CONFIG();
		// Not resetting to factory defaults keeps reader settings that this message does not
		// include.
		config.setResetToFactoryDefault(new Bit(false));
		// The first active frequency supplies the hop table and channel for every antenna. With no
		// active frequency, both fall back to 1.
		UHFFrequency hopping = c.getUhfFrequencies().stream().filter(UHFFrequency::isActive).findFirst().orElse(null);
		UnsignedShortArray channels = new UnsignedShortArray();
		// Holds all active channel indexes in configuration order, for the fixed frequency list.
		c.getUhfFrequencies().stream().filter(UHFFrequency::isActive)
				.forEach(f -> channels.add(new UnsignedShort(f.getChannelIndex())));
		UnsignedShortArray antennaIds = new UnsignedShortArray();
		for (UHFAntenna antenna : c.getUhfAntennas()) {
			// Inactive antennas get no configuration and are left out of antennaIds, so the
			// inventory does not use them. If every antenna is inactive, antennaIds stays empty.
			if (!antenna.isActive()) {
				continue;
			}
			AntennaConfiguration antennaConfiguration = new AntennaConfiguration();
			antennaConfiguration.setAntennaID(new UnsignedShort(antenna.getAntennaNumber()));
			RFTransmitter transmitter = new RFTransmitter();
			transmitter.setTransmitPower(new UnsignedShort(antenna.getTxPowerIndex()));
			transmitter.setHopTableID(new UnsignedShort(hopping == null ? 1 : hopping.getHopTableID()));
			transmitter.setChannelIndex(new UnsignedShort(hopping == null ? 1 : hopping.getChannelIndex()));
			antennaConfiguration.setRFTransmitter(transmitter);
			RFReceiver receiver = new RFReceiver();
			receiver.setReceiverSensitivity(new UnsignedShort(antenna.getRxSensitivityIndex()));
			antennaConfiguration.setRFReceiver(receiver);

			C1G2InventoryCommand inventory = new C1G2InventoryCommand();
			inventory.setTagInventoryStateAware(new Bit(false));
			C1G2RFControl rfControl = new C1G2RFControl();
			rfControl.setModeIndex(new UnsignedShort(c.getReaderMode()));
			rfControl.setTari(new UnsignedShort(0));
			inventory.setC1G2RFControl(rfControl);
			C1G2SingulationControl singulation = new C1G2SingulationControl();
			// The session number is passed as a decimal string. Sessions 0 to 3 fit in two bits.
			singulation.setSession(new TwoBitField(Integer.toString(c.getSessionNumber())));
			singulation.setTagPopulation(new UnsignedShort(32));
			singulation.setTagTransitTime(new UnsignedInteger(0));
			inventory.setC1G2SingulationControl(singulation);
			DordavoInventorySearchMode searchMode = new DordavoInventorySearchMode();
			searchMode.setInventorySearchMode(new DordavoInventorySearchType(c.getSearchMode()));
			inventory.addToCustomList(searchMode);
			DordavoLowDutyCycle lowDutyCycle = new DordavoLowDutyCycle();
			// Low duty cycle is on exactly when the empty-field timeout is above 0. A timeout of 0
			// gives mode 0, and the timeout value is still sent.
			lowDutyCycle.setLowDutyCycleMode(new DordavoLowDutyCycleMode(c.getLdcEmptyFieldTimeout() > 0 ? 1 : 0));
			// u16 on the wire: out of range throws
			lowDutyCycle.setEmptyFieldTimeout(new UnsignedShort(Math.toIntExact(c.getLdcEmptyFieldTimeout())));
			lowDutyCycle.setFieldPingInterval(new UnsignedShort(Math.toIntExact(c.getLdcFieldPingInterval())));
			inventory.addToCustomList(lowDutyCycle);
			// Added when no region is set or the region allows fixed frequency mode.
			if (c.getRegion() == null || !c.getRegion().isDisableFixedFreqMode()) {
				DordavoFixedFrequencyList fixedFrequencies = new DordavoFixedFrequencyList();
				fixedFrequencies.setFixedFrequencyMode(new DordavoFixedFrequencyMode(c.getFreqAutoSet()));
				fixedFrequencies.setChannelList(channels);
				inventory.addToCustomList(fixedFrequencies);
			}
			antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(inventory);
			config.addToAntennaConfigurationList(antennaConfiguration);
			// Collects the id of each antenna configured here for the ROSpec's AISpec.
			antennaIds.add(antennaConfiguration.getAntennaID());
		}

		KeepaliveSpec keepalive = new KeepaliveSpec();
		keepalive.setKeepaliveTriggerType(new KeepaliveTriggerType(KeepaliveTriggerType.Periodic));
		// The reader then sends a KEEPALIVE every second, and messageReceived stamps keepAliveTime
		// on each one.
		keepalive.setPeriodicTriggerValue(new UnsignedInteger(KEEPALIVE_PERIOD_MS));
		config.setKeepaliveSpec(keepalive);
		EventsAndReports eventsAndReports = new EventsAndReports();
		// The reader keeps events and reports after a reconnect until ENABLE_EVENTS_AND_REPORTS
		// arrives, which is sent at the end of this method.
		eventsAndReports.setHoldEventsAndReportsUponReconnect(new Bit(true));
		config.setEventsAndReports(eventsAndReports);
		ReaderEventNotificationSpec notifications = new ReaderEventNotificationSpec();
		EventNotificationState gpiEvents = new EventNotificationState();
		gpiEvents.setEventType(new NotificationEventType(NotificationEventType.GPI_Event));
		gpiEvents.setNotificationState(new Bit(true));
		notifications.addToEventNotificationStateList(gpiEvents);
		config.setReaderEventNotificationSpec(notifications);
		GET_READER_CAPABILITIES getCapabilities = new GET_READER_CAPABILITIES();
		getCapabilities.setRequestedData(new GetReaderCapabilitiesRequestedData(
				GetReaderCapabilitiesRequestedData.General_Device_Capabilities));
		// The GPI count is fetched before the configuration is sent so that ports 1 to N can be
		// listed. With 0 GPIs the loop adds nothing.
		int gpis = ((GET_READER_CAPABILITIES_RESPONSE) transact(getCapabilities)).getGeneralDeviceCapabilities()
				.getGPIOCapabilities().getNumGPIs().intValue();
		for (int port = 1; port <= gpis; port++) {
			GPIPortCurrentState gpi = new GPIPortCurrentState();
			gpi.setGPIPortNum(new UnsignedShort(port));
			// Enables each port so that its changes raise the GPI events turned on above.
			gpi.setConfig(new Bit(true));
			gpi.setState(new GPIPortState(GPIPortState.Unknown));
			config.addToGPIPortCurrentStateList(gpi);
		}
		// Any failed transact throws and stops the sequence, so a rejected configuration leaves no
		// ROSpec added.
		transact(config);

		ADD_ROSPEC addROSpec = new ADD_ROSPEC();
		// The ROSpec is added in the disabled state. ENABLE_ROSPEC with the same id then lets its
		// immediate start trigger begin the inventory.
		addROSpec.setROSpec(inventoryROSpec(antennaIds));
		transact(addROSpec);
		ENABLE_ROSPEC enableROSpec = new ENABLE_ROSPEC();
		enableROSpec.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		transact(enableROSpec);
		// Releases the events and reports the reader held.
		sendEnableEventsAndReportsMessage();
	}

	/** An inventory on the antennas given, started at once, that runs until deleted and reports each tag. */
	private static ROSpec inventoryROSpec(UnsignedShortArray antennaIds) {
		ROSpec roSpec = new ROSpec();
		roSpec.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		roSpec.setPriority(new UnsignedByte(0));
		// LLRP requires a ROSpec to be added in the disabled state.
		roSpec.setCurrentState(new ROSpecState(ROSpecState.Disabled));
		ROBoundarySpec boundary = new ROBoundarySpec();
		ROSpecStartTrigger start = new ROSpecStartTrigger();
		start.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Immediate));
		boundary.setROSpecStartTrigger(start);
		ROSpecStopTrigger stop = new ROSpecStopTrigger();
		// A Null stop trigger with duration 0 keeps the ROSpec running until it is disabled or
		// deleted. The AISpec below uses the same setting.
		stop.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
		stop.setDurationTriggerValue(new UnsignedInteger(0));
		boundary.setROSpecStopTrigger(stop);
		roSpec.setROBoundarySpec(boundary);

		AISpec aiSpec = new AISpec();
		aiSpec.setAntennaIDs(antennaIds);
		AISpecStopTrigger aiStop = new AISpecStopTrigger();
		aiStop.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));
		aiStop.setDurationTrigger(new UnsignedInteger(0));
		aiSpec.setAISpecStopTrigger(aiStop);
		InventoryParameterSpec inventory = new InventoryParameterSpec();
		inventory.setInventoryParameterSpecID(new UnsignedShort(1));
		inventory.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
		aiSpec.addToInventoryParameterSpecList(inventory);
		roSpec.addToSpecParameterList(aiSpec);

		ROReportSpec report = new ROReportSpec();
		// With N set to 1, the reader sends a report after each tag, or when the ROSpec ends.
		report.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
		report.setN(new UnsignedShort(1));
		TagReportContentSelector content = new TagReportContentSelector();
		content.setEnableROSpecID(new Bit(false));
		content.setEnableSpecIndex(new Bit(false));
		content.setEnableInventoryParameterSpecID(new Bit(false));
		// Antenna ID and peak RSSI are the only optional fields enabled. tagRead uses only the
		// EPC.
		content.setEnableAntennaID(new Bit(true));
		content.setEnableChannelIndex(new Bit(false));
		content.setEnablePeakRSSI(new Bit(true));
		content.setEnableFirstSeenTimestamp(new Bit(false));
		content.setEnableLastSeenTimestamp(new Bit(false));
		content.setEnableTagSeenCount(new Bit(false));
		content.setEnableAccessSpecID(new Bit(false));
		report.setTagReportContentSelector(content);
		roSpec.setROReportSpec(report);
		return roSpec;
	}

	/**
	 * Asks the reader for the events and reports it held while disconnected.
	 */
	public void sendEnableEventsAndReportsMessage() {
		// Uses send rather than transact, so the reply's status is not checked.
		send(new ENABLE_EVENTS_AND_REPORTS());
	}

	public void notifyUHFReaderConnectionStatusListener(boolean isConnected) {
		// Does nothing when no status listener is set.
		ABSUHFReaderConnectionStatusListener listener = connectionStatusListener;
		if (listener != null) {
			listener.uhfReaderConnectionStatusChanged(isConnected);
		}
	}

	@Override
	public void messageReceived(LLRPMessage message) {
		if (message instanceof KEEPALIVE) {
			keepAliveTime = LocalDateTime.now();
			KEEPALIVE_ACK ack = new KEEPALIVE_ACK();
			// The ack carries the keepalive's own message id. It goes straight to the connector
			// because send would replace the id with one from the counter.
			ack.setMessageID(message.getMessageID());
			connector.send(ack);
		}
		else if (message instanceof RO_ACCESS_REPORT) {
			for (TagReportData tag : ((RO_ACCESS_REPORT) message).getTagReportDataList()) {
				tagRead(tag);
			}
		}
		else if (message instanceof READER_EVENT_NOTIFICATION) {
			// Notifications for other events carry no GPI event, so gpi is null and they are
			// ignored. The event time is the local time of receipt.
			GPIEvent gpi = ((READER_EVENT_NOTIFICATION) message).getReaderEventNotificationData().getGPIEvent();
			ABSGPIChangeListener listener = gpiChangeListener;
			if (gpi != null && listener != null) {
				ABSGPIChangeEvent event = new ABSGPIChangeEvent();
				event.setPort(gpi.getGPIPortNumber().intValue());
				event.setState(gpi.getGPIEvent().toBoolean());
				event.setTime(System.currentTimeMillis());
				listener.stateGPIChanged(event);
			}
		}
	}

	/** Passes the tag through the first filter whose scan prefix its EPC starts with, rewriting the prefix. */
	private void tagRead(TagReportData tag) {
		EPCParameter epc = tag.getEPCParameter();
		// Upper-casing makes filter prefixes compare against upper-case hex.
		String barcode = (epc instanceof EPC_96 ? ((EPC_96) epc).getEPC().toString() : ((EPCData) epc).getEPC().toString())
				.toUpperCase();
		ABSBarcodeListener listener = barcodeListener;
		// Filters are tried in list order and the first match returns, so tags that match no
		// filter are dropped. Example: with scan "3034", replace "3034" and replaceWith "X", the
		// EPC "3034ABCD" becomes "XABCD".
		for (UHFTagFilter filter : uhfTagFilters) {
			if (listener != null && barcode.startsWith(filter.getScanPrefixFilter())) {
				String replace = filter.getReplacePrefixFilter();
				// The prefix is rewritten only when the barcode also starts with the replace
				// prefix.
				if (replace != null && barcode.startsWith(replace)) {
					barcode = filter.getReplaceWith() + barcode.substring(replace.length());
				}
				// Passes the filter's RSSI offset, not the peak RSSI from the report.
				listener.barcodeReceived(new UniqueItem(barcode, filter.getRssiOffset()));
				return;
			}
		}
	}

	@Override
	public void errorOccured(String message) {
		logger.warn("Reader {}:{} -> {}", uhfReaderConfiguration.getIpAddress(), uhfReaderConfiguration.getPortNumber(), message);
	}

	private void send(LLRPMessage message) {
		message.setMessageID(new UnsignedInteger(messageId.incrementAndGet()));
		connector.send(message);
	}

	/** Transacts the request; throws unless the reader answers it with success. */
	private LLRPMessage transact(LLRPMessage request) throws Exception {
		request.setMessageID(new UnsignedInteger(messageId.incrementAndGet()));
		// A null response means the reader did not answer within the timeout period, or there is
		// no connection.
		LLRPMessage response = connector.transact(request, uhfReaderConfiguration.getTimeoutPeriod());
		if (response == null) {
			throw new UHFReaderNotAvailableException("No LLRP connection to " + uhfReaderConfiguration.getIpAddress());
		}
		// Reflection calls the getLLRPStatus method that the response class defines. A response
		// without that method throws NoSuchMethodException.
		LLRPStatus status = (LLRPStatus) response.getClass().getMethod("getLLRPStatus").invoke(response);
		// Any code other than M_Success throws, with the request name and the reader's error
		// description.
		if (status.getStatusCode().intValue() != StatusCode.M_Success) {
			throw new UHFReaderNotAvailableException(request.getName() + ": " + status.getErrorDescription());
		}
		return response;
	}

	public UHFReaderConfiguration getUHFReaderConfiguration() {
		return uhfReaderConfiguration;
	}

	/**
	 * Returns the live flag shared with the tasks, so changes through it affect the watchdog in
	 * start.
	 */
	public AtomicBoolean getMarkedForEstablishConnection() {
		return markedForEstablishConnection;
	}

	public AtomicLong getUptimeSecondsAtReaderStartup() {
		return uptimeSecondsAtReaderStartup;
	}

	/**
	 * @return when the last KEEPALIVE (or the connection) came, null before the first connection
	 */
	public LocalDateTime getKeepAliveTime() {
		return keepAliveTime;
	}

	/**
	 * Because the field is volatile, the next message handled uses the new listener.
	 */
	public void setBarcodeListener(ABSBarcodeListener barcodeListener) {
		this.barcodeListener = barcodeListener;
	}

	public void setGPIChangeListener(ABSGPIChangeListener gpiChangeListener) {
		this.gpiChangeListener = gpiChangeListener;
	}

	public void setUHFReaderConnectionStatusListener(ABSUHFReaderConnectionStatusListener connectionStatusListener) {
		this.connectionStatusListener = connectionStatusListener;
	}
}
