/*
 * Drives one RFID reader over an LLRP connection and turns the SDK's Settings, op sequences and
 * listener callbacks into LLRP messages and back. connect opens the link, enables the vendor
 * extensions and caches the reader's capabilities in readerCapabilities; every conversion between
 * dBm, MHz and the reader's 1-based table indexes reads that cache, so connect must succeed before
 * settings are built, applied or queried. applySettings builds a SET_READER_CONFIG and an
 * ADD_ROSPEC around the single id RO_SPEC_ID, and start and stop then enable, start and disable
 * that ROSpec. Incoming messages are queued by messageReceived to two daemon threads, one for
 * keepalives and one for everything else, which call doMessageReceived to build tags, op results,
 * spatial reports and events for whichever listener fields are set. Tag operations go out
 * separately as AccessSpecs through addOpSequence, and authenticate challenges wait in a
 * concurrent map keyed by op id until their results come back.
 */
package com.dordavo.octane;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.apache.mina.core.RuntimeIoException;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.enumerations.DordavoAdvancedGPOMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionDiagnosticReportLevel;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionFieldOfView;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionRFMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoFixedFrequencyMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoGPSCoordinatesMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoInventorySearchType;
import org.llrp.ltk.generated.custom.enumerations.DordavoLinkMonitorMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoLowDutyCycleMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoOptimizedReadMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoPeakRSSIMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTAccessRange;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTDataProfile;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTPersistence;
import org.llrp.ltk.generated.custom.enumerations.DordavoRFDopplerFrequencyMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoRFPhaseAngleMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoReducedPowerMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoRequestedDataType;
import org.llrp.ltk.generated.custom.enumerations.DordavoSerializedTIDMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoTagFilterVerificationMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoTagPopulationEstimationMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoTxPowerReportingModeEnum;
import org.llrp.ltk.generated.custom.enumerations.DordavoXPCWordsMode;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS_RESPONSE;
import org.llrp.ltk.generated.custom.messages.DORDAVO_SAVE_SETTINGS;
import org.llrp.ltk.generated.custom.messages.DORDAVO_SAVE_SETTINGS_RESPONSE;
import org.llrp.ltk.generated.custom.parameters.DordavoAccessSpecConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoAdvancedGPOConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoAntennaAttemptEvent;
import org.llrp.ltk.generated.custom.parameters.DordavoAntennaConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoAntennaEventConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoAuthenticate;
import org.llrp.ltk.generated.custom.parameters.DordavoAuthenticateOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoBeaconConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockPermalock;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockPermalockOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockWriteWordCount;
import org.llrp.ltk.generated.custom.parameters.DordavoC1G2DirectionConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoC1G2LocationConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoDISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoDiagnosticReport;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionSectors;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionUserTagPopulationLimit;
import org.llrp.ltk.generated.custom.parameters.DordavoDisabledAntennas;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableGPSCoordinates;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableOptimizedRead;
import org.llrp.ltk.generated.custom.parameters.DordavoEnablePeakRSSI;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableRFDopplerFrequency;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableRFPhaseAngle;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableSerializedTID;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableTagPopulationEstimationAlgorithm;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableTxPower;
import org.llrp.ltk.generated.custom.parameters.DordavoEnableXPCWords;
import org.llrp.ltk.generated.custom.parameters.DordavoExtendedTagInformation;
import org.llrp.ltk.generated.custom.parameters.DordavoFixedFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoGPIDebounceConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoGPSCoordinates;
import org.llrp.ltk.generated.custom.parameters.DordavoGetQTConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoGetQTConfigOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoHubConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoInventorySearchMode;
import org.llrp.ltk.generated.custom.parameters.DordavoLISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoLinkMonitorConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationAlgorithmControl;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoLoopSpec;
import org.llrp.ltk.generated.custom.parameters.DordavoLowDutyCycle;
import org.llrp.ltk.generated.custom.parameters.DordavoMarginRead;
import org.llrp.ltk.generated.custom.parameters.DordavoMarginReadOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoOpSpecRetryCount;
import org.llrp.ltk.generated.custom.parameters.DordavoPeakRSSI;
import org.llrp.ltk.generated.custom.parameters.DordavoPlacementConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoPolarizationControl;
import org.llrp.ltk.generated.custom.parameters.DordavoRFDopplerFrequency;
import org.llrp.ltk.generated.custom.parameters.DordavoRFPhaseAngle;
import org.llrp.ltk.generated.custom.parameters.DordavoReaderTemperature;
import org.llrp.ltk.generated.custom.parameters.DordavoReducedPowerFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoRequestedData;
import org.llrp.ltk.generated.custom.parameters.DordavoSerializedTID;
import org.llrp.ltk.generated.custom.parameters.DordavoSetQTConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoSetQTConfigOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoSubRegulatoryRegion;
import org.llrp.ltk.generated.custom.parameters.DordavoTagFilterVerificationConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoTagReportContentSelector;
import org.llrp.ltk.generated.custom.parameters.DordavoTiltConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoTransmitPower;
import org.llrp.ltk.generated.custom.parameters.DordavoTruncatedReplyConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoTxPower;
import org.llrp.ltk.generated.custom.parameters.DordavoXPCWords;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AccessReportTriggerType;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.C1G2LockDataField;
import org.llrp.ltk.generated.enumerations.C1G2LockPrivilege;
import org.llrp.ltk.generated.enumerations.C1G2StateUnawareAction;
import org.llrp.ltk.generated.enumerations.C1G2TruncateAction;
import org.llrp.ltk.generated.enumerations.GPIPortState;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.enumerations.TagObservationTriggerType;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.interfaces.AirProtocolTagData;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_ACCESSSPECS;
import org.llrp.ltk.generated.messages.GET_ACCESSSPECS_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.GET_REPORT;
import org.llrp.ltk.generated.messages.GET_ROSPECS;
import org.llrp.ltk.generated.messages.GET_ROSPECS_RESPONSE;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.KEEPALIVE_ACK;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.START_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecEvent;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.AntennaProperties;
import org.llrp.ltk.generated.parameters.C1G2BlockWrite;
import org.llrp.ltk.generated.parameters.C1G2BlockWriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2EPCMemorySelector;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2Kill;
import org.llrp.ltk.generated.parameters.C1G2KillOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2Lock;
import org.llrp.ltk.generated.parameters.C1G2LockOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2LockPayload;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2ReadOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryMask;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateUnawareFilterAction;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.generated.parameters.C1G2Write;
import org.llrp.ltk.generated.parameters.C1G2WriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2_CRC;
import org.llrp.ltk.generated.parameters.C1G2_PC;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.GPITriggerValue;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.GeneralDeviceCapabilities;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.KeepaliveSpec;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.PeriodicTriggerValue;
import org.llrp.ltk.generated.parameters.RFReceiver;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecEvent;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.generated.parameters.TagObservationTrigger;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.net.LLRPIoHandlerAdapterImpl;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.LLRPParameter;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * Manages a secure or clear connection to an Dordavo reader
 * and makes requests of that reader.
 * <p>
 * Settings are set using the {@link DordavoReader#applySettings} method.
 * Then the user can {@link #start} the reader to read tag data.
 * Data is handled via the registered listener callbacks.
 *
 */
public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {
    /**
     * Daemon worker that drains every non-keepalive message in arrival order and passes each to
     * doMessageReceived, so tag, op, spatial and event listener callbacks all run on this one
     * thread rather than on the connection's receive thread. A slow listener therefore delays
     * later reports queued behind it, but it never holds up keepalive handling, which has its own
     * thread and queue.
     */
    protected static class MessageHandler extends Thread {
        /**
         * Unbounded queue filled by add from messageReceived; take in run blocks until a message
         * arrives, so messages are handled strictly in the order the connection delivered them.
         */
        final BlockingQueue<LLRPMessage> messages = new LinkedBlockingQueue<LLRPMessage>();
        DordavoReader reader;

        /**
         * Daemon status lets the JVM exit even when disconnect is never called, because a handler
         * blocked in take would otherwise keep the process alive.
         */
        MessageHandler(DordavoReader reader) {
            setName("AsyncMessageHandler");
            setDaemon(true);
            this.reader = reader;
        }

        @Override
        public void run() {
            // The loop ends only when the interrupt flag is set, which disconnect does through
            // interrupt(); an exception from a listener does not end it.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // Blocks here while idle; an interrupt during the wait makes take throw
                    // InterruptedException instead of returning a message.
                    LLRPMessage m = messages.take();
                    this.reader.doMessageReceived(m);
                } catch (InterruptedException ex) {
                    // take clears the interrupt flag when it throws, so the flag is set again
                    // here; without this the while test would stay true and the thread would block
                    // in take again instead of exiting after disconnect.
                    Thread.currentThread().interrupt();
                } catch (Exception ex) {
                    // Any other failure from message conversion or a listener goes to the JVM-wide
                    // default uncaught handler if one is installed and is dropped otherwise;
                    // either way the loop carries on with the next queued message.
                    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
                    if (h != null)
                        h.uncaughtException(this, ex);
                }
            }
        }
        //Used to populate the messages queue and wake up the message handler thread
        public void add(LLRPMessage l) {
            // Called on the connection's receive thread; the queue is unbounded, so this returns
            // at once and never waits for the handler to catch up.
            this.messages.add(l);
        }
    }
    /**
     * Same take-and-dispatch loop as MessageHandler but fed only KEEPALIVE messages, so a backlog
     * of tag reports or a slow tag listener cannot delay the acknowledgement and timer reset done
     * in onKeepaliveMessage.
     */
    protected static class KeepAliveHandler extends Thread {
        final BlockingQueue<LLRPMessage> keepalives = new LinkedBlockingQueue<LLRPMessage>();
        DordavoReader reader;

        KeepAliveHandler(DordavoReader reader) {
            setName("AsyncKeepAliveHandler");
            setDaemon(true);
            // One step above the creating thread's priority, favouring keepalive acknowledgements
            // when both handler threads are busy at the same time.
            setPriority(getPriority() + 1);
            this.reader = reader;
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    LLRPMessage m = keepalives.take();
                    // For a KEEPALIVE this ends in onKeepaliveMessage, which restarts the watchdog
                    // timer, sends the acknowledgement and then calls the keepalive listener.
                    this.reader.doMessageReceived(m);
                } catch (InterruptedException ex) {
                    // take cleared the flag when it threw, so it is restored here to let the while
                    // test end the thread after disconnect interrupts it.
                    Thread.currentThread().interrupt();
                } catch (Exception ex) {
                    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
                    if (h != null)
                        h.uncaughtException(this, ex);
                }
            }
        }
        //Used to populate the keepalives queue and wake up the keepalive handler thread
        public void add(LLRPMessage l) {
            // Called only from messageReceived for KEEPALIVE messages; the unbounded queue means
            // this never waits.
            this.keepalives.add(l);
        }
    }

    /**
     * The only ROSpec id this class creates, enables, starts, stops and disables; start looks it
     * up in the reader's ROSpec list and validateReaderSettings rejects a reader whose first
     * ROSpec carries any other id.
     */
    final static int RO_SPEC_ID = 14150;
    final static int RO_SPEC_INDEX = 0;
    /**
     * Used for both the message and the connect timeout by the two shorter constructors, in
     * milliseconds.
     */
    final static int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * Chosen by connect when no port is given and TLS is off; DEFAULT_LLRP_PORT_ENCRYPTED is
     * chosen instead when connect(String, boolean) asks for TLS.
     */
    final static int DEFAULT_LLRP_PORT_UNSECURED = 5084;
    final static int DEFAULT_LLRP_PORT_ENCRYPTED = 5085;

    final static int ACCESS_PASSWORD_LENGTH_BITS = 32;

    /**
     * Antenna id 0, sent where a request or configuration concerns every antenna rather than one
     * port, as in getReaderConfig and in the fixed-frequency antenna configuration built by
     * setReaderConfigAntennaConfiguration.
     */
    private final static UnsignedShort UNIVERSAL_ANTENNA_ID = new UnsignedShort(0);

    // Map associating a tag data object with its authentication request message id as a key
    private final ConcurrentHashMap<Integer, TagData> outstandingAuthenticateRequests =
            new ConcurrentHashMap<Integer,TagData>();

    /**
     * Only errorOccured and doMessageReceived log through this; the request methods report
     * failures by throwing OctaneSdkException instead.
     */
    private final Logger logger = Logger.getLogger(DordavoReader.class);

    /**
     * Created and started by connect, interrupted and joined by disconnect; while it is null,
     * messageReceived drops every non-keepalive message it is handed.
     */
    MessageHandler messageHandler;
    /**
     * Same life cycle as messageHandler; while null, KEEPALIVE messages are dropped and so never
     * acknowledged or used to reset the timer.
     */
    KeepAliveHandler keepAliveHandler;

    /**
     * Counter behind getUniqueMessageID; each outgoing request takes the current value and
     * advances it by one, starting from 0 for a new instance and never reset by connect or
     * disconnect.
     */
    int messageID;
    /**
     * Non-null exactly while a connection is held: connect assigns it, and a failed connect or
     * disconnect sets it back to null, which is the test used by isConnected, start, stop,
     * queryTags and the apply methods.
     */
    LLRPConnection readerConnection;

    /**
     * Milliseconds each transact call waits for a reply; saveSettings alone uses its own fixed
     * value instead.
     */
    int messageTimeout;
    /**
     * Milliseconds passed to the connector's connect call; read only while connecting.
     */
    int connectTimeout;

    // reader data callbacks
    TagReportListener tagReportListener;
    /**
     * Each listener field stays null until its setter runs; every dispatch site checks for null
     * and silently skips the callback, so events for an unset listener are simply dropped. All of
     * them are called from the handler threads, not from the thread that registered them.
     */
    TagOpCompleteListener tagOpCompleteListener;
    LocationReportListener locationReportListener;
    DirectionReportListener directionReportListener;
    DiagnosticsReportListener diagnosticsReportListener;

    // reader event callbacks
    GpiChangeListener gpiChangeListener;
    AntennaChangeListener antennaChangeListener;
    AntennaStartListener antennaStartListener;
    EndOfCycleListener endOfCycleListener;
    KeepaliveListener keepaliveListener;
    ConnectionLostListener connectionLostListener;
    // reader operational callbacks
    ReaderStartListener readerStartListener;
    ReaderStopListener readerStopListener;
    // reader buffer management callbacks
    BufferWarningListener bufferWarningListener;
    BufferOverflowListener bufferOverflowListener;
    // reader establishment
    ConnectionAttemptListener connectionAttemptListener;
    ConnectionCloseListener connectionCloseListener;
    // reader keepalive management
    KeepaliveTimer keepaliveTimer;

    String name;   // for user use -- not typically used by API
    String address; // network name of the reader
    /**
     * Filled by queryFeatureSet during connect and null before that. Tx power, Rx sensitivity and
     * frequency lookups, the select filter limit and the reader-model checks all read it, and the
     * conversion methods dereference it without a null check.
     */
    FeatureSet readerCapabilities = null;

    /**
     * Constructor. See setters for acceptable values of the arguments.
     * 
     * @param address
     *            IP address or host name of the registered Dordavo reader
     * @param name
     *            Name to assign to the reader.
     * @param timeoutMs
     *            Timeout in milliseconds for transactions with this reader.
     */
    public DordavoReader(String address, String name, int timeoutMs) {
        // The timer is wired to this instance before any connection exists so that
        // onKeepaliveTimeout can report a lost link once buildSetReaderConfigMessage or
        // applySettings starts it; the handler threads are only created by connect.
        messageID = 0;
        keepaliveTimer = new KeepaliveTimer();
        keepaliveTimer.setKeepaliveTimeoutListener(this);
        messageHandler = null;
        keepAliveHandler = null;
        this.address = address;
        this.name = name;
        // One value seeds both timeouts; they can be changed separately afterwards through their
        // setters.
        messageTimeout = timeoutMs;
        connectTimeout = timeoutMs;
    }

    /**
     * Constructor. See setters for acceptable values of the arguments.
     * 
     * Default timeout will be used. See {@link #setMessageTimeout(int)}.
     * 
     * @param address
     *            IP address or host name of the registered Dordavo reader
     * @param name
     *            Name to assign to the reader.
     */
    public DordavoReader(String address, String name){
        // Delegates with DEFAULT_TIMEOUT_MS, so both timeouts start at 5000 ms.
        this(address,name,DEFAULT_TIMEOUT_MS);
    }
    /**
     * Default constructor. Requires setting Address manually before calling {@link #connect}.
     * 
     * Default timeout will be used. See {@link #setMessageTimeout(int)}.
     * 
     */
    public DordavoReader(){
        // Empty strings rather than null, so the no-argument connect throws its own message until
        // setAddress supplies a host.
        this("","");
    }

    /**
     * Get a FeatureSet object with the reader capabilities for the connected reader.
     * 
     * @return a copy of the FeatureSet object generated by the reader connection
     * @throws OctaneSdkException Reader not connected.
     */
    public FeatureSet getReaderCapabilities() throws OctaneSdkException {
        // readerCapabilities is only set by queryFeatureSet, which connect runs through
        // validateReader, so this fails for any instance that has never connected.
        if (this.readerCapabilities == null) {
            throw new OctaneSdkException("You must connect to the reader before getting the capabilities.");
        }
        // Builds a new FeatureSet from the cached one with the copy constructor rather than
        // handing out the cached field itself.
        return new FeatureSet(this.readerCapabilities);
    }

    /**
     * Return whether or not the reader is one of several x-array reader models.
     * @return True if the model number is one of the x-array model numbers. False otherwise.
     * @deprecated isXArray(), isXSpan(), isSpatialReader() have better coverage
     * 
     */
    @Deprecated
    public boolean readerIsXArray() {
        // Returns false when not connected, since the model number comes from the cached
        // capabilities.
        if (this.readerCapabilities != null) {
            return ((this.readerCapabilities.getModelNumber() == 2001004) ||
                    (this.readerCapabilities.getModelNumber() == 2001006) ||
                    (this.readerCapabilities.getModelNumber() == 2001007));
        }
        return false;
    }

    /**
     * Return whether or not the reader is an Xarray.
     * @return True if Xarray. False otherwise.
     */
    public boolean isXArray() {
        // The null test short-circuits before getReaderModel, and isXArray then decides from the
        // model enum rather than from raw model numbers; setReaderConfigAntennaConfiguration uses
        // this to add polarization control.
        return this.readerCapabilities != null &&
                this.readerCapabilities.getReaderModel().isXArray();
    }

    /**
     * Return whether or not the reader is an Xspan.
     * @return True if Xspan. False otherwise.
     */
    public boolean isXSpan() {
        return this.readerCapabilities != null &&
                this.readerCapabilities.getReaderModel() == ReaderModel.XSpan;
    }

    /**
     * Return whether or not the reader is one of the spatial readers.
     * @return True if spatial reader. False otherwise.
     */
    public boolean isSpatialReader() {
        // Decides whether getSpecParameter builds a location or direction spec instead of an
        // AISpec, and whether buildSetReaderConfigMessage adds placement and spatial reporting
        // parameters; false whenever no capabilities are cached.
        return this.readerCapabilities != null &&
                this.readerCapabilities.getReaderModel().isSpatialReader();
    }

    /**
     * Get the timeout for messages to this reader.
     * 
     * See {@link #setMessageTimeout(int)}
     * @return The timeout for messages to this reader.
     */
    public int getMessageTimeout() {
        return messageTimeout;
    }

    /**
     * Set the timeout for messages to this reader.
     * 
     * @param messageTimeoutMsec Timeout value in milliseconds.
     */
    public void setMessageTimeout(int messageTimeoutMsec) {
        // Each request reads this field when it calls transact, so a change applies to the next
        // request and not to one already waiting.
        messageTimeout = messageTimeoutMsec;
    }

    /**
     * Get the connection timeout in milliseconds for this reader.
     * 
     * See {@link #setConnectTimeout(int)}
     * @return Timeout value in milliseconds.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Set the connection timeout in milliseconds for this reader.
     * 
     * @param connectTimeoutMsec Timeout in milliseconds.
     */
    public void setConnectTimeout(int connectTimeoutMsec) {
        // Read only inside connect(String, int, boolean), so it must be set before connecting to
        // have any effect.
        connectTimeout = connectTimeoutMsec;
    }

    /**
     * Get tag report listener.
     * @return The tag report listener.
     */
    public TagReportListener getTagReportListener() {
        return tagReportListener;
    }

    /**
     * Set the tag report listener.
     * @param tagReportListener The specified tag report listener.
     */
    public void setTagReportListener(TagReportListener tagReportListener) {
        // Invoked on the message handler thread with one TagReport per RO_ACCESS_REPORT, holding
        // every tag that had an EPC in that report; not called for reports with no such tags.
        this.tagReportListener = tagReportListener;
    }

    /**
     * Remove tag report listener.
     */
    public void removeTagReportListener() {
        tagReportListener = null;
    }

    /**
     * Get tag op complete listener for data generated by tag operation completion events.
     * @return The specified tag operation complete listener.
     */
    public TagOpCompleteListener getTagOpCompleteListener() {
        return tagOpCompleteListener;
    }

    /**
     * Set the tag op complete listener for data that results from a tag operation.
     * @param tagOpCompleteListener The specified tag operation complete listener.
     */
    public void setTagOpCompleteListener(TagOpCompleteListener tagOpCompleteListener) {
        // Receives one TagOpReport per RO_ACCESS_REPORT, and only when at least one op-spec result
        // was parsed from it.
        this.tagOpCompleteListener = tagOpCompleteListener;
    }

    /**
     * Remove tag operation complete listener.
     */
    public void removeTagOpCompleteListener() {
        tagOpCompleteListener = null;
    }

    /** Gets the Location Report Listener registered for this reader. */
    public LocationReportListener getLocationReportedListener() {
        return this.locationReportListener;
    }

    /** Sets the Location Report Listener for this reader. */
    public void setLocationReportListener(LocationReportListener locationReportListener) {
        // Called from processCustomReports for each extended tag information parameter that
        // carries location data.
        this.locationReportListener = locationReportListener;
    }

    /** Removes the Location Report Listener for this reader. */
    public void removeLocationReportListener() {
        this.locationReportListener = null;
    }

    /** Sets the Direction Report Listener for this reader.
     * @param directionReportListener Callback for direction reports.
     */
    public void setDirectionReportListener(DirectionReportListener directionReportListener) {
        // Called from processCustomReports for each extended tag information parameter that
        // carries direction data and no location data.
        this.directionReportListener = directionReportListener;
    }

    /** Removes the Direction Report Listener for this reader. */
    public void removeDirectionReportListener() {
        this.directionReportListener = null;
    }

    /** Gets the Diagnostics Report Listener registered for this reader. */
    public DiagnosticsReportListener getDiagnosticsReportedListener() {
        return this.diagnosticsReportListener;
    }

    /** Sets the Diagnostics Report Listener for this reader. */
    public void setDiagnosticsReportListener(DiagnosticsReportListener diagnosticsReportListener) {
        // Called once per diagnostic report parameter, with its metrics added in reply order.
        this.diagnosticsReportListener = diagnosticsReportListener;
    }

    /** Removes the Diagnostics Report Listener for this reader. */
    public void removeDiagnosticsReportListener() {
        this.diagnosticsReportListener = null;
    }

    /**
     * Gets the callback for GPI Change events.
     * <p>
     * For more information on GPI state changes, see
     * {@link GpiChangeListener}
     * @return The GPI Change Listener registered for this reader.
     */
    public GpiChangeListener getGpiChangeListener() {
        return gpiChangeListener;
    }

    /**
     * Sets the callback for GPI Change events.
     */
    public void setGpiChangeListener(GpiChangeListener gpiChangeListener) {
        // Called from onReaderEventInternal for each GPI event, with the port number and the new
        // level as a boolean.
        this.gpiChangeListener = gpiChangeListener;
    }

    /**
     * Removes the GPI Change Listener.
     */
    public void removeGpiChangeListener() {
        this.gpiChangeListener = null;
    }

    /** Gets the Antenna Change Listener registered for this reader. */
    public AntennaChangeListener getAntennaChangeListener() {
        return this.antennaChangeListener;
    }

    /** Sets the Antenna Change Listener for this reader. */
    public void setAntennaChangeListener(AntennaChangeListener antennaChangeListener) {
        // Fired for standard antenna events; start-of-antenna attempt events go to the separate
        // AntennaStartListener instead.
        this.antennaChangeListener = antennaChangeListener;
    }

    /** Removes the Antenna Change Listener for this reader. */
    public void removeAntennaChangeListener() {
        this.antennaChangeListener = null;
    }

    /** Sets the Antenna Start Listener for this reader. */
    public void setAntennaStartListener(AntennaStartListener antennaStartListener) {
        // Fires only when the settings' start-of-antenna flag turned on the antenna attempt
        // notification in buildSetReaderConfigMessage.
        this.antennaStartListener = antennaStartListener;
    }

    /** Removes the Antenna Start Listener for this reader. */
    public void removeAntennaStartListener() {
        this.antennaStartListener = null;
    }

    /** Sets the End of Cycle Listener for this reader. */
    public void setEndOfCycleListener(EndOfCycleListener endOfCycleListener) {
        // Fires on AISpec events of type 0; buildSetReaderConfigMessage only asks for those events
        // when Settings enables the end-of-cycle event.
        this.endOfCycleListener = endOfCycleListener;
    }

    /** Removes the EndOfCycle Listener for this reader. */
    public void removeEndOfCycleListener() {
        this.endOfCycleListener = null;
    }

    /**
     * Gets the Keepalive event Listener registered for this reader.
     * 
     * {@link KeepaliveEvent}
     */
    public KeepaliveListener getKeepaliveListener() {
        return this.keepaliveListener;
    }

    /** Sets the Keepalive Listener for this reader. */
    public void setKeepaliveListener(KeepaliveListener  keepaliveListener) {
        // Called after each KEEPALIVE has been acknowledged, on the keepalive handler thread.
        this.keepaliveListener = keepaliveListener;
    }

    /** Gets the ConnectionLost Listener currently registered for this reader. */
    public ConnectionLostListener getConnectionLostListener() {
        return this.connectionLostListener;
    }
    /** Sets the ConnectionLost Listener for this reader. */
    public void setConnectionLostListener(ConnectionLostListener connectionLostListener) {
        // Called by onKeepaliveTimeout when the keepalive timer runs out without a KEEPALIVE
        // having restarted it.
        this.connectionLostListener = connectionLostListener;
    }
    /** Gets the Reader Start Listener registered for this reader. */
    public ReaderStartListener getReaderStartListener() {return this.readerStartListener; }
    /** Sets the Reader Start Listener for this reader. */
    public void setReaderStartListener(ReaderStartListener readerStartListener) {
        // Fires for ROSpec events of type 0.
        this.readerStartListener = readerStartListener;
    }
    /** Gets the Reader Stop Listener registered for this reader. */
    public ReaderStopListener getReaderStopListener() {
        return this.readerStopListener;
    }
    /** Sets the Reader Stop Listener for this reader. */
    public void setReaderStopListener(ReaderStopListener readerStopListener) {
        // Fires for ROSpec events of type 1.
        this.readerStopListener = readerStopListener;
    }
    /** Gets the Buffer Warning Listener registered for this reader. */
    public BufferWarningListener getBufferWarningListener() {
        return this.bufferWarningListener;
    }
    /** Sets the Buffer Warning Listener for this reader. */
    public void setBufferWarningListener(BufferWarningListener bufferWarningListener) {
        // Receives the report buffer fill percentage carried by the reader's warning event.
        this.bufferWarningListener = bufferWarningListener;
    }
    /** Gets the Buffer Overflow Listener registered for this reader. */
    public BufferOverflowListener getBufferOverflowListener() {
        return this.bufferOverflowListener;
    }
    /** Sets the Buffer Overflow Listener for this reader. */
    public void setBufferOverflowListener(BufferOverflowListener bufferOverflowListener) {
        this.bufferOverflowListener = bufferOverflowListener;
    }

    /**
     * Gets the Connection Attempt Listener registered for this reader.
     * 
     * {@link ConnectionAttemptEvent}
     */
    public ConnectionAttemptListener getConnectionAttemptListener() {
        return this.connectionAttemptListener;
    }
    /** Sets the Connection Attempt Listener for this reader. */
    public void setConnectionAttemptListener(ConnectionAttemptListener connectionAttemptListener) {
        // Fires only for connection attempt events whose status code is 4; other statuses are
        // ignored.
        this.connectionAttemptListener = connectionAttemptListener;
    }

    /** Gets the Connection Close Listener for this reader. */
    public ConnectionCloseListener getConnectionCloseListener() {
        return this.connectionCloseListener;
    }

    /** Sets the Connection Close Listener for this reader. */
    public void setConnectionCloseListener(ConnectionCloseListener  connectionCloseListener) {
        // Fires whenever a notification carries a connection close event; nothing else about that
        // event is passed on.
        this.connectionCloseListener = connectionCloseListener;
    }

    /**
     * Runs on the timer's thread when no KEEPALIVE arrived within the interval set in
     * buildSetReaderConfigMessage, 1.5 times the configured period; the connection itself is left
     * open and readerConnection stays set.
     */
    @Override
    public void onKeepaliveTimeout() {
        // Keepalive timer has timed out:  notify Octane user
        if (connectionLostListener != null) {
            connectionLostListener.onConnectionLost(this);
        }
    }

    /**
     * Stopping and starting the timer on every KEEPALIVE restarts its countdown, so
     * onKeepaliveTimeout fires only after a gap between keepalives longer than the interval.
     */
    void onKeepaliveMessage(KEEPALIVE msg)	{
        keepaliveTimer.stop();
        keepaliveTimer.start();
        // send back a keepalive ack
        KEEPALIVE_ACK ack = new KEEPALIVE_ACK();
        ack.setMessageID(msg.getMessageID());
        // Uses send rather than transact because no reply to an acknowledgement is awaited; if the
        // connection is already gone this throws on the keepalive thread, which hands the failure
        // to the default uncaught handler.
        this.readerConnection.send(ack);
        if (keepaliveListener != null) {
            keepaliveListener.onKeepalive(this, new KeepaliveEvent());
        }
    }

    /**
     * Get current reader name.
     * @return The current reader name.
     */
    public String getName(){
        return name;
    }

    /**
     * Set the reader name for the current object.
     * @param name The name to assign.
     */
    public void setName(String name){
        this.name = name;
    }

    /**
     * Get the current reader address.
     * 
     * @return The current reader IP address or host name.
     */
    public String getAddress(){
        return address;
    }

    /**
     * Set the address for the current reader.
     * 
     * @param address
     *            (string) IP address or host name of the registered Dordavo reader.
     */
    public void setAddress(String address){
        this.address = address;
    }
    @Override
    public String toString() {
        // Prints only the address, which is what connect last stored or the constructor was given.
        return this.address;
    }

    /**
     * Connect to the current reader address.
     * Connects using standard LLRP unsecured port.
     * 
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect() throws OctaneSdkException {
        // Blank or whitespace-only addresses are rejected before any network work; the overloads
        // that take an address do not repeat this check.
        if (address == null || address.trim().isEmpty()){
            throw new OctaneSdkException("The Address property must be set before calling Connect.");
        }
        connect(address, DEFAULT_LLRP_PORT_UNSECURED);
    }

    /**
     * Connect to the specified reader address, unsecured PORT
     * (5084 per LLRP standard). This method does not use TLS.
     * 
     * @param address Specified reader IP address.
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect(String address) throws OctaneSdkException {
        connect(address, DEFAULT_LLRP_PORT_UNSECURED);
    }

    /**
     * Connects with specified use of TLS or not, on the matching default port.
     * 
     * @param address Specified reader IP address.
     * @param useTLS Whether to secure connection through Transport Layer Security. 
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect(String address, boolean useTLS) throws OctaneSdkException {
        // Port follows the TLS choice: 5084 without TLS, 5085 with it.
        int port = (useTLS == false) ? DEFAULT_LLRP_PORT_UNSECURED:DEFAULT_LLRP_PORT_ENCRYPTED;
        connect(address,port,useTLS);
    }

    /**
     * Connect to the reader using a specific port for clear (non-TLS)
     * LLRP connections.
     *
     * @param address IP address or host name of the registered Dordavo reader.
     * @param port Specific port for reader connections by user.
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect(String address,int port) throws OctaneSdkException {
        // Plain TCP is chosen whenever only a port is given.
        connect(address,port,false); // default shall be unsecured
    }

    /**
     * Connect to the specified reader at the indicated TCP port.
     * 
     * @param address IP address or host name of the registered Dordavo reader.
     * @param port Specific port for reader connections by user.
     * @param useTLS Whether to secure communications through Transport Layer Security.
     * @throws OctaneSdkException Dordavo reader communication error.
     */
    public void connect(String address, int port, boolean useTLS) throws OctaneSdkException {
        // A new I/O handler is made on every call, even when an existing connector is reused
        // below.
        LLRPIoHandlerAdapterImpl llrpio = new LLRPIoHandlerAdapterImpl();
        // Automatic keepalive acknowledgement is turned off and forwarding on, so KEEPALIVE
        // messages reach messageReceived and onKeepaliveMessage sends the ack and resets the
        // watchdog itself.
        llrpio.setKeepAliveAck(false);
        llrpio.setKeepAliveForward(true);
        // An existing connector is reused and keeps the address it was created with; the address
        // argument only reaches the connector when readerConnection is null, as it is after
        // disconnect or a failed attempt.
        if (readerConnection == null) {
            readerConnection = new LLRPConnector(this, address, llrpio);
        }
        llrpio.setConnection(readerConnection);
        ((LLRPConnector) readerConnection).setPort(port);
        // Blocks for up to connectTimeout ms; both failure types clear readerConnection, so
        // isConnected reports false and the next connect builds a new connector.
        try {
            ((LLRPConnector) readerConnection).connect(connectTimeout,useTLS);
        } catch (LLRPConnectionAttemptFailedException llrpConnectionAttemptFailedEx){
            readerConnection = null;
            throw new OctaneSdkException("Error connecting to the reader (" + address + ") : " +
                    llrpConnectionAttemptFailedEx.getMessage());
        } catch (RuntimeIoException runtimeIoException) {
            readerConnection = null;
            throw new OctaneSdkException("Error connecting to the reader (" + address + ") : " +
                    runtimeIoException.getMessage());
        }
        // Stored only after the socket opened, so a failed attempt leaves the previous address in
        // place.
        this.address = address;
        // Extensions are enabled before the capability query in validateReader; any failure in
        // either disconnects before rethrowing, so the instance is not left connected but
        // unvalidated.
        try {
            // Enable the Dordavo-specific protocol extensions on the reader.
            this.enableDordavoExtensions();
            this.validateReader();
        } catch (OctaneSdkException octaneSdkException) {
            // validateReader may already have disconnected; this second call then does nothing
            // because readerConnection is already null.
            disconnect();
            throw octaneSdkException;
        }
        // only start the async handlers if they are not already running
        this.startMessageHandler();
        // Handlers start only after validation, so any asynchronous message that reaches
        // messageReceived before this point finds null handler fields and is dropped.
        this.startKeepAliveHandler();
    }

    /**
     * A handler is replaced only when absent or no longer alive; a thread that disconnect
     * interrupted and that has since exited is replaced by a fresh one on the next connect.
     */
    void startMessageHandler(){
        if (this.messageHandler == null || this.messageHandler.isAlive() == false){
            this.messageHandler = new MessageHandler(this);
            this.messageHandler.start();
        }
    }
    void startKeepAliveHandler(){
        if (this.keepAliveHandler == null || this.keepAliveHandler.isAlive() == false){
            this.keepAliveHandler = new KeepAliveHandler(this);
            this.keepAliveHandler.start();
        }
    }

    /**
     * Runs the capability query that fills readerCapabilities, then rejects one specific model
     * number by disconnecting and throwing; connect relies on this to refuse that reader.
     */
    void validateReader() throws OctaneSdkException {
        this.queryFeatureSet();
        final int speedwayClassicModelNumber = 1000000;
        if (this.readerCapabilities.getModelNumber() == speedwayClassicModelNumber){
            disconnect();
            throw new OctaneSdkException("The Octane SDK does not support the Speedway R1000 reader.");
        }
    }

    /**
     * Determines whether this instance holds a connection to an Dordavo Reader.
     * @return Whether this DordavoReader instance is currently connected.
     */
    public boolean isConnected(){
        // Reflects only whether a connector object is held; a dropped link does not clear it, and
        // such a loss is reported through ConnectionLostListener from the keepalive timer instead.
        return (readerConnection != null);
    }

    /**
     * Post-increment: the first request of an instance gets ID 0, the next 1, and so on across
     * reconnects.
     */
    UnsignedInteger getUniqueMessageID(){
        return new UnsignedInteger(this.messageID++);
    }

    /**
     * Queries the reader for its FeatureSet capability.
     * <p>
     * The FeatureSet object describes reader capability data i.e., reader model type,
     * serial number, firmware version etc.
     * <strong>Note:</strong> Call to {@link DordavoReader#connect} must succeed before calling this method.
     *
     * @return  FeatureSet object populated with DordavoReader capability data.
     * @throws OctaneSdkException Communication problems interrupted querying the reader.
     *
     */
    public FeatureSet queryFeatureSet() throws OctaneSdkException {
        // The caller receives one FeatureSet and a second object built from it is cached, so the
        // returned instance is not the one the conversion methods read.
        FeatureSet capabilities = null;
        GET_READER_CAPABILITIES_RESPONSE rsp = getReaderCapabilitiesFromDevice();
        capabilities = new FeatureSet(rsp);
        this.readerCapabilities = new FeatureSet(capabilities);
        return capabilities;
    }

    GET_READER_CAPABILITIES_RESPONSE getReaderCapabilitiesFromDevice() throws OctaneSdkException {
        // Asks for every capability section in one request, since the cache feeds Tx power, Rx
        // sensitivity, frequency and model lookups.
        GET_READER_CAPABILITIES get = new GET_READER_CAPABILITIES();
        GetReaderCapabilitiesRequestedData data =
                new GetReaderCapabilitiesRequestedData(GetReaderCapabilitiesRequestedData.All);
        get.setRequestedData(data);
        get.setMessageID(this.getUniqueMessageID());
        try {
            LLRPMessage response = readerConnection.transact(get, this.messageTimeout);
            GET_READER_CAPABILITIES_RESPONSE gresp = (GET_READER_CAPABILITIES_RESPONSE)response;

    		/* Make sure success */
            StatusCode status = gresp.getLLRPStatus().getStatusCode();
            // Any status other than M_Success becomes an exception carrying the status as XML; it
            // is then rewrapped by the catch below.
            if (!status.equals(new StatusCode("M_Success"))) {
                throw new OctaneSdkException("OctaneSdk exception. [status]=[" + status.toXMLString() + "]");
            }

    		/* Validate we expect to talk to an Dordavo Reader (manufacturer 25882) */
            GeneralDeviceCapabilities dev_cap = gresp.getGeneralDeviceCapabilities();
            // When the response carries no general device capabilities the manufacturer check is
            // skipped rather than failing.
            if ((dev_cap != null) &&
                    (!dev_cap.getDeviceManufacturerName().equals(new UnsignedInteger(25882)))) {
                throw new OctaneSdkException("OctaneSdk must use Dordavo model Reader, not "
                        + dev_cap.getDeviceManufacturerName().toString());
            }
            return gresp;
        }
        catch (Exception ex) {
            throw new OctaneSdkException("OctaneSdk exception: " + ex.getMessage());
        }
    }

    // Enable extensions for Dordavo reader specific messaging schema
    void enableDordavoExtensions() throws OctaneSdkException {
        try {
            // Sent during connect and again before every settings apply; a non-success status, a
            // timeout or any other failure all come out as OctaneSdkException.
            DORDAVO_ENABLE_EXTENSIONS dordavoEnableExtensions = new DORDAVO_ENABLE_EXTENSIONS();
            dordavoEnableExtensions.setMessageID(this.getUniqueMessageID());
            LLRPMessage response = readerConnection.transact(dordavoEnableExtensions,this.messageTimeout);
            StatusCode status = ((DORDAVO_ENABLE_EXTENSIONS_RESPONSE)response).getLLRPStatus().getStatusCode();
            if (!status.equals(new StatusCode("M_Success"))) {
                throw new OctaneSdkException("OctaneSdk exception: received invalid Dordavo extension response from reader");
            }
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: "+timeoutEx.getMessage());
        } catch (Exception ex) {
            throw new OctaneSdkException("OctaneSdk exception: "+ex.getMessage());
        }
    }

    /**
     * Starts RO_SPEC_ID, which must already have been added and enabled; start calls this only
     * when the ROSpec is not already in state 2.
     */
    void startRoSpec() throws OctaneSdkException {
        START_ROSPEC msg = new START_ROSPEC();
        msg.setMessageID(this.getUniqueMessageID());
        msg.setROSpecID(new UnsignedInteger(RO_SPEC_ID));
        ERROR_MESSAGE msgErr = null;
        LLRPMessage rsp = null;
        try {
            rsp = this.readerConnection.transact(msg, this.messageTimeout);
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: "+timeoutEx.getMessage());
        }
        String msgType = "START_ROSPEC";
        // With msgErr always null here, a null reply is reported as a timeout of START_ROSPEC.
        checkForNullReply(msgType, rsp, msgErr);
        StatusCode status = ((START_ROSPEC_RESPONSE)rsp).getLLRPStatus().getStatusCode();
        // A failed status is reported with the whole reply as XML, including the reader's error
        // description; if serialising the reply fails, its parse message is used instead.
        if (!status.equals(new StatusCode("M_Success"))){
            try {
                String llrMessage = rsp.toXMLString();
                throw new OctaneSdkException("OctaneSdk exception: " +llrMessage);
            }  catch (InvalidLLRPMessageException invalidLLRPMessageEx) {
                throw new OctaneSdkException("OctaneSdk exception: " +invalidLLRPMessageEx.getMessage());
            }
        }
    }

    /**
     * Mirror of startRoSpec for STOP_ROSPEC on RO_SPEC_ID; timeouts, missing replies and
     * non-success statuses each throw.
     */
    void stopRoSpec() throws OctaneSdkException {
        StatusCode status;
        STOP_ROSPEC msg = new STOP_ROSPEC();
        ERROR_MESSAGE msgErr = null;
        msg.setMessageID(this.getUniqueMessageID());
        msg.setROSpecID(new UnsignedInteger(RO_SPEC_ID));
        LLRPMessage rsp;
        try {
            rsp = readerConnection.transact(msg, this.messageTimeout);
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: "+timeoutEx.getMessage());
        }
        String msgType = "STOP_ROSPEC";
        checkForNullReply(msgType, rsp, msgErr);
        status = ((STOP_ROSPEC_RESPONSE)rsp).getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success"))){
            try {
                String llrMessage = rsp.toXMLString();
                throw new OctaneSdkException("OctaneSdk exception: " +llrMessage);
            }  catch (InvalidLLRPMessageException invalidLLRPMessageEx) {
                throw new OctaneSdkException("OctaneSdk exception: " +invalidLLRPMessageEx.getMessage());
            }
        }
    }

    /**
     * Disconnects from the current reader and stops the async handler threads.
     */
    public void disconnect(){
        // Does nothing when no connection is held, so a second call, as connect's error path can
        // make, has no further effect.
        if (readerConnection != null){
            // The watchdog is stopped first; once the connection is closed no keepalives arrive,
            // and a running timer would otherwise report the deliberate close as a lost
            // connection.
            this.keepaliveTimer.stop();
            ((LLRPConnector)this.readerConnection).disconnect();
            // Cleared before the handlers are stopped, so isConnected already reports false while
            // the threads wind down.
            readerConnection = null;
            if (messageHandler != null){
                // Interrupting wakes a handler blocked in take; a handler busy inside a listener
                // callback only sees the flag after that callback returns.
                this.messageHandler.interrupt();
            }
            if (keepAliveHandler != null){
                this.keepAliveHandler.interrupt();
            }
            // wait until the handler threads are really dead
            try {
                if (messageHandler != null){
                    // Waits at most 5000 ms per thread; if a listener is still running when the
                    // wait ends, disconnect returns anyway and the thread finishes on its own.
                    this.messageHandler.join(5000);
                }
                if (keepAliveHandler != null){
                    this.keepAliveHandler.join(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables the reader's inventory (the ROSpec added by {@link #applySettings})
     * and starts it unless its AutoStart already made it active.
     * 
     * Does nothing if the reader is not connected.
     * @throws OctaneSdkException Reader communication error.
     */
    public void start() throws OctaneSdkException {
        // enableRoSpec comes first because a ROSpec can only be started once enabled, and with an
        // Immediate or trigger AutoStart enabling may already activate it.
        if (readerConnection != null) {
            this.enableRoSpec();
            // Rechecks the ROSpec list after enabling: START_ROSPEC is sent only for RO_SPEC_ID
            // and only when its state is not 2, the state queryStatus also treats as singulating,
            // so an AutoStart that already began is not started twice.
            for (ROSpec rospec : getRoSpecs().getROSpecList()) {
                if (rospec.getROSpecID().intValue() == RO_SPEC_ID
                        && !rospec.getCurrentState().equals(new ROSpecState(2))) {
                    this.startRoSpec();
                }
            }
        }
    }

    /**
     * Disables the current reader's inventory.
     * 
     * Does nothing if the reader is not connected.
     * @throws OctaneSdkException Reader communication error.
     */
    public void stop() throws OctaneSdkException {
        if (readerConnection != null){
            // Disabling RO_SPEC_ID also ends a running inventory, so stop sends no separate
            // STOP_ROSPEC; start can enable it again later.
            this.disableRoSpec();
        }
    }

    /**
     * Applies default settings built from the capabilities of the connected reader
     * (antenna, GPI and GPO counts and firmware version).
     *
     * @throws OctaneSdkException Reader not connected.
     */
    public void applyDefaultSettings() throws OctaneSdkException{
        // Counts and firmware version come from the capabilities cached at connect, so the default
        // Settings match this reader's antennas and GPIO ports; it is then applied with the
        // factory reset.
        if (this.readerConnection != null){
            long numberOfAntennas = this.readerCapabilities.getAntennaCount();
            int numberOfGpis = this.readerCapabilities.getGpiCount();
            int numberOfGpos = this.readerCapabilities.getGpoCount();
            String firmwareVersion = this.readerCapabilities.getFirmwareVersion();
            Settings settings = new Settings(numberOfAntennas,numberOfGpis,numberOfGpos,firmwareVersion);
            this.applySettings(settings);
        } else {
            String msg = "You must connect to the reader before configuring it.";
            throw new OctaneSdkException(msg);
        }
    }

    /**
     * Wraps an LLRP setReaderConfig and an addRoSpec message
     * with a reset to factory settings.
     * 
     * @param setReaderConfigMessage The LLRP SetReaderConfig message to send to Reader
     * @param addROSpecMessage The LLRP addRoSpec message to send to Reader
     * @throws OctaneSdkException Reader not connected.
     * 
     */
    public void applySettings(SET_READER_CONFIG setReaderConfigMessage, ADD_ROSPEC addROSpecMessage) throws OctaneSdkException {
        // true selects the factory reset before the new settings go out.
        applySettingsWithOptionalFactoryReset(setReaderConfigMessage, addROSpecMessage, true);
    }

    /**
     * Wraps an LLRP setReaderConfig and an addRoSpec message
     * without a reset to factory settings.
     * 
     * @param setReaderConfigMessage The LLRP SetReaderConfig message to send to Reader
     * @param addROSpecMessage The LLRP addRoSpec message to send to Reader
     * @throws OctaneSdkException Reader not connected.
     */
    public void applySettingsWithoutFactoryReset(SET_READER_CONFIG setReaderConfigMessage, ADD_ROSPEC addROSpecMessage) throws OctaneSdkException {
        // false skips the factory reset; the ROSpec and AccessSpec deletes still happen.
        applySettingsWithOptionalFactoryReset(setReaderConfigMessage, addROSpecMessage, false);
    }

	/**
	 * Applies the provided settings to the reader, optionally resetting to factory defaults before applying the settings.
	 *
	 * @param setReaderConfigMessage the config message to apply to the reader
	 * @param addROSpecMessage the add-rospec message to apply to the reader
	 * @param resetToFactorySettings true to reset the reader before applying the settings
	 * @throws OctaneSdkException if an error occurs applying the settings to the reader
	 */
	private void applySettingsWithOptionalFactoryReset(SET_READER_CONFIG setReaderConfigMessage, ADD_ROSPEC addROSpecMessage, boolean resetToFactorySettings) throws OctaneSdkException {
		// Make sure we're connected first.
		if (null != readerConnection) {
			// Stop the keepalive timer while we reconfigure the reader
			this.keepaliveTimer.stop();
			
			// The reset must come before the deletes and the new SET_READER_CONFIG; sent
			// afterwards, it would throw away the configuration just applied.
			if (resetToFactorySettings) {
				resetToFactoryDefaults();
			}
			
			// Drop any pending authenticate requests.
			outstandingAuthenticateRequests.clear();
			
			// ID 0 in both delete requests addresses every ROSpec and AccessSpec, so op sequences
			// added with addOpSequence are removed too and must be added again after applying
			// settings.
			deleteRoSpecs();
			deleteAccessSpecs();
						
			// Extensions are enabled again, after any factory reset and before the custom
			// parameters in the new config and ROSpec are sent.
			enableDordavoExtensions();
			
			// Config first, then the ROSpec, then enabling it: enableRoSpec addresses RO_SPEC_ID,
			// which only exists once addRoSpec has succeeded. A failure at any step throws
			// straight out, later steps are not attempted and the timer stays stopped.
			setReaderConfig(setReaderConfigMessage);			
			addRoSpec(addROSpecMessage);
			enableRoSpec();

			// Watch the keepalives again if the settings ask for them
			if (setReaderConfigMessage.getKeepaliveSpec() != null) {
				// Trace for applySettings(Settings) with keepalives on: building the config
				// message starts the timer, the stop above halts it during the exchange, and it is
				// started again here once the ROSpec is enabled.
				this.keepaliveTimer.start();
			}
		}
		else {
			String msg = "You must connect to the reader before configuring it.";
			throw new OctaneSdkException(msg);
		}
	}
	
	/**
	 * Applies the provided settings to the reader
	 * @param settings The settings to apply to the reader.
	 * @throws OctaneSdkException
	 */
	public void applySettings(Settings settings) throws OctaneSdkException {
		// Both messages are built before anything is sent, so a conversion error such as an
		// unmatched Tx power or too many select filters throws without touching the reader;
		// building still takes two message IDs and clears pending authenticate requests.
		applySettings(buildSetReaderConfigMessage(settings), buildAddROSpecMessage(settings));
	}

	/**
	 * Applies the provided settings to the reader without first resetting it to factory defaults.
	 * @param settings The settings to apply to the reader.
	 * @throws OctaneSdkException
	 */
	public void applySettingsWithoutFactoryReset(Settings settings) throws OctaneSdkException {
		// Same build-before-send order as applySettings(Settings), without the factory reset.
		applySettingsWithoutFactoryReset(buildSetReaderConfigMessage(settings), buildAddROSpecMessage(settings));
	}

	
	/**
	 * Make the current reader config persistent.
	 *
	 * @throws OctaneSdkException
	 */
	public void saveSettings() throws OctaneSdkException {
		try {
			DORDAVO_SAVE_SETTINGS dordavoSaveSettings = new DORDAVO_SAVE_SETTINGS();
			dordavoSaveSettings.setMessageID(getUniqueMessageID());
			// The save flag is the only content; the reader is asked to store whatever
			// configuration it currently holds.
			dordavoSaveSettings.setSaveConfiguration(new Bit(1));
			
			// Uses a fixed 10000 ms timeout instead of messageTimeout.
			LLRPMessage response = readerConnection.transact(dordavoSaveSettings, 10000);
			
			StatusCode status = ((DORDAVO_SAVE_SETTINGS_RESPONSE)response).getLLRPStatus().getStatusCode();
			
			// A non-success status, a timeout or a wrong reply type all end as OctaneSdkException;
			// the exception thrown here is caught and rewrapped by the general catch below with
			// the same prefix.
			if (!status.equals(new StatusCode("M_Success")))
				throw new OctaneSdkException("error executing save settings command");
		}
		catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
		}
		catch (Exception ex) {
			throw new OctaneSdkException("OctaneSdk exception: " + ex.getMessage());
		}
	}
	
	/**
	 * Reset to factory settings.
	 */
	void resetToFactoryDefaults() throws OctaneSdkException {
    	LLRPMessage rsp;
    	ERROR_MESSAGE msgErr = null;
    	
    	// A SET_READER_CONFIG carrying only the reset flag; the reply is checked first for
    	// presence and then for M_Success.
    	SET_READER_CONFIG msg = new SET_READER_CONFIG();
    	msg.setMessageID(getUniqueMessageID());
    	msg.setResetToFactoryDefault(new Bit(true));
    	
    	String msgType = "Reset to factory defaults";
    	
        try {
        	rsp = readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
        
    	StatusCode status = ((SET_READER_CONFIG_RESPONSE)rsp).getLLRPStatus().getStatusCode();
		
		if (!status.equals(new StatusCode("M_Success")))        		
        	throw new OctaneSdkException(msgType + " failures");
	}
	
	/**
	 * Deletes all ROSpecs
	 * @throws OctaneSdkException
	 */
	void deleteRoSpecs() throws OctaneSdkException {
		LLRPMessage rsp;
    	ERROR_MESSAGE msgErr = null;
    	
    	DELETE_ROSPEC msg = new DELETE_ROSPEC();
    	msg.setMessageID(getUniqueMessageID());
    	// Sending ROSpec ID 0 is what makes this remove every ROSpec, including ones not created
    	// by this class; the reply is only checked for presence, not for its status.
    	msg.setROSpecID(new UnsignedInteger(0));
    	
    	String msgType = "DELETE_ROSPEC";
    	
        try {
        	rsp = readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
	}
	
	/**
	 * Deletes all AccessSpecs
	 * @throws OctaneSdkException
	 */
	void deleteAccessSpecs() throws OctaneSdkException {
		LLRPMessage rsp;
    	ERROR_MESSAGE msgErr = null;
    	
    	DELETE_ACCESSSPEC msg = new DELETE_ACCESSSPEC();
    	msg.setMessageID(getUniqueMessageID());
    	// Access spec ID 0 addresses every AccessSpec, the same value deleteAllOpSequences uses;
    	// again only the reply's presence is checked.
    	msg.setAccessSpecID(new UnsignedInteger(0));
    	
    	String msgType = "DELETE_ACCESSSPEC";
    	
        try {
        	rsp = readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
	}

	/**
	 * Adds the RoSpec to the reader.
	 * @param addRoSpec
	 * @throws OctaneSdkException
	 */
	void addRoSpec(ADD_ROSPEC addRoSpec) throws OctaneSdkException {
		// rsp stays null if transact times out; throwTimeoutException always throws, so the status
		// read below is never reached with a timed-out reply.
		LLRPMessage rsp = null;
		String msgType = "ADD_ROSPEC";
		
        try {
        	rsp = readerConnection.transact(addRoSpec, messageTimeout);
        }
        catch (TimeoutException timeoutException) {
        	throwTimeoutException(msgType);
        }
        
		ERROR_MESSAGE msgErr = null;
        
        // Throws an exception if we got a null reply from the reader.
        checkForNullReply(msgType, rsp, msgErr);
        
    	StatusCode status = ((ADD_ROSPEC_RESPONSE)rsp).getLLRPStatus().getStatusCode();

		// A failed status is reported with the whole reply as XML, which carries the reader's own
		// error description.
		if (!status.equals(new StatusCode("M_Success"))) {
        	try {
            	String llrMessage = rsp.toXMLString();
    			throw new OctaneSdkException("OctaneSdk exception: " + llrMessage);    			        	    	        		        		
        	}
        	catch (InvalidLLRPMessageException invalidLLRPMessageEx) {
    			throw new OctaneSdkException("OctaneSdk exception: " + invalidLLRPMessageEx.getMessage());
        	}
		}
	}
    	        		        	    	        		
	/**
	 * Adds a new ROSpec to the reader based on the provided configuration settings.
	 * @param config The settings to apply to the new ROSpec.
	 * @throws OctaneSdkException
	 */
	void addRoSpec(Settings config) throws OctaneSdkException {
		// Builds and sends in one step, without the config message that applySettings sends first.
		addRoSpec(buildAddROSpecMessage(config));
	}
	
	/**
	 * Builds a new ROSpec message to the reader based on the provided configuration settings.
	 * @param config The settings to apply to the new ROSpec.
	 * @throws OctaneSdkException
	 */
	public ADD_ROSPEC buildAddROSpecMessage(Settings config) throws OctaneSdkException {
		// Builds but does not send. It still has effects: it clears
		// outstandingAuthenticateRequests and takes a message ID, both of which happen even if a
		// later step throws.
		ADD_ROSPEC addRoSpec = new ADD_ROSPEC();
    	
        ROSpec roSpec = new ROSpec();
        
        // Clear any past authenticate requests.
        this.outstandingAuthenticateRequests.clear();

        ROSpecState currentState = new ROSpecState();
        // The ROSpec is added in state 0; applySettings enables it right after adding it, and
        // start starts it if it is not yet active.
        currentState.set(0); // Disabled.                
        roSpec.setCurrentState(currentState);
        roSpec.setPriority(new UnsignedByte(0));
        
        // The fixed id lets start, enableRoSpec, disableRoSpec and validateReaderSettings find
        // this ROSpec again.
        roSpec.setROSpecID(new UnsignedInteger(RO_SPEC_ID));
        
        // Set the message ID.
        addRoSpec.setMessageID(getUniqueMessageID());

        ROBoundarySpec roBoundarySpec = new ROBoundarySpec();        
        
        // Start trigger types written here are read back by parseRoSpecAndConfig through
        // AutoStartMode.valueOf: 3 with a GPI value, 2 with a periodic value, 1 immediate and 0
        // none.
        ROSpecStartTrigger roSpecStartTrigger = new ROSpecStartTrigger();
                
        //
        // Set the RO start trigger.
        //
        if (config.getAutoStart().getMode() == AutoStartMode.GpiTrigger) {
        	// GPI port number and level come straight from AutoStart; the level becomes the bit
        	// that selects which GPI edge starts the ROSpec.
        	GPITriggerValue gpiStartTrigger = new GPITriggerValue();
        	gpiStartTrigger.setGPIPortNum(new UnsignedShort(config.getAutoStart().getGpiPortNumber()));
        	gpiStartTrigger.setGPIEvent(new Bit(config.getAutoStart().getGpiLevel()));
            // GPI start triggers never time out; only the stop trigger takes a timeout from
            // settings.
            gpiStartTrigger.setTimeout(new UnsignedInteger(0));
            roSpecStartTrigger.setGPITriggerValue(gpiStartTrigger);
            roSpecStartTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(3));
        }
        else if (config.getAutoStart().getMode() == AutoStartMode.Periodic) {
        	PeriodicTriggerValue periodicTrigger = new PeriodicTriggerValue();
            // Offset is the delay before the first run and period the gap between runs, both in
            // milliseconds.
            periodicTrigger.setOffset(new UnsignedInteger(config.getAutoStart().getFirstDelayInMs()));
            periodicTrigger.setPeriod(new UnsignedInteger(config.getAutoStart().getPeriodInMs()));
            
            // A zero timestamp means no UTC anchor: the parameter is left out and only offset and
            // period are sent.
            if( config.getAutoStart().getUtcTimestamp() != 0 ){
	            UTCTimestamp utcTimestamp = new UTCTimestamp();
	            // The settings value is passed through unchanged as microseconds, the same unit
	            // parseRoSpecAndConfig reads back.
	            utcTimestamp.setMicroseconds(new UnsignedLong_DATETIME(config.getAutoStart().getUtcTimestamp()));
	            periodicTrigger.setUTCTimestamp(utcTimestamp);
            }
            
            roSpecStartTrigger.setPeriodicTriggerValue(periodicTrigger);
            roSpecStartTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(2));
        }
        else if (config.getAutoStart().getMode() == AutoStartMode.Immediate) {
            roSpecStartTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(1));
        }
        else { // None
            // Any other mode, including None, gives trigger type 0, so the ROSpec waits to be
            // started by start.
            roSpecStartTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(0));
        }
                    
        //
        // Set the RO stop trigger.
        //
        ROSpecStopTrigger roSpecStopTrigger = new ROSpecStopTrigger();
        
        // Stop trigger types: 1 carries a duration in milliseconds, 2 a GPI value with its
        // timeout, and 0 none; types 2 and 0 still send a zero duration.
        if (config.getAutoStop().getMode() == AutoStopMode.Duration) {
        	roSpecStopTrigger.setDurationTriggerValue(new UnsignedInteger(config.getAutoStop().getDurationInMs()));
            roSpecStopTrigger.setROSpecStopTriggerType(new ROSpecStopTriggerType(1));            
        }
        else if (config.getAutoStop().getMode() == AutoStopMode.GpiTrigger) {
        	GPITriggerValue gpiStopTrigger = new GPITriggerValue();
        	gpiStopTrigger.setGPIPortNum(new UnsignedShort(config.getAutoStop().getGpiPortNumber()));
        	gpiStopTrigger.setGPIEvent(new Bit(config.getAutoStop().getGpiLevel()));
        	gpiStopTrigger.setTimeout(new UnsignedInteger(config.getAutoStop().getTimeout()));
        	
            roSpecStopTrigger.setGPITriggerValue(gpiStopTrigger);
            roSpecStopTrigger.setDurationTriggerValue(new UnsignedInteger(0));
            roSpecStopTrigger.setROSpecStopTriggerType(new ROSpecStopTriggerType(2));
        }
        else { // None.
            roSpecStopTrigger.setROSpecStopTriggerType(new ROSpecStopTriggerType(0));
            roSpecStopTrigger.setDurationTriggerValue(new UnsignedInteger(0));
        }

        // Add the AI or spatial spec.
        roSpec.addToSpecParameterList(getSpecParameter(config));

        
        // Adds a loop spec only when end-of-cycle events are on and the spec list built just above
        // holds an AISpec, so location and direction specs never get one.
        AddDordavoLoopSpec(config, roSpec);
        
        ROReportSpec roReportSpec = new ROReportSpec();
        // The report mode decides when reports are sent and ReportConfig's flags decide which
        // fields each tag entry carries.
        ReportConfig reportConfig = config.getReport();
        
        // Set the number of reports to be sent.
        if (reportConfig.getMode() == ReportMode.Individual) {
            // Individual uses trigger 2 with N = 1, a report per tag; BatchAfterStop keeps trigger
            // 2 but with N = 0 reports come only at the end of the ROSpec; WaitForQuery uses
            // trigger 0, and reports wait for queryTags. Any other mode leaves the trigger unset.
            roReportSpec.setROReportTrigger(new ROReportTriggerType(2));
            roReportSpec.setN(new UnsignedShort(1));
        }
        else if (reportConfig.getMode() == ReportMode.BatchAfterStop) {
            roReportSpec.setROReportTrigger(new ROReportTriggerType(2));
            roReportSpec.setN(new UnsignedShort(0));
        }
        else if (reportConfig.getMode() == ReportMode.WaitForQuery) {
            roReportSpec.setROReportTrigger(new ROReportTriggerType(0));
            roReportSpec.setN(new UnsignedShort(0));
        }
        
        // AccessSpecID reporting is forced on just below because processOpSpecResults reads it for
        // every op result's sequence id; the other standard fields follow ReportConfig flags.
        TagReportContentSelector tagReportContentSelector = new TagReportContentSelector();

        //
        // Enable the required report fields.
        //
        tagReportContentSelector.setEnableAccessSpecID(new Bit(true));
        tagReportContentSelector.setEnableAntennaID(new Bit(reportConfig.getIncludeAntennaPortNumber()));
        tagReportContentSelector.setEnableChannelIndex(new Bit(reportConfig.getIncludeChannel()));
        tagReportContentSelector.setEnableFirstSeenTimestamp(new Bit(reportConfig.getIncludeFirstSeenTime()));
        tagReportContentSelector.setEnableLastSeenTimestamp(new Bit(reportConfig.getIncludeLastSeenTime()));

        // Only set PC and CRC if one or both is requested.
        if (reportConfig.getIncludeCrc() != null && reportConfig.getIncludeCrc() ||
        	reportConfig.getIncludePcBits() != null && reportConfig.getIncludePcBits())	{
            // Null Boolean flags count as false both in the test above and in the two bits set
            // here.
            C1G2EPCMemorySelector memSel = new C1G2EPCMemorySelector();
            memSel.setEnableCRC(new Bit(reportConfig.getIncludeCrc() != null && reportConfig.getIncludeCrc()));
            memSel.setEnablePCBits(new Bit(reportConfig.getIncludePcBits() != null && reportConfig.getIncludePcBits()));
            tagReportContentSelector.addToAirProtocolEPCMemorySelectorList(memSel);
        }

        // Standard peak RSSI stays off even when requested; peak RSSI is asked for through the
        // custom selector below and read from DordavoPeakRSSI in buildTag.
        tagReportContentSelector.setEnableInventoryParameterSpecID(new Bit(false));
        tagReportContentSelector.setEnablePeakRSSI(new Bit(false));
        tagReportContentSelector.setEnableROSpecID(new Bit(false));
        tagReportContentSelector.setEnableSpecIndex(new Bit(false));
        tagReportContentSelector.setEnableTagSeenCount(new Bit(reportConfig.getIncludeSeenCount()));    

        roReportSpec.setTagReportContentSelector(tagReportContentSelector);
        
        //
        // Set the Dordavo custom tag report content selector.
        //
        DordavoTagReportContentSelector contentSelector = new DordavoTagReportContentSelector();
        
        // Each custom feature is added with mode 1 only when its Boolean is non-null and true;
        // parseRoSpecAndConfig reads mode 1 back as enabled and anything else as disabled.
        if (reportConfig.getIncludeFastId() != null && reportConfig.getIncludeFastId()) {
        	DordavoEnableSerializedTID dordavoEnableSerializedTID = new DordavoEnableSerializedTID();
        	dordavoEnableSerializedTID.setSerializedTIDMode(new DordavoSerializedTIDMode(1));
        	contentSelector.setDordavoEnableSerializedTID(dordavoEnableSerializedTID);
        }

        if (reportConfig.getIncludeDopplerFrequency() != null && reportConfig.getIncludeDopplerFrequency()) {
        	DordavoEnableRFDopplerFrequency dordavoEnableRFDopplerFrequency = new DordavoEnableRFDopplerFrequency();
        	dordavoEnableRFDopplerFrequency.setRFDopplerFrequencyMode(new DordavoRFDopplerFrequencyMode(1));
        	contentSelector.setDordavoEnableRFDopplerFrequency(dordavoEnableRFDopplerFrequency);
        }
        
        if (reportConfig.getIncludePhaseAngle() != null && reportConfig.getIncludePhaseAngle()) {
        	DordavoEnableRFPhaseAngle dordavoEnableRFPhaseAngle = new DordavoEnableRFPhaseAngle();
        	dordavoEnableRFPhaseAngle.setRFPhaseAngleMode(new DordavoRFPhaseAngleMode(1));
        	contentSelector.setDordavoEnableRFPhaseAngle(dordavoEnableRFPhaseAngle);
        }

        if (reportConfig.getIncludePeakRssi() != null && reportConfig.getIncludePeakRssi()) {
        	DordavoEnablePeakRSSI dordavoEnablePeakRSSI = new DordavoEnablePeakRSSI();
        	dordavoEnablePeakRSSI.setPeakRSSIMode(new DordavoPeakRSSIMode(1));
        	contentSelector.setDordavoEnablePeakRSSI(dordavoEnablePeakRSSI);
        }
        
        if (reportConfig.getIncludeTxPower() != null && reportConfig.getIncludeTxPower()) {
        	DordavoEnableTxPower dordavoEnableTxPower = new DordavoEnableTxPower();
        	dordavoEnableTxPower.setTxPowerReportingMode(new DordavoTxPowerReportingModeEnum(1));
        	contentSelector.setDordavoEnableTxPower(dordavoEnableTxPower);
        }
        
        if (reportConfig.getOptimizedReadOps() != null) {            
            // More than two optimized reads throw before anything is sent; an empty list adds
            // nothing.
            if (reportConfig.getOptimizedReadOps().size() > 2) {
                throw new OctaneSdkException("A maximum of two optimized read operations may be specified.");
            }

            if (reportConfig.getOptimizedReadOps().size() > 0) {
                List<TagReadOp> ops = reportConfig.getOptimizedReadOps();
                
                C1G2Read[] c1g2Ops = new C1G2Read[ops.size()];

                DordavoEnableOptimizedRead dordavoEnableOptimizedRead = new DordavoEnableOptimizedRead();
                dordavoEnableOptimizedRead.setOptimizedReadMode(new DordavoOptimizedReadMode(1));

                // index walks the array in list order, so the reads keep the order the caller
                // gave.
                short index = 0;
                for (TagReadOp op : ops) {
                	c1g2Ops[index] = new C1G2Read();
                	c1g2Ops[index].setAccessPassword(new UnsignedInteger(op.getAccessPassword().toDoubleWord()));
                	// twoBitFieldFromInt places the memory bank value in the two-bit field, high
                	// bit first.
                	c1g2Ops[index].setMB(twoBitFieldFromInt(op.getMemoryBank().getValue()));                
                	// op.Id becomes the OpSpecID, which is how read results are matched back to
                	// their op.
                	c1g2Ops[index].setOpSpecID(new UnsignedShort(op.Id));
                	c1g2Ops[index].setWordPointer(new UnsignedShort(op.getWordPointer()));
                	c1g2Ops[index].setWordCount(new UnsignedShort(op.getWordCount()));

                    dordavoEnableOptimizedRead.addToC1G2ReadList(c1g2Ops[index]);

                    index++;
                }

                contentSelector.setDordavoEnableOptimizedRead(dordavoEnableOptimizedRead);
            }
        }
        
        if (reportConfig.getIncludeGpsCoordinates() != null && reportConfig.getIncludeGpsCoordinates()) {
        	DordavoEnableGPSCoordinates dordavoEnableGPSCoordinates = new DordavoEnableGPSCoordinates();
        	dordavoEnableGPSCoordinates.setGPSCoordinatesMode(new DordavoGPSCoordinatesMode(1));
        	contentSelector.setDordavoEnableGPSCoordinates(dordavoEnableGPSCoordinates);
        }
        
        if (reportConfig.getIncludeXpcWords() != null && reportConfig.getIncludeXpcWords()) {
        	DordavoEnableXPCWords dordavoEnableXPCWords = new DordavoEnableXPCWords();
        	dordavoEnableXPCWords.setXPCWordsMode(new DordavoXPCWordsMode(1));
        	contentSelector.setDordavoEnableXPCWords(dordavoEnableXPCWords);
        }
        
        // If something has been enabled, add the content selector to the report.
        if (contentSelector.getDordavoEnableGPSCoordinates() != null ||
            contentSelector.getDordavoEnableOptimizedRead() != null ||
            contentSelector.getDordavoEnablePeakRSSI() != null ||
            contentSelector.getDordavoEnableRFDopplerFrequency() != null ||
            contentSelector.getDordavoEnableRFPhaseAngle() != null ||
            contentSelector.getDordavoEnableSerializedTID() != null ||
            contentSelector.getDordavoEnableTxPower() != null ||
            contentSelector.getDordavoEnableXPCWords() != null) {
        	// With no custom feature enabled the selector is left out entirely, so
        	// parseRoSpecAndConfig finds an empty custom list and keeps its default report flags.
        	roReportSpec.addToCustomList(contentSelector);
        }
        
        // Attach the triggers and the report spec.
        roBoundarySpec.setROSpecStartTrigger(roSpecStartTrigger);
        roBoundarySpec.setROSpecStopTrigger(roSpecStopTrigger);
        
        // Spec parameters and the loop spec were added earlier; boundary and report specs complete
        // the ROSpec before it is wrapped in ADD_ROSPEC.
        roSpec.setROBoundarySpec(roBoundarySpec);
        roSpec.setROReportSpec(roReportSpec);
        
        addRoSpec.setROSpec(roSpec);
                
        return addRoSpec;
	}
	
	/**
	 * Gets a spatial or AI spec as appropriate for this reader type
	 * @param config The settings to use for the spec generation.
	 * @throws OctaneSdkException
	 */
	SpecParameter getSpecParameter(Settings config) throws OctaneSdkException {
		SpecParameter outputSpec = null;
		
        // Non-spatial readers always get an AISpec, whatever spatial mode the settings name.
        if (isSpatialReader()) {                
        	outputSpec = getSpatialSpecParameter(config);
        }
        else {       
            outputSpec = getAiSpec(config); 
        }
        
        return outputSpec;
	}	

    SpecParameter getSpatialSpecParameter(Settings config) throws OctaneSdkException {
        SpecParameter spParameter = null;
        // Spatial modes other than Location and Direction fall back to an AISpec, so a spatial
        // reader can still run plain inventory.
        switch (config.getSpatialConfig().getMode()) {
            case Location:
                spParameter = getLISpec(config);
                break;

            case Direction:
                spParameter = getDISpec(config);
                break;

            default:
                spParameter = getAiSpec(config);
                break;
        }

        return spParameter;
    }

    /**
     * Sent after every addRoSpec and by each start; a non-success status is reported with the
     * whole reply as XML.
     */
    void enableRoSpec() throws OctaneSdkException {

        ENABLE_ROSPEC msg = new ENABLE_ROSPEC();
        // same ROSpec ID is used for enabling and disabling
        msg.setROSpecID(new UnsignedInteger(RO_SPEC_ID));
        msg.setMessageID(getUniqueMessageID());
        ERROR_MESSAGE msgErr = null;
        String msgType = "ENABLE_ROSPEC";
        LLRPMessage rsp = null;

        try {
            rsp = readerConnection.transact(msg, messageTimeout);
        } catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = ((ENABLE_ROSPEC_RESPONSE) rsp).getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success"))) {

            try {
                String llrMessage = rsp.toXMLString();
                throw new OctaneSdkException("OctaneSdk exception: " + llrMessage);
            } catch (InvalidLLRPMessageException invalidLLRPMessageEx) {

                throw new OctaneSdkException("OctaneSdk exception: " + invalidLLRPMessageEx.getMessage());
            }
        }
    }


    /**
     * Only the presence of a reply is checked; its status is not examined.
     */
    void disableRoSpec() throws OctaneSdkException {
        DISABLE_ROSPEC msg = new DISABLE_ROSPEC();
        ERROR_MESSAGE msgErr = null;
        msg.setROSpecID(new UnsignedInteger(RO_SPEC_ID));
        msg.setMessageID(getUniqueMessageID());
        String msgType = "DISABLE_ROSPEC";
        LLRPMessage rsp = null;

        try {
            rsp = readerConnection.transact(msg, messageTimeout);
        } catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);
    }

    /**
     * A non-null reply passes. A null reply with a null msgErr is reported as a timeout and with
     * an ERROR_MESSAGE as a parse failure; every caller in this class passes null, so a null reply
     * always reads as a timeout.
     */
    void checkForNullReply(String msgType, LLRPMessage rsp, ERROR_MESSAGE msgErr) throws OctaneSdkException {
        if (rsp == null) {
            if (msgErr == null) {
                throwTimeoutException(msgType);
            } else {
                throwParsingException(msgType, msgErr);
            }
        }
    }

    void checkLlrpReply(LLRPStatus status, ERROR_MESSAGE msgErr, String messageType) throws OctaneSdkException {
        // Status code 0 is success and returns quietly; any other code throws with the code and
        // the reader's error description.
        if (status.getStatusCode().intValue() == 0)

            return;

        String msg = "Error while sending message ";
        msg += messageType;
        msg += " : " + status.getStatusCode();
        msg += " : " + status.getErrorDescription().toString();
        throw new OctaneSdkException(msg);
    }

    /**
     * Always throws, so a timeout never reaches the reply checks that follow it in the caller.
     */
    void throwTimeoutException(String msgType) throws OctaneSdkException {
        String msg = "A timeout occurred while sending the message : " + msgType;
        throw new OctaneSdkException(msg);
    }

    /**
     * Builds the text from the ERROR_MESSAGE's status code and description; always throws.
     */
    void throwParsingException(String msgType, ERROR_MESSAGE msgErr) throws OctaneSdkException {
        String msg = "A error occurred while parsing the message reply : " + msgType;
        msg += " : " + msgErr.getLLRPStatus().getStatusCode();
        msg += " : " + msgErr.getLLRPStatus().getErrorDescription().toString();
        throw new OctaneSdkException(msg);
    }

    /**
     * Parse an RO Spec into a readable settings object
     * @param spec The ROSpec
     * @return The settings
     * @throws OctaneSdkException
     */
    Settings parseRoSpecAndConfig(
        ROSpec spec,
        GET_READER_CONFIG_RESPONSE readerConfigurationForKeepalivesAndDordavoCustom,
        GET_READER_CONFIG_RESPONSE readerConfigurationForGpis,
        GET_READER_CONFIG_RESPONSE readerConfigurationForGpos,
        GET_READER_CONFIG_RESPONSE readerConfigurationForEventsAndReports) throws OctaneSdkException {

        // Starts from default Settings and overwrites only what the ROSpec and the config replies
        // carry, so anything absent keeps its default value.
        Settings s = new Settings();

        // AutoStart
        s.getAutoStart().setMode(AutoStartMode.valueOf(spec.getROBoundarySpec().getROSpecStartTrigger().getROSpecStartTriggerType().intValue()));
        // GPI and periodic details are read only for the modes that carried them in
        // buildAddROSpecMessage.
        if (s.getAutoStart().getMode() == AutoStartMode.GpiTrigger)
        {
            s.getAutoStart().setGpiPortNumber(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                    .getGPITriggerValue().getGPIPortNum().intValue());
            s.getAutoStart().setGpiLevel(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                    .getGPITriggerValue().getGPIEvent().toBoolean());
        }
        else if (s.getAutoStart().getMode() == AutoStartMode.Periodic)
        {
            s.getAutoStart()
                .setFirstDelayInMs(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                        .getPeriodicTriggerValue().getOffset()
                        .intValue());
            s.getAutoStart()
                .setPeriodInMs(
                    spec.getROBoundarySpec().getROSpecStartTrigger()
                        .getPeriodicTriggerValue().getPeriod()
                        .intValue());
            // The UTC timestamp exists only when it was nonzero on the way out, so a missing one
            // leaves the default.
            if (spec.getROBoundarySpec().getROSpecStartTrigger().getPeriodicTriggerValue().getUTCTimestamp() != null)
                s.getAutoStart()
                    .setUtcTimestamp(
                        spec.getROBoundarySpec().getROSpecStartTrigger()
                            .getPeriodicTriggerValue().getUTCTimestamp()
                            .getMicroseconds().toLong());
        }

        // AutoStop
        s.getAutoStop().setMode(AutoStopMode.valueOf(
            spec.getROBoundarySpec().getROSpecStopTrigger().getROSpecStopTriggerType().intValue()));
        if(s.getAutoStop().getMode() == AutoStopMode.Duration)
        {
            s.getAutoStop().setDurationInMs(
                spec.getROBoundarySpec().getROSpecStopTrigger().getDurationTriggerValue().intValue());
        }
        else if(s.getAutoStop().getMode() == AutoStopMode.GpiTrigger)
        {
            s.getAutoStop().setGpiPortNumber(
                spec.getROBoundarySpec().getROSpecStopTrigger().getGPITriggerValue().getGPIPortNum().intValue());
            s.getAutoStop().setGpiLevel(
                spec.getROBoundarySpec().getROSpecStopTrigger().getGPITriggerValue().getGPIEvent().toBoolean());
            s.getAutoStop().setTimeout(
                spec.getROBoundarySpec().getROSpecStopTrigger().getGPITriggerValue().getTimeout().intValue());
        }

        // Only the first spec parameter is examined; a loop spec added after an AISpec comes later
        // and is ignored.
        SpecParameter specParameter = spec.getSpecParameterList().get(0);

        // Check spatial settings mode
        if (specParameter instanceof AISpec)
        {
            s.getSpatialConfig().setMode(SpatialMode.Inventory);

            AISpec aispec = (AISpec)specParameter;
            // The antenna group is rebuilt from the AISpec's antenna ids, so it holds only
            // antennas that were enabled when the spec was built.
            s.setAntennas(new AntennaConfigGroup());
            for(Short antennaID : aispec.getAntennaIDs().toShortArray())
            {
                s.getAntennas().getAntennaConfigs().add(new AntennaConfig(antennaID));
            }

            // Reads the inventory command of the first antenna configuration; getAiSpec attaches
            // one shared command object to every antenna, so the first stands for all.
            C1G2InventoryCommand c1g2Inv =
                (C1G2InventoryCommand)aispec.getInventoryParameterSpecList().get(0).getAntennaConfigurationList().get(0).getAirProtocolInventoryCommandSettingsList().get(0);

            s.loadFilterData(c1g2Inv.getC1G2FilterList());

            int modeIndex = c1g2Inv.getC1G2RFControl().getModeIndex().intValue();
            // ReaderMode is set only for indexes it knows; the raw index is always kept through
            // setRfMode.
            if(ReaderMode.contains(modeIndex))
                s.setReaderMode(ReaderMode.valueOf(modeIndex));
            s.setRfMode(modeIndex);
            s.setTagPopulationEstimate(c1g2Inv.getC1G2SingulationControl().getTagPopulation().intValue());
            s.setSession(c1g2Inv.getC1G2SingulationControl().getSession().intValue());

            // Apply all custom extensions
            for (Custom custom : c1g2Inv.getCustomList())
            {
                // Presence of a low duty cycle or truncated reply parameter alone means enabled,
                // because getAiSpec only adds them when enabled.
                if (custom instanceof DordavoLowDutyCycle)
                {
                    DordavoLowDutyCycle ldc = (DordavoLowDutyCycle) custom;
                    s.getLowDutyCycle().setIsEnabled(true);
                    s.getLowDutyCycle().setEmptyFieldTimeoutInMs(
                        ldc.getEmptyFieldTimeout().intValue());
                    s.getLowDutyCycle().setFieldPingIntervalInMs(
                        ldc.getFieldPingInterval().intValue());
                }
                else if (custom instanceof DordavoInventorySearchMode)
                {
                    DordavoInventorySearchMode ism = (DordavoInventorySearchMode) custom;
                    s.setSearchMode(SearchMode.valueOf(ism.getInventorySearchMode().intValue()));
                }
                else if (custom instanceof DordavoEnableTagPopulationEstimationAlgorithm)
                {
                    DordavoEnableTagPopulationEstimationAlgorithm etpea = (DordavoEnableTagPopulationEstimationAlgorithm) custom;
                    // Modes 1 and 0 map to Enabled and Disabled; any other value leaves the
                    // default, and getAiSpec sends no parameter for ReaderDefault.
                    if (etpea.getTagPopulationEstimationMode().intValue() == 1)
                        s.setTagPopulationEstimationAlgorithm(TagPopulationEstimationMode.Enabled);
                    else if (etpea.getTagPopulationEstimationMode().intValue() == 0)
                        s.setTagPopulationEstimationAlgorithm(TagPopulationEstimationMode.Disabled);
                }
                else if (custom instanceof DordavoTruncatedReplyConfiguration)
                {
                    DordavoTruncatedReplyConfiguration trc = (DordavoTruncatedReplyConfiguration) custom;
                    s.getTruncatedReply().setIsEnabled(true);
                    s.getTruncatedReply().setTagMask(trc.getTagMask().toString());
                    s.getTruncatedReply().setBitPointer((short)trc.getPointer().intValue());
                    s.getTruncatedReply().setEpcLengthInWords((byte)trc.getEPCLength().intValue());
                    s.getTruncatedReply().setGen2v2TagsOnly(trc.getGen2v2TagsOnly().toBoolean());
                }
                else if (custom instanceof DordavoFixedFrequencyList)
                {
                    DordavoFixedFrequencyList ffl = (DordavoFixedFrequencyList) custom;
                    // Channel indexes are turned back into MHz through getTxFrequenciesInMhz,
                    // which throws on an index outside the reader's table.
                    s.setTxFrequenciesInMhz(getTxFrequenciesInMhz(ffl));
                }
                else if (custom instanceof DordavoReducedPowerFrequencyList)
                {
                    DordavoReducedPowerFrequencyList rpfl = (DordavoReducedPowerFrequencyList) custom;
                    s.setReducedPowerFrequenciesInMhz(getReducedPowerFrequenciesInMhz(rpfl));
                }
                else if (custom instanceof DordavoTagFilterVerificationConfiguration)
                {
                    DordavoTagFilterVerificationConfiguration tfvc = (DordavoTagFilterVerificationConfiguration) custom;
                    // Reverse of getAiSpec: 1 is Active, 0 Disabled and any other value Passive.
                    if (tfvc.getTagFilterVerificationMode().intValue() == 1)
                    {
                        s.getFilters().setTagFilterVerificationModeEnum(TagFilterVerificationMode.Active);
                    }
                    else if (tfvc.getTagFilterVerificationMode().intValue() == 0)
                    {
                        s.getFilters().setTagFilterVerificationModeEnum(TagFilterVerificationMode.Disabled);
                    }
                    else
                    {
                        s.getFilters().setTagFilterVerificationModeEnum(TagFilterVerificationMode.Passive);
                    }
                }
            }

            // Disable all antennas and set those enabled on the spec
            List<AntennaConfiguration> l = aispec.getInventoryParameterSpecList().get(0).getAntennaConfigurationList();
            AntennaConfiguration[] antConfigs = new AntennaConfiguration[l.size()];
            l.toArray(antConfigs);
            // Every antenna is disabled first and only those with a configuration in the spec are
            // enabled again below.
            s.getAntennas().disableAll();
            l.toArray(antConfigs);

            for(int i = 0; i < antConfigs.length; i++) {
                AntennaConfig ac = s.getAntennas().getAntenna(antConfigs[i].getAntennaID().toShort());
                ac.setEnabled(true);

                // Store the reader max RX sensitivity
                ac.setReaderMaxSensitivityCapability(readerCapabilities.getReaderMaxSensitivityActualDbm());

                // Determine if at max rxSensitivity
                int receiveSensitivityIndex = antConfigs[i].getRFReceiver().getReceiverSensitivity().intValue();
                // Rx sensitivity index 1 is the one getAiSpec sends for maximum sensitivity, so it
                // reads back as max.
                int maxReceiveSensitivityIndex = 1;
                boolean isMaxRxSensitivity = (receiveSensitivityIndex == maxReceiveSensitivityIndex);
                ac.setIsMaxRxSensitivity(isMaxRxSensitivity);

                // Determine true rxSensitivityInDbm
                double receiveSensitivityDbm = readerCapabilities.getRxSensitivities().get(receiveSensitivityIndex - 1).Dbm;
                // The 1-based reader index is turned into a 0-based table position: index 1 reads
                // the first Rx sensitivity entry.
                ac.setRxSensitivityinDbm(receiveSensitivityDbm);

                // Store the reader max TX power
                int transmitPowerIndex = antConfigs[i].getRFTransmitter().getTransmitPower().intValue();
                // With an empty Tx power table maxTxPowerIndex is -1 and the maximum capability is
                // reported as 0.0.
                int maxTxPowerIndex = readerCapabilities.getTxPowers().size() - 1;
                ac.setReaderMaxTxPowerCapability(maxTxPowerIndex >= 0 ? readerCapabilities.getTxPowers().get(maxTxPowerIndex).Dbm : 0.0);

                // Determine if at max TX power
                boolean isMaxPower = (transmitPowerIndex - 1 == maxTxPowerIndex);
                // Example: 81 table entries give maxTxPowerIndex 80, so only transmit power index
                // 81 counts as max; getAiSpec sends exactly the table size for max power.
                ac.setIsMaxTxPower(isMaxPower);

                // Determine true txPowerInDbm
                double transmitPowerDbm = readerCapabilities.getTxPowers().get(transmitPowerIndex - 1).Dbm;
                // The dBm value is looked up at index - 1 in the reader's Tx power table, the
                // reverse of getTxPowerIndex.
                ac.setTxPowerinDbm(transmitPowerDbm);
            }
        }
        else if (specParameter instanceof DordavoLISpec)
        {
            DordavoLISpec lispec = (DordavoLISpec)specParameter;
            parseLISpec(s, lispec);
        }
        else if (specParameter instanceof DordavoDISpec)
        {
            DordavoDISpec dispec = (DordavoDISpec)specParameter;
            parseDISpec(s, dispec);
        }

        // Report settings
        ROReportSpec reportSpec = spec.getROReportSpec();
        // Reverse of buildAddROSpecMessage: trigger 2 with N 1 is Individual, trigger 2 with N 0
        // BatchAfterStop, trigger 0 WaitForQuery; any other combination leaves the default mode.
        if (reportSpec.getN().intValue() == 1 &&
            reportSpec.getROReportTrigger().intValue() == 2)
            s.getReport().setMode(ReportMode.Individual);
        else if (reportSpec.getN().intValue() == 0 &&
            reportSpec.getROReportTrigger().intValue() == 2)
            s.getReport().setMode(ReportMode.BatchAfterStop);
        else if (reportSpec.getROReportTrigger().intValue() == 0)
            s.getReport().setMode(ReportMode.WaitForQuery);

        s.getReport().setIncludeAntennaPortNumber(
            reportSpec.getTagReportContentSelector()
                .getEnableAntennaID().toBoolean());
        s.getReport().setIncludeChannel(
            reportSpec.getTagReportContentSelector()
                .getEnableChannelIndex().toBoolean());
        s.getReport().setIncludeFirstSeenTime(
            reportSpec.getTagReportContentSelector()
                .getEnableFirstSeenTimestamp().toBoolean());
        s.getReport().setIncludeLastSeenTime(
            reportSpec.getTagReportContentSelector()
                .getEnableLastSeenTimestamp().toBoolean());
        s.getReport().setIncludeSeenCount(
            reportSpec.getTagReportContentSelector()
                .getEnableTagSeenCount().toBoolean());
        // CRC and PC flags are only read when a memory selector was sent; otherwise both keep
        // their defaults.
        if (reportSpec.getTagReportContentSelector()
            .getAirProtocolEPCMemorySelectorList().size() > 0)
        {
            C1G2EPCMemorySelector mem =
                (C1G2EPCMemorySelector)reportSpec.getTagReportContentSelector()
                    .getAirProtocolEPCMemorySelectorList().get(0);
            s.getReport().setIncludeCrc(mem.getEnableCRC().toBoolean());
            s.getReport().setIncludePcBits(mem.getEnablePCBits().toBoolean());
        }
        // The first custom entry is cast to the custom content selector, the only kind
        // buildAddROSpecMessage puts in this list.
        if (reportSpec.getCustomList().size() > 0)
        {
            DordavoTagReportContentSelector contentSelector =
                (DordavoTagReportContentSelector)reportSpec.getCustomList().get(0);

            if (contentSelector.getDordavoEnableSerializedTID() != null &&
                contentSelector.getDordavoEnableSerializedTID().getSerializedTIDMode()
                    .intValue() == 1)
                s.getReport().setIncludeFastId(true);
            else
                s.getReport().setIncludeFastId(false);
            if (contentSelector.getDordavoEnableRFDopplerFrequency() != null &&
                contentSelector.getDordavoEnableRFDopplerFrequency().getRFDopplerFrequencyMode()
                    .intValue() == 1)
                s.getReport().setIncludeDopplerFrequency(true);
            else
                s.getReport().setIncludeDopplerFrequency(false);
            if (contentSelector.getDordavoEnableRFPhaseAngle() != null &&
                contentSelector.getDordavoEnableRFPhaseAngle().getRFPhaseAngleMode()
                    .intValue() == 1)
                s.getReport().setIncludePhaseAngle(true);
            else
                s.getReport().setIncludePhaseAngle(false);
            if (contentSelector.getDordavoEnablePeakRSSI() != null &&
                contentSelector.getDordavoEnablePeakRSSI().getPeakRSSIMode()
                    .intValue() == 1)
                s.getReport().setIncludePeakRssi(true);
            else
                s.getReport().setIncludePeakRssi(false);
            if (contentSelector.getDordavoEnableGPSCoordinates() != null &&
                contentSelector.getDordavoEnableGPSCoordinates().getGPSCoordinatesMode()
                    .intValue() == 1)
                s.getReport().setIncludeGpsCoordinates(true);
            else
                s.getReport().setIncludeGpsCoordinates(false);
            if (contentSelector.getDordavoEnableOptimizedRead() != null &&
                contentSelector.getDordavoEnableOptimizedRead().getOptimizedReadMode()
                    .intValue() == 1)
            {
                // Defaults are cleared so the list holds exactly the reads found in the spec.
                s.getReport().getOptimizedReadOps().clear();
                for (int i = 0; i < contentSelector.getDordavoEnableOptimizedRead().getC1G2ReadList().size(); i++)
                {
                    TagReadOp trd = new TagReadOp();
                    trd.setAccessPassword(TagData
                            .fromDoubleWord(contentSelector.getDordavoEnableOptimizedRead().getC1G2ReadList()
                                    .get(i).getAccessPassword().intValue()));
                    trd.Id = contentSelector.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getOpSpecID().toShort();
                    trd.setMemoryBank(MemoryBank.valueOf(contentSelector.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getMB().intValue()));
                    trd.setWordCount(contentSelector.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getWordCount().toShort());
                    trd.setWordPointer(contentSelector.getDordavoEnableOptimizedRead().getC1G2ReadList()
                            .get(i).getWordPointer().toShort());
                    s.getReport().getOptimizedReadOps().add(trd);
                }
            }
        }

        // Read the reader configuration for parameters not referenced by the
        // ROSpec, when provided
        if (readerConfigurationForEventsAndReports != null)
        {
            // Events and Reports
            final EventsAndReports eventsAndReports =
                readerConfigurationForEventsAndReports.getEventsAndReports();
            // A missing EventsAndReports parameter or flag leaves the default hold setting.
            final Bit holdReportsOnDisconnectFlag =
                null == eventsAndReports
                    ? null
                    : eventsAndReports.getHoldEventsAndReportsUponReconnect();
            if (null != holdReportsOnDisconnectFlag) {
                s.setHoldReportsOnDisconnect(holdReportsOnDisconnectFlag.toBoolean());
            }
        }

        if (readerConfigurationForKeepalivesAndDordavoCustom != null)
        {
            // Keepalive trigger settings
            KeepaliveSpec keepaliveSpec = readerConfigurationForKeepalivesAndDordavoCustom.getKeepaliveSpec();
            if (keepaliveSpec != null)
            {
                KeepaliveTriggerType keepaliveTriggerType = keepaliveSpec.getKeepaliveTriggerType();
                if (keepaliveTriggerType != null)
                {
                    // Keepalives count as enabled only for trigger type 1, the periodic type
                    // buildSetReaderConfigMessage sends.
                    s.getKeepalives().setEnabled(keepaliveTriggerType.intValue() == 1);
                }

                KeepaliveConfig keepaliveConfig = s.getKeepalives();
                if (keepaliveConfig != null)
                {
                    // The period is read even when keepalives are disabled, so a reader with a
                    // zero period reads back 0.
                    keepaliveConfig.setPeriodInMs(
                        keepaliveSpec.getPeriodicTriggerValue().intValue());
                }
            }
        }

        // GPI settings
        if (readerConfigurationForGpis != null && readerConfigurationForGpis.getGPIPortCurrentStateList() != null)
        {
            // The GPI group is sized from the reply, and each 1-based port number picks list
            // position number - 1: port 1 fills position 0, port 4 position 3.
            int numGpiPorts = readerConfigurationForGpis.getGPIPortCurrentStateList().size();
            s.setGpis(new GpiConfigGroup(numGpiPorts));
            for (GPIPortCurrentState gpiPortCurrentState : readerConfigurationForGpis.getGPIPortCurrentStateList())
            {
                short GPIPortNumber = gpiPortCurrentState.getGPIPortNum().toShort();
                boolean isEnabled = gpiPortCurrentState.getConfig().toBoolean();
                s.getGpis().get(GPIPortNumber - 1).setPortNumber(GPIPortNumber);
                s.getGpis().get(GPIPortNumber - 1).setIsEnabled(isEnabled);
            }
        }

        // GPO settings
        if (readerConfigurationForGpos != null && readerConfigurationForGpos.getGPOWriteDataList() != null)
        {
            // The reply's GPO list only fixes the count; ports are numbered 1 to n in order and
            // modes come from the custom parameters below.
            int numGpoPorts = readerConfigurationForGpos.getGPOWriteDataList().size();
            s.setGpos(new GpoConfigGroup(numGpoPorts));
            for(int x = 0; x < numGpoPorts; x++)
                s.getGpos().get(x).setPortNumber(1 + x);
        }

        if (readerConfigurationForKeepalivesAndDordavoCustom != null)
        {
            // Custom parameters are parsed after the GPI and GPO groups exist, since debounce and
            // advanced GPO entries write into those groups by port number.
            for (final Custom custom : readerConfigurationForKeepalivesAndDordavoCustom.getCustomList())
            {
                if (custom instanceof DordavoAdvancedGPOConfiguration)
                {
                    DordavoAdvancedGPOConfiguration gpoConfig = (DordavoAdvancedGPOConfiguration) custom;
                    short GPOPortNumber = gpoConfig.getGPOPortNum().toShort();
                    GpoMode mode = GpoMode.valueOf(gpoConfig.getGPOMode().intValue());
                    long GPOPulseDurationMSec = gpoConfig.getGPOPulseDurationMSec().toLong();
                    // 1-based GPO port number to 0-based list position, as for GPIs above.
                    s.getGpos().get(GPOPortNumber - 1).setPortNumber(GPOPortNumber);
                    s.getGpos().get(GPOPortNumber - 1).setMode(mode);
                    s.getGpos().get(GPOPortNumber - 1).setGpoPulseDurationMsec(GPOPulseDurationMSec);
                }
                else if (custom instanceof DordavoGPIDebounceConfiguration)
                {
                    DordavoGPIDebounceConfiguration dbConfig = (DordavoGPIDebounceConfiguration) custom;
                    // getGpi takes the port number itself, unlike the position lookups used for
                    // GPOs.
                    s.getGpis().getGpi(dbConfig.getGPIPortNum().toShort())
                        .setDebounceInMs(dbConfig.getGPIDebounceTimerMSec().toLong());
                }
                else if (custom instanceof DordavoLinkMonitorConfiguration)
                {
                    DordavoLinkMonitorConfiguration linkConfig = (DordavoLinkMonitorConfiguration) custom;
                    // Any link monitor mode other than 1 reads as disabled; the threshold is
                    // copied either way.
                    if (linkConfig.getLinkMonitorMode().intValue() == 1)
                    {
                        s.getKeepalives().setEnableLinkMonitorMode(true);
                    }
                    else
                    {
                        s.getKeepalives().setEnableLinkMonitorMode(false);
                    }
                    s.getKeepalives().setLinkDownThreshold(linkConfig.getLinkDownThreshold().intValue());
                }
                else if (custom instanceof DordavoPlacementConfiguration)
                {
                    DordavoPlacementConfiguration ltkPlacementConfig = (DordavoPlacementConfiguration) custom;
                    PlacementConfig placement = s.getSpatialConfig().getPlacement();
                    placement.setHeightCm(ltkPlacementConfig.getHeightCm().toShort());
                    placement.setFacilityXLocationCm(ltkPlacementConfig.getFacilityXLocationCm().toInteger());
                    placement.setFacilityYLocationCm(ltkPlacementConfig.getFacilityYLocationCm().toInteger());

                    placement.setOrientationDegrees(ltkPlacementConfig.getOrientationDegrees().toShort());
                }
                else if (custom instanceof DordavoLocationReporting)
                {
                    DordavoLocationReporting locReporting = (DordavoLocationReporting) custom;
                    LocationConfig location = s.getSpatialConfig().getLocation();
                    location.setUpdateReportEnabled(locReporting.getEnableUpdateReport().toBoolean());
                    location.setEntryReportEnabled(locReporting.getEnableEntryReport().toBoolean());
                    location.setExitReportEnabled(locReporting.getEnableExitReport().toBoolean());
                    location.setDiagnosticReportEnabled(locReporting.getEnableDiagnosticReport().toBoolean());
                }
                else if (custom instanceof DordavoDirectionReporting)
                {
                    DordavoDirectionReporting dirReporting = (DordavoDirectionReporting) custom;
                    DirectionConfig direction = s.getSpatialConfig().getDirection();
                    direction.setUpdateReportEnabled(dirReporting.getEnableUpdateReport().toBoolean());
                    direction.setEntryReportEnabled(dirReporting.getEnableEntryReport().toBoolean());
                    direction.setExitReportEnabled(dirReporting.getEnableExitReport().toBoolean());
                    direction.setDiagnosticReportEnabled(dirReporting.getEnableDiagnosticReport().toBoolean());
                }
                else if (custom instanceof DordavoSubRegulatoryRegion)
                {
                    final DordavoSubRegulatoryRegion subRegulatoryRegion = (DordavoSubRegulatoryRegion) custom;
                    s.setDordavoRegulatoryRegion(
                        DordavoRegulatoryRegion.fromIntValue(
                            subRegulatoryRegion.getRegulatoryRegion().intValue()));
                }
            }
        }

        return s;
    }

    /**
     * Fills the location part of settings from a location spec; each block is read only when its
     * parameter is present, so absent parts keep their defaults.
     */
    private void parseLISpec(Settings settings, DordavoLISpec lispec) throws OctaneSdkException {

        settings.getSpatialConfig().setMode(SpatialMode.Location);
        LocationConfig locationConfig = settings.getSpatialConfig().getLocation();

        // Disabled antennas sit inside the location config, so a missing location config means no
        // disabled list is read.
        DordavoDisabledAntennas dordavoDisabledAntennas = null == lispec.getDordavoLocationConfig() ? null
                : lispec.getDordavoLocationConfig().getDordavoDisabledAntennas();
        if (null != dordavoDisabledAntennas) {
            short[] disabledAntennaArray = dordavoDisabledAntennas.getAntennaIDs().toShortArray();
            locationConfig.setDisabledAntennaList(disabledAntennaArray);
        }

        if (null != lispec.getDordavoLocationConfig()) {
            locationConfig.setComputeWindowSeconds(lispec.getDordavoLocationConfig().getComputeWindowSeconds().toShort());
            locationConfig.setTagAgeIntervalSeconds(lispec.getDordavoLocationConfig().getTagAgeIntervalSeconds().toShort());
            locationConfig.setUpdateIntervalSeconds(lispec.getDordavoLocationConfig().getUpdateIntervalSeconds().toShort());

            // Cleared first so the algorithm control list matches the spec exactly, empty when no
            // control parameter was sent.
            locationConfig.getLocationAlgorithmControlList().clear();
            DordavoLocationAlgorithmControl dordavoLocationAlgorithmControl = lispec.getDordavoLocationConfig().getDordavoLocationAlgorithmControl();

            if(null != dordavoLocationAlgorithmControl){
                UnsignedIntegerArray controlArray = dordavoLocationAlgorithmControl.getControlData();
                for(int x = 0 ; x < controlArray.size() ; x++){
                    locationConfig.getLocationAlgorithmControlList().add(controlArray.get(x).intValue());
                }
            }
        }

        if (null != lispec.getDordavoC1G2LocationConfig()) {
            // Set the reader mode on the location config to settings, if it exists
            int modeIndex = lispec.getDordavoC1G2LocationConfig().getModeIndex().intValue();
            if (ReaderMode.contains(modeIndex)) {
                settings.setReaderMode(ReaderMode.valueOf(modeIndex));
            }

            // The raw mode index is stored whether or not ReaderMode knows it.
            settings.setRfMode(modeIndex);

            settings.setSession(lispec.getDordavoC1G2LocationConfig().getSession().intValue());

            settings.loadFilterData(lispec.getDordavoC1G2LocationConfig().getC1G2FilterList());

            if (null != lispec.getDordavoC1G2LocationConfig().getDordavoTransmitPower()) {
                // Get the transmit power index.
                int transmitPowerIndex = lispec.getDordavoC1G2LocationConfig().getDordavoTransmitPower().getTransmitPower().toInteger();

                // Get the max transmit power index
                int maxTxPowerIndex = readerCapabilities.getTxPowers().size() - 1;

                // Max power when the 1-based index equals the table size, the same rule as for
                // AISpec antennas; the dBm value comes from position index - 1.
                boolean isMaxPower = transmitPowerIndex - 1 == maxTxPowerIndex;
                locationConfig.setIsMaxTxPower(isMaxPower);

                // Get the dbm value.
                double transmitPowerDbm =
                        readerCapabilities.getTxPowers().get(transmitPowerIndex - 1).Dbm;
                locationConfig.setTxPowerinDbm(transmitPowerDbm);
            }
        }
    }

    /**
     * Fills the direction part of settings from a direction spec; like parseLISpec, each block is
     * read only when present.
     */
    private void parseDISpec(Settings settings, DordavoDISpec dispec) throws OctaneSdkException {

        settings.getSpatialConfig().setMode(SpatialMode.Direction);
        DirectionConfig directionConfig = settings.getSpatialConfig().getDirection();

        if (null != dispec.getDordavoDirectionConfig()) {
            DordavoDirectionFieldOfView fov = dispec.getDordavoDirectionConfig().getFieldOfView();

            // Field of view codes 0, 1 and 2 map to the three named values; any other code falls
            // back to DirectionConfig.DEFAULT_FIELD_OF_VIEW.
            switch (fov.intValue()) {
            case 0:
                directionConfig.setFieldOfView(DirectionFieldOfView.READER_SELECTED);
                break;

            case 1:
                directionConfig.setFieldOfView(DirectionFieldOfView.WIDE);
                break;

            case 2:
                directionConfig.setFieldOfView(DirectionFieldOfView.NARROW);
                break;

            default:
                directionConfig.setFieldOfView(DirectionConfig.DEFAULT_FIELD_OF_VIEW);
                break;
            }

            directionConfig.setUserTagPopulationLimit(dispec.getDordavoDirectionConfig().getDordavoDirectionUserTagPopulationLimit().getUserTagPopulationLimit().toShort());
            directionConfig.setTagAgeIntervalSeconds(dispec.getDordavoDirectionConfig().getTagAgeIntervalSeconds().toShort());
            directionConfig.setUpdateIntervalSeconds(dispec.getDordavoDirectionConfig().getUpdateIntervalSeconds().toShort());

        }

        // Sectors are cleared even when the spec has no sector parameter, so a missing list reads
        // back as no enabled sectors.
        directionConfig.removeAllSectors();
        if (null != dispec.getDordavoDirectionSectors()) {
            UnsignedShortArray sectorIDs = dispec.getDordavoDirectionSectors().getEnabledSectorIDs();
            for (int x = 0; x < sectorIDs.size(); x++) {
                directionConfig.enableSector(sectorIDs.get(x).toShort());
            }
        }

        if (null != dispec.getDordavoC1G2DirectionConfig()) {

            settings.loadFilterData(dispec.getDordavoC1G2DirectionConfig().getC1G2FilterList());

            DordavoDirectionRFMode mode = dispec.getDordavoC1G2DirectionConfig().getRFMode();
            // RF modes 0 and 1 map to HighSensitivity and HighPerformance; any other value leaves
            // the mode unchanged.
            switch (mode.intValue()) {
            case 0:
                directionConfig.setMode(DirectionMode.HighSensitivity);
                break;

            case 1:
                directionConfig.setMode(DirectionMode.HighPerformance);
                break;
            }

            if (null != dispec.getDordavoC1G2DirectionConfig().getDordavoTransmitPower()) {
                // Get the transmit power index.
                int transmitPowerIndex = dispec.getDordavoC1G2DirectionConfig().getDordavoTransmitPower().getTransmitPower().toInteger();

                // Get the max transmit power index
                int maxTxPowerIndex = readerCapabilities.getTxPowers().size() - 1;

                boolean isMaxPower = transmitPowerIndex - 1 == maxTxPowerIndex;
                directionConfig.setIsMaxTxPower(isMaxPower);

                // Get the dbm value.
                double transmitPowerDbm =
                        readerCapabilities.getTxPowers().get(transmitPowerIndex - 1).Dbm;
                directionConfig.setTxPowerinDbm(transmitPowerDbm);
            }
        }
    }
    
    /**
     * Without a connection the sizes come from a default-constructed FeatureSet; once connected
     * they come from the reader, so the result can differ before and after connect.
     */
    public Settings queryDefaultSettings() {
    	if (this.readerCapabilities == null) {
    		FeatureSet dummyFeatureSet = new FeatureSet();
    		
    		return new Settings(dummyFeatureSet.getAntennaCount(),
    				dummyFeatureSet.getGpiCount(),
    				dummyFeatureSet.getGpoCount(),
    				dummyFeatureSet.getFirmwareVersion());
    	} else {
	        return new Settings(
	        		this.readerCapabilities.getAntennaCount(),
	                this.readerCapabilities.getGpiCount(),
	            	this.readerCapabilities.getGpoCount(),
	                this.readerCapabilities.getFirmwareVersion());
    	}
    }

    /**
     * Gets the entire reader config.
     *
     * @return The response message.
     * @throws OctaneSdkException if an error occured getting the reader config.
     */
    GET_READER_CONFIG_RESPONSE getReaderConfig() throws OctaneSdkException {
        // Requests every standard section plus custom data type 2000 in one reply; queryStatus
        // reads antenna, GPI, temperature, tilt and hub data from it.
        return getReaderConfig(
                new GetReaderConfigRequestedData(GetReaderConfigRequestedData.All),
                new DordavoRequestedDataType(2000));
    }

    /**
     * Sends reader config to the reader.
     *
     * @param msg The reader config to set for the reader.
     * @throws OctaneSdkException if the transaction times out, gets no reply or the reader reports a failure.
     */
    void setReaderConfig(SET_READER_CONFIG msg) throws OctaneSdkException {

        // Shared send step for applySettings; a timeout, a missing reply or a non-success status
        // each throw, the last without the reply's detail.
        LLRPMessage rsp = null;
        String msgType = "SET_READER_CONFIG";

        try {
            rsp = readerConnection.transact(msg, this.messageTimeout);
        }
        catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        ERROR_MESSAGE msgErr = null;
        checkForNullReply(msgType, rsp, msgErr);

        /* Check reply status */
        StatusCode status = ((SET_READER_CONFIG_RESPONSE) rsp).getLLRPStatus().getStatusCode();

        if (!status.equals(new StatusCode("M_Success"))) {
            throw new OctaneSdkException("SET_READER_CONFIG failures");
        }
    }

    /**
     * Builds reader config given settings and sends them to the reader.
     *
     * @param config The settings object describing the configuration of the reader.
     * @throws OctaneSdkException if a transmission failure occurs between the SDK and the reader.
     */
    void setReaderConfig(Settings config) throws OctaneSdkException {
        // Builds and sends in one step, starting or stopping the keepalive timer while building.
        setReaderConfig(buildSetReaderConfigMessage(config));
    }

    /**
     * Takes as input the settings of a reader and converts them to the set reader config, LLRP
     * representation.
     *
     * @param config The settings object describing the configuration of the reader.
     * @return The LTK message converted settings object along with default additional settings.
     * @throws OctaneSdkException if the settings cannot be converted.
     */
    public SET_READER_CONFIG buildSetReaderConfigMessage(Settings config)
        throws OctaneSdkException {
        // Builds only, but not without effects: it takes a message ID and starts or stops the
        // keepalive timer according to the settings.
        SET_READER_CONFIG msg = new SET_READER_CONFIG();
        msg.setMessageID(this.getUniqueMessageID());
        // Never a factory reset; that is a separate message sent by resetToFactoryDefaults.
        msg.setResetToFactoryDefault(new Bit(false));

        // Events and Reports
        // Report after every tag or at the end of the ROSpec.
        ROReportSpec roReportSpec = new ROReportSpec();
        // This report spec enables only the AccessSpecID field; the ROSpec built by
        // buildAddROSpecMessage carries its own report spec with the fields chosen in
        // ReportConfig.
        TagReportContentSelector tagReportContentSelector = new TagReportContentSelector();
        tagReportContentSelector.setEnableAccessSpecID(new Bit(true));
        tagReportContentSelector.setEnableAntennaID(new Bit(false));
        tagReportContentSelector.setEnableChannelIndex(new Bit(false));
        tagReportContentSelector.setEnableFirstSeenTimestamp(new Bit(false));
        tagReportContentSelector.setEnableInventoryParameterSpecID(new Bit(false));
        tagReportContentSelector.setEnableLastSeenTimestamp(new Bit(false));
        tagReportContentSelector.setEnablePeakRSSI(new Bit(false));
        tagReportContentSelector.setEnableROSpecID(new Bit(false));
        tagReportContentSelector.setEnableSpecIndex(new Bit(false));
        tagReportContentSelector.setEnableTagSeenCount(new Bit(false));
        roReportSpec.setTagReportContentSelector(tagReportContentSelector);
        roReportSpec.setROReportTrigger(new ROReportTriggerType(
                ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
        // The named trigger with N = 1 asks for a report after every tag or at the end of the
        // ROSpec.
        roReportSpec.setN(new UnsignedShort(1));

        // Antenna Config
        this.setReaderConfigAntennaConfiguration(msg, config);
        // Set after the antenna configuration; the order of setters does not affect the message
        // contents.
        msg.setROReportSpec(roReportSpec);

        // The keepalive spec is only sent when enabled; with keepalives off the message carries
        // none, and applySettings then leaves the timer stopped.
        if (config.getKeepalives().getEnabled()) {
            // Change the periodic keepalive setting.
            KeepaliveSpec kaSpec = new KeepaliveSpec();
            kaSpec.setKeepaliveTriggerType(new KeepaliveTriggerType(
                    KeepaliveTriggerType.Periodic));
            kaSpec.setPeriodicTriggerValue(new UnsignedInteger(
                    config.getKeepalives().getPeriodInMs()));
            msg.setKeepaliveSpec(kaSpec);

            // Make sure the keepalive processing timer is running.
            // Restart the processing timer with a timeout interval of
            // 1.5 times that of the desired keepalive period.
            this.keepaliveTimer.setInterval((long)(config.getKeepalives().getPeriodInMs() * 1.5));
            // Worked example: a 10000 ms period gives a 15000 ms timer interval, so a KEEPALIVE
            // may arrive up to 5000 ms late before ConnectionLostListener fires. The timer starts
            // while building, before the reader has received this config.
            this.keepaliveTimer.start();
            
            // Link monitor mode
            if (config.getKeepalives().getEnableLinkMonitorMode()) {
                // Enable link monitor mode
                DordavoLinkMonitorConfiguration linkMonitor = new DordavoLinkMonitorConfiguration();

                // Link monitor is only sent when keepalives are enabled; with keepalives off the
                // link monitor setting has no effect.
                linkMonitor.setLinkMonitorMode(new DordavoLinkMonitorMode(DordavoLinkMonitorMode.Enabled));
                linkMonitor.setLinkDownThreshold(new UnsignedShort(config.getKeepalives().getLinkDownThreshold()));

                msg.addToCustomList(linkMonitor);
            }
        } else {
            // Make sure the keepalive processing timer is stopped.
            this.keepaliveTimer.stop();
        }

        // Reset the GPI port list and set up the reader event notifications
        msg.setGPIPortCurrentStateList(new ArrayList<>());

        // Five event types are always switched on; the sixth, e6, follows getEndOfCycleEvent, and
        // onReaderEventInternal reports the matching AISpec events to EndOfCycleListener.
        ReaderEventNotificationSpec readerEventNotificationSpec = new ReaderEventNotificationSpec();
        EventNotificationState e1 = new EventNotificationState();
        e1.setEventType(new NotificationEventType(1));
        e1.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e1);

        EventNotificationState e2 = new EventNotificationState();
        e2.setEventType(new NotificationEventType(8));
        e2.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e2);

        EventNotificationState e3 = new EventNotificationState();
        e3.setEventType(new NotificationEventType(3));
        e3.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e3);

        EventNotificationState e4 = new EventNotificationState();
        e4.setEventType(new NotificationEventType(2));
        e4.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e4);

        EventNotificationState e5 = new EventNotificationState();
        e5.setEventType(new NotificationEventType(4));
        e5.setNotificationState(new Bit(true));
        readerEventNotificationSpec.addToEventNotificationStateList(e5);

        EventNotificationState e6 = new EventNotificationState();
        e6.setEventType(new NotificationEventType(6));
        // A null end-of-cycle flag counts as false, as in getAiSpec and AddDordavoLoopSpec.
        e6.setNotificationState(new Bit(config.getEndOfCycleEvent() == null ? false : config.getEndOfCycleEvent()));
        readerEventNotificationSpec.addToEventNotificationStateList(e6);
        msg.setReaderEventNotificationSpec(readerEventNotificationSpec);

        // Start of antenna event
        DordavoAntennaConfiguration dordavoAntennaConfiguration = new DordavoAntennaConfiguration();
        // Start-of-antenna notifications are switched on here; onReaderEventInternal reports them
        // from DordavoAntennaAttemptEvent to AntennaStartListener.
        DordavoAntennaEventConfiguration dordavoAntennaEventConfiguration = new DordavoAntennaEventConfiguration();
        dordavoAntennaEventConfiguration.setEnableAntennaAttemptNotification(
                new Bit(config.getStartOfAntennaEvent() == null ? false : config.getStartOfAntennaEvent()));
        dordavoAntennaConfiguration.setDordavoAntennaEventConfiguration(dordavoAntennaEventConfiguration);

        msg.addToCustomList(dordavoAntennaConfiguration);

        // Set the GPO configs
        for (GpoConfig gpo : config.getGpos()) {
            DordavoAdvancedGPOConfiguration advancedGpo = new DordavoAdvancedGPOConfiguration();

            advancedGpo.setGPOPortNum(new UnsignedShort(gpo.getPortNumber()));
            // The GPO mode enum's value goes straight into the custom parameter.
            advancedGpo.setGPOMode(new DordavoAdvancedGPOMode(gpo.getMode().getValue()));
            advancedGpo.setGPOPulseDurationMSec(new UnsignedInteger(gpo.getGpoPulseDurationMsec()));

            // Ports whose mode value is 0 are left out of the message entirely.
            if (advancedGpo.getGPOMode().intValue() != 0) {
                msg.addToCustomList(advancedGpo);
            }
        }

        // Set all the GPI configs
        int index = 0;
        // Every GPI in settings is listed, enabled or not, so the reader receives a state for
        // each.
        for (GpiConfig gpi : config.getGpis()) {
            GPIPortCurrentState gpiPortCurrentStateParam = new GPIPortCurrentState();
            gpiPortCurrentStateParam.setGPIPortNum(new UnsignedShort(gpi.getPortNumber()));

            if (gpi.getIsEnabled()) {
                gpiPortCurrentStateParam.setConfig(new Bit(true));

                // Enabled ports are sent with state Low.
                gpiPortCurrentStateParam.setState(new GPIPortState(GPIPortState.Low));

                // Set the debounce time
                if (gpi.getDebounceInMs() >= 0) {
                    // Only reached for a debounce of 0 or more; a negative debounce sends no
                    // debounce parameter, while 0 is sent as a real zero.
                    DordavoGPIDebounceConfiguration debounce = new DordavoGPIDebounceConfiguration();
                    debounce.setGPIDebounceTimerMSec(new UnsignedInteger(gpi.getDebounceInMs()));

                    // Debounce port numbers are one-based
                    debounce.setGPIPortNum(new UnsignedShort(index + 1));
                    // The debounce port comes from the loop position index + 1 rather than
                    // gpi.getPortNumber(), so the third GPI in the list is sent as port 3.
                    msg.addToCustomList(debounce);
                }

            } else {
                gpiPortCurrentStateParam.setConfig(new Bit(false));

                // Disabled ports get state Unknown and no debounce.
                GPIPortState portStateForDisabledGPI = new GPIPortState();
                portStateForDisabledGPI.set(GPIPortState.Unknown);
                gpiPortCurrentStateParam.setState(portStateForDisabledGPI);
            }

            msg.addToGPIPortCurrentStateList(gpiPortCurrentStateParam);
            ++index;
        }

        // Set whether events and reports should be buffered on disconnect or not
        EventsAndReports eventsAndReports = new EventsAndReports();
        // The hold flag decides whether the reader keeps events and reports while no client is
        // connected; parseRoSpecAndConfig reads it back.
        if (config.getHoldReportsOnDisconnect()) {
            eventsAndReports.setHoldEventsAndReportsUponReconnect(new Bit(true));
        } else {
            eventsAndReports.setHoldEventsAndReportsUponReconnect(new Bit(false));
        }
        msg.setEventsAndReports(eventsAndReports);

        // Placement is sent for every spatial reader; reporting flags only for Location or
        // Direction mode.
        if (this.isSpatialReader()) {
            // Send the placement configuration
            DordavoPlacementConfiguration placement = new DordavoPlacementConfiguration();
            placement.setFacilityXLocationCm(new SignedInteger(config.getSpatialConfig().getPlacement().getFacilityXLocationCm()));
            placement.setFacilityYLocationCm(new SignedInteger(config.getSpatialConfig().getPlacement().getFacilityYLocationCm()));
            placement.setOrientationDegrees(new SignedShort(config.getSpatialConfig().getPlacement().getOrientationDegrees()));
            placement.setHeightCm(new UnsignedShort(config.getSpatialConfig().getPlacement().getHeightCm()));
            msg.addToCustomList(placement);

            if (config.getSpatialConfig().getMode() == SpatialMode.Location) {
                DordavoLocationReporting locReport = new DordavoLocationReporting();
                locReport.setEnableEntryReport(new Bit(config.getSpatialConfig().getLocation().isEntryReportEnabled()));
                locReport.setEnableExitReport(new Bit(config.getSpatialConfig().getLocation().isExitReportEnabled()));
                locReport.setEnableUpdateReport(new Bit(config.getSpatialConfig().getLocation().isUpdateReportEnabled()));
                locReport.setEnableDiagnosticReport(new Bit(config.getSpatialConfig().getLocation().isDiagnosticReportEnabled()));
                msg.addToCustomList(locReport);
            } else if (config.getSpatialConfig().getMode() == SpatialMode.Direction) {
                DordavoDirectionReporting directionReport = new DordavoDirectionReporting();
                directionReport.setEnableEntryReport(new Bit(config.getSpatialConfig().getDirection().isEntryReportEnabled()));
                directionReport.setEnableExitReport(new Bit(config.getSpatialConfig().getDirection().isExitReportEnabled()));
                directionReport.setEnableUpdateReport(new Bit(config.getSpatialConfig().getDirection().isUpdateReportEnabled()));
                directionReport.setEnableDiagnosticReport(new Bit(config.getSpatialConfig().getDirection().isDiagnosticReportEnabled()));
                // Diagnostic report level is always 0 here and is not read back by
                // parseRoSpecAndConfig.
                directionReport.setDiagnosticReportLevel(new DordavoDirectionDiagnosticReportLevel(0));
                msg.addToCustomList(directionReport);
            }
        }

        return msg;
    }

    /**
     * Sets the antenna configuration on the SET_READER_CONFIG_MSG object.
     *
     * @param readerConfig The reader configuration message.
     * @param settings The reader settings.
     * @throws OctaneSdkException if getting the fixed frequency list fails.
     */
    private void setReaderConfigAntennaConfiguration(SET_READER_CONFIG readerConfig,
        Settings settings) throws OctaneSdkException {

        // Set up the fixed frequency list, if any channels are given.
        DordavoFixedFrequencyList fixedFrequencyList = this.getFixedFrequencyList(settings);

        // An empty frequency list adds no antenna configuration at all; otherwise one
        // configuration for antenna 0 carries the list for every antenna, with a state-unaware
        // inventory command. getFixedFrequencyList has already thrown on any unmatched MHz value.
        if (fixedFrequencyList.getChannelList().size() > 0) {
            C1G2InventoryCommand c1G2InventoryCommand = new C1G2InventoryCommand();
            c1G2InventoryCommand.getCustomList().add(fixedFrequencyList);
            c1G2InventoryCommand.setTagInventoryStateAware(new Bit(false));

            AntennaConfiguration antConfig = new AntennaConfiguration();
            antConfig.setAntennaID(UNIVERSAL_ANTENNA_ID);
            antConfig.getAirProtocolInventoryCommandSettingsList().add(c1G2InventoryCommand);

            List<AntennaConfiguration> antennaConfigList = new ArrayList<AntennaConfiguration>();
            antennaConfigList.add(antConfig);
            readerConfig.setAntennaConfigurationList(antennaConfigList);
        }

        // Polarization control goes only to XArray readers.
        if (this.isXArray()) {
            DordavoPolarizationControl polarizationControl = new DordavoPolarizationControl();
            polarizationControl.setPolarizationControlEnabled(
                new Bit(settings.getAntennas().getPolarizationEnabled()));
            readerConfig.addToCustomList(polarizationControl);
        }
    }

	/**
	 * Requests part of the reader configuration, optionally with Dordavo
	 * custom data.
	 */
	GET_READER_CONFIG_RESPONSE getReaderConfig(
		GetReaderConfigRequestedData requestedData,
		DordavoRequestedDataType dordavoRequestedData) throws OctaneSdkException
	{
		GET_READER_CONFIG msg = new GET_READER_CONFIG();
		msg.setMessageID(getUniqueMessageID());
		ERROR_MESSAGE msgErr = null;
		GET_READER_CONFIG_RESPONSE rsp = null;
		msg.setRequestedData(requestedData);
		// Antenna, GPI and GPO all set to 0 ask for every port rather than one.
		msg.setAntennaID(UNIVERSAL_ANTENNA_ID);
		msg.setGPIPortNum(new UnsignedShort(0));
		msg.setGPOPortNum(new UnsignedShort(0));
		String msgType = "GET_READER_CONFIG";
		
		// A null custom type sends only the standard request, as querySettings does for its GPI,
		// GPO and events-and-reports reads.
		if (dordavoRequestedData != null)
		{
			DordavoRequestedData ird = new DordavoRequestedData();
			ird.setRequestedData(dordavoRequestedData);
			msg.addToCustomList(ird);
		}
		
		try
		{
			rsp = (GET_READER_CONFIG_RESPONSE) readerConnection.transact(
					msg, messageTimeout);
		} catch (TimeoutException e)
		{
			throwTimeoutException(msgType);
		}
		checkForNullReply(msgType, rsp, msgErr);
		// The reply status must be 0, which checkLlrpReply enforces.
		checkLlrpReply(rsp.getLLRPStatus(), msgErr, msgType);
		return rsp;
	}
	
	/**
	 * Queries the settings currently applied to the reader.
	 */
	public Settings querySettings() throws OctaneSdkException {
		// Five round trips: the ROSpec list plus four config reads, each asking for one section to
		// match the four config arguments of parseRoSpecAndConfig.
		List<ROSpec> roSpecList = getRoSpecs().getROSpecList();

		GET_READER_CONFIG_RESPONSE configWithKeepAliveAndDordavoCustom =
			getReaderConfig(new GetReaderConfigRequestedData(8),
							new DordavoRequestedDataType(2000));

		GET_READER_CONFIG_RESPONSE configWithGPIInfo =
			getReaderConfig(new GetReaderConfigRequestedData(9), null);

		GET_READER_CONFIG_RESPONSE configWithGPOInfo =
			getReaderConfig(new GetReaderConfigRequestedData(10), null);

		GET_READER_CONFIG_RESPONSE configWithEventsReports =
			getReaderConfig(new GetReaderConfigRequestedData(11), null);
		
		// Validation comes before parsing so an unconfigured reader gives a clear message instead
		// of a failed lookup inside the parser.
		validateReaderSettings(
				roSpecList,
				configWithKeepAliveAndDordavoCustom,
				configWithGPIInfo,
				configWithGPOInfo,
				configWithEventsReports);
		
		
		// Only the first ROSpec is parsed; validateReaderSettings has checked it carries
		// RO_SPEC_ID.
		return 
				parseRoSpecAndConfig(
					roSpecList.get(0), 
					configWithKeepAliveAndDordavoCustom, 
					configWithGPIInfo, 
					configWithGPOInfo, 
					configWithEventsReports);
	}
	
	/**
	 * A missing or empty ROSpec list or any null config reply means not configured; a first ROSpec
	 * with another id means invalid. ROSpecs after the first are not checked.
	 */
	void validateReaderSettings(
		List<ROSpec> roSpecList, 
		GET_READER_CONFIG_RESPONSE configWithKeepAliveAndDordavoCustom, 
		GET_READER_CONFIG_RESPONSE configWithGPIInfo, 
		GET_READER_CONFIG_RESPONSE configWithGPOInfo, 
		GET_READER_CONFIG_RESPONSE configWithEventsReports) throws OctaneSdkException
	{
		// Validate that reader is configured
		if(roSpecList == null ||
			roSpecList.isEmpty() == true ||
			roSpecList.get(0) == null ||
			configWithKeepAliveAndDordavoCustom == null || 
			configWithGPIInfo == null || 
			configWithGPOInfo == null || 
			configWithEventsReports == null)
		{
			throw new OctaneSdkException("The reader has not been configured.");
		}
		
		// Validate id of roSpec; it is expected to be 14150.
		int roSpecId = roSpecList.get(0).getROSpecID().toInteger();
		String invalidConfigMsg = "The reader configuration is invalid.";
		if (roSpecId != RO_SPEC_ID)
		{
			throw new OctaneSdkException(invalidConfigMsg);
		}
	}
	
	/**
	 * Set general purpose output values
	 * 
	 * @param port Port number for general purpose output
	 * @param portState Boolean value, Set true for HIGH or Set false for LOW. 
	 */
	public void setGpo(int port, boolean portState) throws OctaneSdkException
	{
		// Sends one GPO write without a factory reset; the port number is not checked against the
		// reader's GPO count here.
		SET_READER_CONFIG src = new SET_READER_CONFIG();
		ERROR_MESSAGE msgErr = null;
		SET_READER_CONFIG_RESPONSE rsp;
		src.setMessageID(getUniqueMessageID());
		String msgType = "SET_READER_CONFIG";
		
		Bit set = new Bit(portState);
		GPOWriteData gp = new GPOWriteData();
		gp.setGPOData(set);
		gp.setGPOPortNumber(new UnsignedShort(port));
		
		List<GPOWriteData> gpolist = new ArrayList<GPOWriteData>();
		gpolist.add(gp);
		src.setResetToFactoryDefault(new Bit(0));
		
		src.setGPOWriteDataList(gpolist);
		
		try
		{
			rsp = (SET_READER_CONFIG_RESPONSE) readerConnection.transact(
					src, messageTimeout);
		} catch (TimeoutException timeoutEx)
		{
			throw new OctaneSdkException("OctaneSdk timeout exception: "
					+ timeoutEx.getMessage());
			
		}
		checkForNullReply(msgType, rsp, msgErr);
		StatusCode status = rsp.getLLRPStatus().getStatusCode();
		
		if(!status.equals(new StatusCode("M_Success")))
		{
			throw new OctaneSdkException(msgType+" failures");
		}
	}
	

	/**
	 * Requests current status of the reader.
	 */
	public Status queryStatus() throws OctaneSdkException {
		Status s = new Status();
		// Pulls the full config once and derives antenna, GPI, temperature, tilt and hub state
		// from it; the singulating check needs a second round trip for the ROSpec list.
		GET_READER_CONFIG_RESPONSE rsp = getReaderConfig();
		
		AntennaStatusGroup asg = new AntennaStatusGroup();
		for(AntennaProperties ap : rsp.getAntennaPropertiesList())
		{
			AntennaStatus as = new AntennaStatus();
			as.setConnected(ap.getAntennaConnected().toBoolean());
			as.setPortNumber(ap.getAntennaID().toShort());
			
			asg.Add(as);
		}
		
		s.setAntennaStatusGroup(asg);
		if(rsp.getGPIPortCurrentStateList()!=null)
		{
			GpiStatusGroup gsg = new GpiStatusGroup();
			for(GPIPortCurrentState gpst :rsp.getGPIPortCurrentStateList())
			{
				GpiStatus g = new GpiStatus();
				g.setPortNumber(gpst.getGPIPortNum().toShort());
				// GPI state 1 reads as true; any other state reads as false.
				if(gpst.getState().toInteger()==1)
					g.setState(true);
				else
					g.setState(false);
				gsg.add(g);
			}
			s.setGpiStatusGroup(gsg);
		}
		
		
		// The connection flag comes from the local connector field, not from the reader's reply.
		s.setIsConnected(isConnected());
		
		// Get the Reader Temperature if it exists
		for(Custom c : rsp.getCustomList())
		{
			// If several temperature parameters were present the last one wins; the same holds for
			// tilt below.
			if(c instanceof DordavoReaderTemperature)
			{
				DordavoReaderTemperature t = (DordavoReaderTemperature )c;
				s.setTemperatureCelsius(t.getTemperature().toShort());
			}
		}
		
		// Get the Reader Tilt Sensor values if exists
		for(Custom c : rsp.getCustomList())
		{
			if(c instanceof DordavoTiltConfiguration)
			{
				DordavoTiltConfiguration t = (DordavoTiltConfiguration)c;
				TiltSensorValue tv = new TiltSensorValue();
				tv.setxAxis(t.getXAxis().toInteger());
				tv.setyAxis(t.getYAxis().toInteger());
				s.setTiltSensorValue(tv);
			}
		}
		
		// Get the Reader Hub status values
		AntennaHubStatusGroup ahsg = new AntennaHubStatusGroup();
		// One hub status is added per hub configuration parameter, in reply order.
		for(Custom c : rsp.getCustomList())
		{
			if(c instanceof DordavoHubConfiguration)
			{
				DordavoHubConfiguration t = (DordavoHubConfiguration)c;
				AntennaHubStatus ahs = new AntennaHubStatus();
				ahs.setHubId(t.getHubID().toShort());
				ahs.setConnected(HubConnectedStatus.valueOf(t.getConnected().intValue()));
				ahs.setFault(HubFaultStatus.valueOf(t.getFault().toInteger()));
				ahsg.add(ahs);
			}
		}
		s.setAntennaHubStatusGroup(ahsg);
		
		
		//	Checking Reader Singulating status
		s.setIsSingulating(false);
		// Singulating means the first ROSpec on the reader is in state 2, the state start also
		// treats as already running.
		List<ROSpec> rospecs = getRoSpecs().getROSpecList();
		if(rospecs.size()>0)
		{
			ROSpec rospec = rospecs.get(0);
			if(rospec.getCurrentState().equals(new ROSpecState(2)))
			{
				s.setIsSingulating(true);
			}
		}
		return s;
	}
	
	/**
	 * Set Custom configurations
	 * 
	 * @param c Custom configuration
	 */
	void setCustomConfig(Custom c, String msgType) throws OctaneSdkException
	{
		// Wraps a single custom parameter in a SET_READER_CONFIG without a factory reset; msgType
		// only names the operation in error messages.
		SET_READER_CONFIG src = new SET_READER_CONFIG();
		ERROR_MESSAGE msgErr = null;
		SET_READER_CONFIG_RESPONSE rsp;
		src.setMessageID(getUniqueMessageID());
		src.addToCustomList(c);
		src.setResetToFactoryDefault(new Bit(0));
		
		try {
			rsp = (SET_READER_CONFIG_RESPONSE) readerConnection.transact(src, messageTimeout);
		} catch (TimeoutException timeoutEx) {
			throw new OctaneSdkException("OctaneSdk timeout exception: "+ timeoutEx.getMessage());
		}
		
		checkForNullReply(msgType, rsp, msgErr);
		StatusCode status = rsp.getLLRPStatus().getStatusCode();
		
		if(!status.equals(new StatusCode("M_Success")))
		{
			throw new OctaneSdkException(msgType+" failures");
		}
	}
	
	/**
	 * Turn on Beacon light in the reader.
	 * @param durationMsec
	 */
	public void turnBeaconOn(long durationMsec) throws OctaneSdkException
	{
		DordavoBeaconConfiguration ib = new DordavoBeaconConfiguration();
		// Milliseconds are rounded up to whole seconds: 1500 ms gives 2 s, 1000 ms gives 1 s, 1 ms
		// gives 1 s, and 0 stays 0.
		ib.setBeaconDurationSeconds(new UnsignedLong((durationMsec + 999) / 1000));
		ib.setBeaconState(new Bit(true));
		setCustomConfig(ib,"Turn Beacon On");
	}
	
	/**
	 * Turn off Beacon light inside the reader.
	 */
	public void turnBeaconOff() throws OctaneSdkException
	{
		DordavoBeaconConfiguration ib = new DordavoBeaconConfiguration();
		// Zero duration with the state bit cleared switches the beacon off.
		ib.setBeaconDurationSeconds(new UnsignedLong(0L));
		ib.setBeaconState(new Bit(false));
		setCustomConfig(ib,"Turn Beacon Off");
	}

	/**
	 * Returns null for TagFilterMode.None, which every caller treats as no filter list; other
	 * modes give one or two filters, or one per select filter. Every filter uses truncate action
	 * 1.
	 */
	C1G2Filter[] getC1G2Filters(FilterSettings filterSettings)
			throws OctaneSdkException {
		C1G2Filter[] filters = null;

		if (filterSettings.getMode() == TagFilterMode.UseTagSelectFilters) {
			List<TagSelectFilter> tagSelectFilterList =
					filterSettings.getTagSelectFilterList();
			// The reader's per-query limit comes from cached capabilities; a longer list is
			// rejected before any filter is built.
			int maxNumSelectFiltersPerQuery = readerCapabilities.getMaxNumSelectFiltersPerQuery();
			int tagSelectFilterListSize = tagSelectFilterList.size();

			if (tagSelectFilterListSize > maxNumSelectFiltersPerQuery) {
				throw new OctaneSdkException(
						"Error parsing tag select filter list. " +
								String.format("The tag select filter list has %d filters, ",
										tagSelectFilterListSize) +
								String.format("which is more than the maximum " +
										"supported by the reader which is %d", maxNumSelectFiltersPerQuery));
			}

			filters = new C1G2Filter[tagSelectFilterListSize];

			for (int i = 0; i < tagSelectFilterList.size(); i++) {
				TagSelectFilter tagSelectFilter = tagSelectFilterList.get(i);

				filters[i] = new C1G2Filter();
				filters[i].setT(new C1G2TruncateAction(1));
				C1G2TagInventoryMask c1g2TagInventoryMaskFilter
						= new C1G2TagInventoryMask();
				c1g2TagInventoryMaskFilter
				.setMB(twoBitFieldFromInt(tagSelectFilter
						.getMemoryBank().getValue()));
				UnsignedShort bitPointerFilter =
						new UnsignedShort(tagSelectFilter.getBitPointer());
				c1g2TagInventoryMaskFilter.setPointer(bitPointerFilter);
				c1g2TagInventoryMaskFilter.setTagMask(new BitArray_HEX(
						tagSelectFilter.getTagMask()));
				filters[i].setC1G2TagInventoryMask(c1g2TagInventoryMaskFilter);

				// A bit count of 0 keeps the whole mask; a positive count trims it through
				// truncateTagMask.
				if (tagSelectFilter.getBitCount() > 0) {
					filters[i].getC1G2TagInventoryMask().
							setTagMask(truncateTagMask(filters[i].getC1G2TagInventoryMask().getTagMask(),
									(int) tagSelectFilter.getBitCount()));
				}

				tagSelectFilter.getMatchingAction();
				tagSelectFilter.getNonMatchingAction();

				C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterAction =
						new C1G2TagInventoryStateUnawareFilterAction();
				C1G2StateUnawareAction c1g2StateUnawareAction = new C1G2StateUnawareAction();
				// Matching and non-matching actions are combined into one state-unaware action
				// code by TagFilterStateUnawareAction.
				c1g2StateUnawareAction.set(
						TagFilterStateUnawareAction.convertToC1G2StateUnawareAction(
								tagSelectFilter.getMatchingAction(), tagSelectFilter.getNonMatchingAction()));
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2StateUnawareAction);
				filters[i].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			}
		} else if (filterSettings.getMode()
				== TagFilterMode.Filter1AndFilter2 ||
				filterSettings.getMode() == TagFilterMode.Filter1OrFilter2) {
			// Both masks are built the same way in the two-filter modes; the And or Or choice only
			// changes the action code of filter 2.
			filters = new C1G2Filter[2];

			filters[0] = new C1G2Filter();
			filters[1] = new C1G2Filter();
			C1G2TagInventoryMask c1g2TagInventoryMaskFilter1
					= new C1G2TagInventoryMask();
			c1g2TagInventoryMaskFilter1
					.setMB(twoBitFieldFromInt(filterSettings
							.getTagFilter1().getMemoryBank().getValue()));
			UnsignedShort bitPointerFilter1 =
					new UnsignedShort(filterSettings.getTagFilter1().getBitPointer());
			c1g2TagInventoryMaskFilter1.setPointer(bitPointerFilter1);
			c1g2TagInventoryMaskFilter1.setTagMask(new BitArray_HEX(
					filterSettings.getTagFilter1().getTagMask()));
			filters[0].setT(new C1G2TruncateAction(1));
			filters[0].setC1G2TagInventoryMask(c1g2TagInventoryMaskFilter1);

			C1G2TagInventoryMask c1g2TagInventoryMaskFilter2
					= new C1G2TagInventoryMask();
			c1g2TagInventoryMaskFilter2
					.setMB(twoBitFieldFromInt(filterSettings
							.getTagFilter2().getMemoryBank().getValue()));
			UnsignedShort bitPointerFilter2 =
					new UnsignedShort(filterSettings.getTagFilter2().getBitPointer());
			c1g2TagInventoryMaskFilter2.setPointer(bitPointerFilter2);
			c1g2TagInventoryMaskFilter2.setTagMask(new BitArray_HEX(
					filterSettings.getTagFilter2().getTagMask()));
			filters[1].setT(new C1G2TruncateAction(1));
			filters[1].setC1G2TagInventoryMask(c1g2TagInventoryMaskFilter2);

			if (filterSettings.getTagFilter1().getBitCount() > 0) {
				filters[0].getC1G2TagInventoryMask()
						.setTagMask(truncateTagMask(filters[0]
								.getC1G2TagInventoryMask().getTagMask(), (int)
								filterSettings.getTagFilter1().getBitCount()));
			}

			if (filterSettings.getTagFilter2().getBitCount() > 0) {
				filters[1].getC1G2TagInventoryMask()
						.setTagMask(truncateTagMask(filters[1]
								.getC1G2TagInventoryMask().getTagMask(), (int)
								filterSettings.getTagFilter2().getBitCount()));
			}
			C1G2StateUnawareAction c1g2StateUnawareAction;
			C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterAction = new C1G2TagInventoryStateUnawareFilterAction();
			// Filter 1 gets action 0 when it matches and 4 otherwise, in both two-filter modes.
			if (filterSettings.getTagFilter1().getFilterOp() == TagFilterOp.Match) {
				c1g2StateUnawareAction = new C1G2StateUnawareAction();
				c1g2StateUnawareAction.set(0);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2StateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			} else {
				c1g2StateUnawareAction = new C1G2StateUnawareAction();
				c1g2StateUnawareAction.set(4);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2StateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			}
			C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterActionFilter2 = new C1G2TagInventoryStateUnawareFilterAction();
			// Filter 2 action codes: And mode gives 2 for Match and 3 otherwise; Or mode gives 1
			// for Match and 5 otherwise. Example: Filter1OrFilter2 with both filters on Match
			// sends actions 0 and 1.
			if (filterSettings.getMode() == TagFilterMode.Filter1AndFilter2) {
				if (filterSettings.getTagFilter2().getFilterOp() == TagFilterOp.Match) {
					c1g2StateUnawareAction = new C1G2StateUnawareAction();
					c1g2StateUnawareAction.set(2);
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2StateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				} else {
					c1g2StateUnawareAction = new C1G2StateUnawareAction();
					c1g2StateUnawareAction.set(3);
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2StateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				}
			} else if (filterSettings.getMode() == TagFilterMode.Filter1OrFilter2) {
				if (filterSettings.getTagFilter2().getFilterOp() == TagFilterOp.Match) {
					c1g2StateUnawareAction = new C1G2StateUnawareAction();
					c1g2StateUnawareAction.set(1);
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2StateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				} else {
					c1g2StateUnawareAction = new C1G2StateUnawareAction();
					c1g2StateUnawareAction.set(5); // DoNothing_Select: tags not matching filter 2 are selected too
					c1g2TagInventoryStateUnawareFilterActionFilter2.setAction(c1g2StateUnawareAction);
					filters[1].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterActionFilter2);
				}
			}
		} else if (filterSettings.getMode() != TagFilterMode.None) {
			// The remaining non-None modes use one filter: OnlyFilter1 picks filter 1 and every
			// other mode reaching this branch picks filter 2.
			filters = new C1G2Filter[1];

			filters[0] = new C1G2Filter();

			C1G2TagInventoryMask c1g2TagInventoryMask =
					new C1G2TagInventoryMask();
			C1G2TagInventoryStateUnawareFilterAction
			c1g2TagInventoryStateUnawareFilterAction =
			new C1G2TagInventoryStateUnawareFilterAction();

			filters[0].setC1G2TagInventoryMask(c1g2TagInventoryMask);
			filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);

			TagFilter enabledFilter;
			if (filterSettings.getMode() == TagFilterMode.OnlyFilter1) {
				enabledFilter = filterSettings.getTagFilter1();
			}
			else {
				enabledFilter = filterSettings.getTagFilter2();
			}

			c1g2TagInventoryMask.setMB(twoBitFieldFromInt(
					enabledFilter.getMemoryBank().getValue()));

			UnsignedShort bitPointerFilter = new UnsignedShort(
					enabledFilter.getBitPointer());
			c1g2TagInventoryMask.setPointer(bitPointerFilter);

			c1g2TagInventoryMask.setTagMask(new BitArray_HEX(
					enabledFilter.getTagMask()));
			filters[0].setC1G2TagInventoryMask(c1g2TagInventoryMask);

			filters[0].setT(new C1G2TruncateAction(1));

			if (enabledFilter.getBitCount() > 0) {
				filters[0].getC1G2TagInventoryMask().setTagMask(truncateTagMask(
						filters[0].getC1G2TagInventoryMask().getTagMask(),
						(int) enabledFilter.getBitCount()));
			}

			// Same action codes as filter 1 in the two-filter case: 0 for Match, 4 otherwise.
			if (enabledFilter.getFilterOp() == TagFilterOp.Match) {
				C1G2StateUnawareAction c1g2StateUnawareAction = new C1G2StateUnawareAction();
				c1g2StateUnawareAction.set(0);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2StateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			} else {
				C1G2StateUnawareAction c1g2StateUnawareAction = new C1G2StateUnawareAction();
				c1g2StateUnawareAction.set(4);
				c1g2TagInventoryStateUnawareFilterAction.setAction(c1g2StateUnawareAction);
				filters[0].setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
			}
		}
		
		return filters;
	}

	/**
	 * Returns a mask of exactly len bits taken from the front of mask. Example: a 16-bit mask FF00
	 * with len 12 gives a new 12-bit array with bits 0 to 7 set and 8 to 11 clear; len equal to
	 * the size returns the same object.
	 */
	BitArray_HEX truncateTagMask(BitArray_HEX mask, int len) throws OctaneSdkException
    {
        BitArray_HEX newMask = mask;

        // A bit count larger than the mask throws, so a bit count can only shorten a mask.
        if (len > mask.size()) {
			throw new OctaneSdkException("Error setting the tag mask. The value specified " +
					"for BitCount is greater than the data provided.");
        }

        // The size check is on the input mask, so it must be whole bytes even though the result
        // may not be.
        if (mask.size() % 8 != 0) {
            throw new OctaneSdkException("Error setting the tag mask. The tag mask bit length " +
                    "must be divisible by 8. From the LLRP Spec: Integer numbers SHALL be " +
                    "encoded in network byte order with the most significant byte of the integer " +
                    "being sent first (big-Endian). Bit arrays are aligned to the most " +
                    "significant bit. Bit arrays are padded to an octet boundary. " +
                    "Pad bits SHALL be ignored by the Reader and Client.");
        }

        if (len < mask.size()) {
            // The new array starts clear and only set bits are copied, so clear bits need no
            // action.
            newMask = new BitArray_HEX(len);
            for (int i = 0; i < len; i++) {
                if (mask.get(i).toBoolean()) {
                    newMask.set(i);
                }
            }
        }

        return newMask;
    }

    /**
     * Builds one AISpec naming every enabled antenna and one InventoryParameterSpec whose antenna
     * configurations all share a single inventory command; Tx power and Rx sensitivity in dBm
     * become reader table indexes here.
     */
    AISpec getAiSpec(Settings config) throws OctaneSdkException {
        short numEnabledAntennas = 0;
        short index = 0;

        AISpec aiSpec = new AISpec();


        UnsignedShortArray antennaIDs = new UnsignedShortArray();
        // numEnabledAntennas decides below whether an InventoryParameterSpec is added at all.
        for (AntennaConfig antenna : config.getAntennas()) {
            if (antenna.isEnabled()) {
                antennaIDs.add(new UnsignedShort(antenna.getPortNumber()));
                numEnabledAntennas++;
            }
        }
        aiSpec.setAntennaIDs(antennaIDs);

        AISpecStopTrigger aiSpecStopTrigger = new AISpecStopTrigger();
        AISpecStopTriggerType aiSpecStopTriggerType = new AISpecStopTriggerType();
        // With end-of-cycle events on, stop type 3 comes with a tag observation trigger of type 2
        // set to one attempt, zero tags and no timeout; without them, stop type 0 and no
        // observation trigger.
        if ((config.getEndOfCycleEvent() != null) && (config.getEndOfCycleEvent())) {
            aiSpecStopTriggerType.set(3);
            TagObservationTrigger tagObservationTrigger = new TagObservationTrigger();
            tagObservationTrigger.setTriggerType(new TagObservationTriggerType(2));
            tagObservationTrigger.setNumberOfTags(new UnsignedShort(0));
            tagObservationTrigger.setNumberOfAttempts(new UnsignedShort(1));
            tagObservationTrigger.setT(new UnsignedShort(0));
            tagObservationTrigger.setTimeout(new UnsignedInteger(0));
            aiSpecStopTrigger.setTagObservationTrigger(tagObservationTrigger);
        }
        else {
            aiSpecStopTriggerType.set(0);
        }
        aiSpecStopTrigger.setAISpecStopTriggerType(aiSpecStopTriggerType);
        // Duration is sent as 0 in both cases.
        aiSpecStopTrigger.setDurationTrigger(new UnsignedInteger(0));
        aiSpec.setAISpecStopTrigger(aiSpecStopTrigger);

        C1G2InventoryCommand c1g2Inv = new C1G2InventoryCommand();
        // State-unaware inventory, matching the state-unaware filter actions built by
        // getC1G2Filters.
        c1g2Inv.setTagInventoryStateAware(new Bit(false));

        C1G2RFControl c1g2RF = new C1G2RFControl();
        DordavoTagFilterVerificationConfiguration tfvc = new DordavoTagFilterVerificationConfiguration();

        // The verification parameter is only sent when a mode is set: Active is 1, Disabled 0 and
        // any other mode 2.
        if (config.getFilters().getTagFilterVerificationModeEnum() != null) {
            if (config.getFilters().getTagFilterVerificationModeEnum() == TagFilterVerificationMode.Active) {
                tfvc.setTagFilterVerificationMode(new DordavoTagFilterVerificationMode(1));
            }
            else if (config.getFilters().getTagFilterVerificationModeEnum() == TagFilterVerificationMode.Disabled) {
                tfvc.setTagFilterVerificationMode(new DordavoTagFilterVerificationMode(0));
            }
            else {
                tfvc.setTagFilterVerificationMode(new DordavoTagFilterVerificationMode(2));
            }
            c1g2Inv.addToCustomList(tfvc);
        }

        C1G2Filter[] c1g2Filters = getC1G2Filters(config.getFilters());

        if (c1g2Filters != null) {
            c1g2Inv.setC1G2FilterList (Arrays.asList(c1g2Filters));
        }

        // An explicit RF mode index wins; the ReaderMode enum value is used only when getRfMode is
        // null.
        if (config.getRfMode() == null) {
            c1g2RF.setModeIndex(new UnsignedShort(config.getReaderMode().getValue()));
        }
        else {
            c1g2RF.setModeIndex(new UnsignedShort(config.getRfMode()));
        }
        c1g2RF.setTari(new UnsignedShort(0));
        c1g2Inv.setC1G2RFControl(c1g2RF);

        C1G2SingulationControl c1g2Sing = new C1G2SingulationControl();
        // Session becomes two bits through twoBitFieldSessionFromInt; values outside 1 to 3 become
        // session 0.
        c1g2Sing.setSession(twoBitFieldSessionFromInt(config.getSession()));
        c1g2Sing.setTagPopulation(new UnsignedShort(config.getTagPopulationEstimate() ));
        c1g2Sing.setTagTransitTime(new UnsignedInteger(0));
        c1g2Inv.setC1G2SingulationControl(c1g2Sing);

        if (config.getLowDutyCycle().getIsEnabled())
        {
            DordavoLowDutyCycle lowDutyCycle = new DordavoLowDutyCycle();
            lowDutyCycle.setLowDutyCycleMode(new DordavoLowDutyCycleMode(1));
            lowDutyCycle.setEmptyFieldTimeout(new UnsignedShort(config.getLowDutyCycle().getEmptyFieldTimeoutInMs()));
            lowDutyCycle.setFieldPingInterval(new UnsignedShort(config.getLowDutyCycle().getFieldPingIntervalInMs()));
            c1g2Inv.addToCustomList(lowDutyCycle);
        }

        if (config.getTruncatedReply().getIsEnabled())
        {
            DordavoTruncatedReplyConfiguration truncatedReplyConfig = new DordavoTruncatedReplyConfiguration();
            truncatedReplyConfig.setGen2v2TagsOnly(new Bit(config.getTruncatedReply().getGen2v2TagsOnly()));
            truncatedReplyConfig.setEPCLength(new UnsignedByte( config.getTruncatedReply().getEpcLengthInWords()));
            truncatedReplyConfig.setPointer(new UnsignedShort(config.getTruncatedReply().getBitPointer()));
            truncatedReplyConfig.setTagMask((new BitArray_HEX(config.getTruncatedReply().getTagMask())));
            c1g2Inv.addToCustomList(truncatedReplyConfig);
        }

        DordavoInventorySearchMode inventorySearchMode = new DordavoInventorySearchMode();
        // Search mode is always sent, even at its default.
        inventorySearchMode.setInventorySearchMode(new DordavoInventorySearchType(config.getSearchMode().getValue()));
        c1g2Inv.addToCustomList(inventorySearchMode);

        // TagFocus with any session other than 1 is rejected; the check runs after the search mode
        // was added, but the throw discards the whole spec.
        if (config.getSearchMode() == SearchMode.TagFocus && config.getSession() != 1)
        {
            throw new OctaneSdkException("SearchMode.TagFocus can only be used when Session = 1");
        }

        // Null and ReaderDefault both leave the estimation parameter out.
        if (config.getTagPopulationEstimationAlgorithm() != null &&  config.getTagPopulationEstimationAlgorithm() != TagPopulationEstimationMode.ReaderDefault)
        {
            DordavoEnableTagPopulationEstimationAlgorithm enableTagPopulationEstimation = new DordavoEnableTagPopulationEstimationAlgorithm();
            enableTagPopulationEstimation.setTagPopulationEstimationMode(new DordavoTagPopulationEstimationMode(config.getTagPopulationEstimationAlgorithm().getValue()));
            c1g2Inv.addToCustomList(enableTagPopulationEstimation);
        }

        // Frequencies in MHz become 1-based indexes here; an unknown frequency throws rather than
        // being skipped.
        DordavoFixedFrequencyList fixedFreq = getFixedFrequencyList(config);
        if (fixedFreq.getChannelList().size() > 0 )
        {
            c1g2Inv.addToCustomList(fixedFreq);
        }

        DordavoReducedPowerFrequencyList reducedFreq = getReducedPowerFrequencyList(config);
        if (reducedFreq.getChannelList().size() > 0)
        {
            c1g2Inv.addToCustomList(reducedFreq);
        }

        // With no enabled antenna no InventoryParameterSpec is added, leaving the AISpec with an
        // empty antenna list.
        if (numEnabledAntennas > 0) {
            index = 0;
            InventoryParameterSpec[] inventoryParameterSpec = new InventoryParameterSpec[1];
            inventoryParameterSpec[0] = new InventoryParameterSpec();
            // The spec id is fixed at 123 for every build.
            inventoryParameterSpec[0].setInventoryParameterSpecID(new UnsignedShort(123));
            inventoryParameterSpec[0].setProtocolID(new AirProtocols(1));

            inventoryParameterSpec[0].setAntennaConfigurationList(new ArrayList<>(numEnabledAntennas));

            for (AntennaConfig antenna : config.getAntennas()) {
                if (antenna.isEnabled()) {

                    short rxIndex;
                    // Max sensitivity or an unset 0.0 dBm both send index 1; any other dBm must
                    // match a table entry exactly or the antenna is rejected with its port number.
                    if (antenna.getIsMaxRxSensitivity() || (antenna.getRxSensitivityinDbm() == 0.0)) {
                        rxIndex = 1;
                    }
                    else {
                        rxIndex = getRxSensitivityIndex(antenna.getRxSensitivityinDbm());
                        if (rxIndex == 0) {
                            throw new OctaneSdkException("Invalid Rx Sensitivity setting for antenna port " + antenna.getPortNumber());
                        }
                    }

                    short txIndex;
                    // Max power or 0.0 dBm send the table size, the last 1-based index: with 81 Tx
                    // power entries the index is 81. Any other dBm must match an entry exactly.
                    if (antenna.getIsMaxTxPower() || (antenna.getTxPowerinDbm() == 0.0)) {
                        txIndex = (short) readerCapabilities.getTxPowers().size();
                    }
                    else {
                        txIndex = getTxPowerIndex(antenna.getTxPowerinDbm());
                        if (txIndex == 0) {
                            throw new OctaneSdkException("Invalid Tx Power setting for antenna port" + antenna.getPortNumber());
                        }
                    } // getIsMaxTxPower

                    AntennaConfiguration antennaConfiguration = new AntennaConfiguration();
                    antennaConfiguration.setAntennaID(new UnsignedShort(antenna.getPortNumber()));
                    // The same inventory command object is attached to every antenna, so they all
                    // share filters, mode, session and custom parameters.
                    antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(c1g2Inv);

                    RFTransmitter rfTransmitter = new RFTransmitter();
                    rfTransmitter.setTransmitPower(new UnsignedShort(txIndex));
                    // Hop table 1 and channel index 1 are fixed for every antenna.
                    rfTransmitter.setHopTableID(new UnsignedShort(1));
                    rfTransmitter.setChannelIndex(new UnsignedShort(1));
                    antennaConfiguration.setRFTransmitter(rfTransmitter);

                    RFReceiver rfReceiver = new RFReceiver();
                    rfReceiver.setReceiverSensitivity(new UnsignedShort(rxIndex));
                    antennaConfiguration.setRFReceiver(rfReceiver);

                    inventoryParameterSpec[0].addToAntennaConfigurationList(antennaConfiguration);

                    index++;
                }
            }

            aiSpec.addToInventoryParameterSpecList(inventoryParameterSpec[0]);
        }

        return aiSpec;
    }

    /**
     * Appends a loop spec with count 0 after the AISpec when end-of-cycle events are enabled;
     * spatial specs and a false or null flag get nothing.
     */
    private void AddDordavoLoopSpec(Settings config, ROSpec roSpec) {
        List<SpecParameter> specParameters = roSpec.getSpecParameterList();

        if ((config.getEndOfCycleEvent() == null) || (!config.getEndOfCycleEvent()) || (specParameters == null)) {
            return;
        }

        boolean isAISpecAvailable = false;

        for (SpecParameter specParameter : specParameters) {
            if (specParameter instanceof AISpec) {
                isAISpecAvailable = true;
                break;
            }
        }

        if (!isAISpecAvailable) {
            return;
        }

        DordavoLoopSpec dordavoLoopSpec = new DordavoLoopSpec();
        dordavoLoopSpec.setLoopCount(new UnsignedInteger(0));
        roSpec.addToSpecParameterList(dordavoLoopSpec);
    }

    /**
     * Converts each configured MHz value to its 1-based index in the ascending frequency table; an
     * unmatched value throws naming it. Mode 2 is set even when the list is empty, but callers
     * only send the list when it has channels.
     */
    private DordavoFixedFrequencyList getFixedFrequencyList(Settings settings) throws OctaneSdkException
    {
        DordavoFixedFrequencyList fixedFreq = new DordavoFixedFrequencyList();
        fixedFreq.setFixedFrequencyMode(new DordavoFixedFrequencyMode(2));

        UnsignedShortArray channelList = new UnsignedShortArray();

        for( double freq : settings.getTxFrequenciesInMhz())
        {
            short index = getTxFreqIndex(freq);
            if (index != 0)
            {
                channelList.add(new UnsignedShort(index));
            }
            else
            {
                throw  new OctaneSdkException("The specified transmit frequency is invalid : " + freq);
            }
        }

        fixedFreq.setChannelList(channelList);
        return fixedFreq;
    }

    /**
     * Reverse of getFixedFrequencyList for mode 2 only; any other mode returns an empty list.
     * Indexes are resolved by getEtsiTxFrequency against the table in its stored order.
     */
    private ArrayList<Double> getTxFrequenciesInMhz(DordavoFixedFrequencyList frequencyList) throws OctaneSdkException
    {
        ArrayList<Double> txFrequenciesInMhz = new ArrayList<>();

        if (frequencyList.getFixedFrequencyMode().intValue() == 2) {
            for (int i = 0; i < frequencyList.getChannelList().size(); i++) {
                UnsignedShort channelIndex = frequencyList.getChannelList().get(i);
                Double frequency = getEtsiTxFrequency(channelIndex);
                // A 0 frequency marks an out-of-range index and throws with that index.
                if (frequency != 0) {
                    txFrequenciesInMhz.add(frequency);
                } else {
                    throw new OctaneSdkException("The specified transmit frequency index is invalid : " + channelIndex);
                }
            }
        }

        return txFrequenciesInMhz;
    }

    /**
     * Same conversion as getFixedFrequencyList but with reduced power mode 1; getAiSpec only sends
     * it when it has channels.
     */
    private DordavoReducedPowerFrequencyList getReducedPowerFrequencyList(Settings settings)  throws OctaneSdkException
    {
        DordavoReducedPowerFrequencyList reducedFreq = new DordavoReducedPowerFrequencyList();
        reducedFreq.setReducedPowerMode(new DordavoReducedPowerMode(1));

        UnsignedShortArray channelList = new UnsignedShortArray();

        for( double freq : settings.getReducedPowerFrequenciesInMhz())
        {
            short index = getTxFreqIndex(freq);
            if (index != 0)
            {
                channelList.add(new UnsignedShort(index));
            }
            else
            {
                throw  new OctaneSdkException("The specified transmit frequency is invalid : " + freq);
            }
        }

        reducedFreq.setChannelList(channelList);
        return reducedFreq;
    }

    /**
     * Reads back only mode 1 lists, resolving indexes against the sorted table through
     * getFccTxFrequency; any other mode returns an empty list.
     */
    private ArrayList<Double> getReducedPowerFrequenciesInMhz(DordavoReducedPowerFrequencyList frequencyList)  throws OctaneSdkException
    {
        ArrayList<Double> reducedPowerFrequenciesInMhz = new ArrayList<>();
        if (frequencyList.getReducedPowerMode().intValue() == 1) {
            for (int i = 0; i < frequencyList.getChannelList().size(); i++) {
                UnsignedShort channelIndex = frequencyList.getChannelList().get(i);
                Double frequency = getFccTxFrequency(channelIndex);
                if (frequency != 0.0) {
                    reducedPowerFrequenciesInMhz.add(frequency);
                } else {
                    throw new OctaneSdkException("The specified reduced power frequency index is invalid : " + channelIndex);
                }
            }
        }

        return reducedPowerFrequenciesInMhz;
    }

    /**
     * Maps the low two bits of value into the field high bit first: bit 0x02 goes to position 0
     * and bit 0x01 to position 1. Example: 2 sets position 0 only, 3 sets both, and higher bits
     * are ignored.
     */
    TwoBitField twoBitFieldFromInt(int value)
    {
        TwoBitField tb = new TwoBitField();

        if ((value & 0x01 ) > 0)
        {
            tb.set(1);
        }
        else
        {
            tb.clear(1);
        }
        if ((value & 0x02 ) > 0)
        {
            tb.set(0);
        }
        else
        {
            tb.clear(0);
        }

        return tb;
    }

    /**
     * Sessions 1, 2 and 3 become bit pairs 01, 10 and 11 with the high bit first; 0 and any other
     * value become 00.
     */
    TwoBitField twoBitFieldSessionFromInt(int session)
    {
        TwoBitField tb = new TwoBitField();

        Bit[] sessionBits = new Bit[2];

        switch (session)
        {
            case 1:
                sessionBits[0] = new Bit(0);
                sessionBits[1] = new Bit(1);
                tb = new TwoBitField(sessionBits);
                break;
            case 2:
                sessionBits[0] = new Bit(1);
                sessionBits[1] = new Bit(0);
                tb = new TwoBitField(sessionBits);
                break;
            case 3:
                sessionBits[0] = new Bit(1);
                sessionBits[1] = new Bit(1);
                tb = new TwoBitField(sessionBits);
                break;
            case 0:
            default:
                sessionBits[0] = new Bit(0);
                sessionBits[1] = new Bit(0);
                tb = new TwoBitField(sessionBits);
                break;
        }

        return tb;
    }

    /**
     * Builds a location spec; with null settings both inner configs are sent empty. Tx power is
     * sent only when not at max, so parseLISpec finds no power parameter for a max-power setting.
     */
    DordavoLISpec getLISpec(Settings config) throws OctaneSdkException {
        DordavoLocationConfig locConfig = new DordavoLocationConfig();
        DordavoC1G2LocationConfig c1g2Config = new DordavoC1G2LocationConfig();

        if (config != null) {
            LocationConfig locationConfig = config.getSpatialConfig().getLocation();
            if (locationConfig != null) {
                locConfig.setComputeWindowSeconds(new UnsignedShort(locationConfig.getComputeWindowSeconds()));

                locConfig.setTagAgeIntervalSeconds(new UnsignedShort(locationConfig.getTagAgeIntervalSeconds()));

                locConfig.setUpdateIntervalSeconds(new UnsignedShort(locationConfig.getUpdateIntervalSeconds()));

                // Disabled antennas and algorithm control values are sent only when their lists
                // are non-empty.
                if (!locationConfig.getDisabledAntennaList().isEmpty()) {
                    DordavoDisabledAntennas dordavoDisabledAntennas = new DordavoDisabledAntennas();
                    UnsignedShortArray disabledAntennaArray = new UnsignedShortArray();
                    for (Short antenna : locationConfig.getDisabledAntennaList()) {
                        disabledAntennaArray.add(new UnsignedShort(antenna));
                    }
                    dordavoDisabledAntennas.setAntennaIDs(disabledAntennaArray);
                    locConfig.setDordavoDisabledAntennas(dordavoDisabledAntennas);
                }
                if (!locationConfig.getLocationAlgorithmControlList().isEmpty()) {
                    DordavoLocationAlgorithmControl dordavoLocationAlgorithmControl = new DordavoLocationAlgorithmControl();
                    UnsignedIntegerArray locationAlgorithmControlArray = new UnsignedIntegerArray();
                    for (Integer num : locationConfig.getLocationAlgorithmControlList()) {
                        locationAlgorithmControlArray.add(new UnsignedInteger(num));
                    }
                    dordavoLocationAlgorithmControl.setControlData(locationAlgorithmControlArray);
                    locConfig.setDordavoLocationAlgorithmControl(dordavoLocationAlgorithmControl);
                }

                // The index is computed even at max power but only checked and sent otherwise; an
                // unmatched dBm gives index 0 and throws.
                DordavoTransmitPower dordavoTransmitPower = getTransmitPowerFromDbm(locationConfig.getTxPowerinDbm());
                if (!locationConfig.getIsMaxTxPower()) {
                    if (dordavoTransmitPower.getTransmitPower().toShort() == 0) {
                        throw new OctaneSdkException("Invalid Tx Power setting");
                    }
                    c1g2Config.setDordavoTransmitPower(dordavoTransmitPower);
                }
            }

            C1G2Filter[] c1g2Filters = getC1G2Filters(config.getFilters());
            if (c1g2Filters != null) {
                c1g2Config.setC1G2FilterList(Arrays.asList(c1g2Filters));
            }

            // Mode index takes priority over the Reader Mode enum.
            if (config.getRfMode() == null) {
                c1g2Config.setModeIndex(new UnsignedShort(config.getReaderMode().getValue()));
            }
            else {
                c1g2Config.setModeIndex(new UnsignedShort(config.getRfMode()));
            }
            c1g2Config.setSession(twoBitFieldSessionFromInt(config.getSession()));
        }

        DordavoLISpec liSpec = new DordavoLISpec();
        liSpec.setDordavoLocationConfig(locConfig);
        liSpec.setDordavoC1G2LocationConfig(c1g2Config);

        return liSpec;
    }

    DordavoDISpec getDISpec(Settings config) throws OctaneSdkException
    {
        // Each of the three parts is built even when settings are null, in which case it stays
        // empty.
        DordavoDISpec diSpec = new DordavoDISpec();

        diSpec.setDordavoDirectionConfig(getDordavoDirectionConfig(config));
        diSpec.setDordavoC1G2DirectionConfig(getDordavoC1G2DirectionConfig(config));
        diSpec.setDordavoDirectionSectors(getDordavoDirectionSectors(config));

        return diSpec;
    }

    /**
     * Convert the direction settings to the
     * org.llrp.ltk.generated.custom.parameters.DordavoDirectionConfig LTK type
     *
     * @param config Settings holding the direction configuration
     * @return org.llrp.ltk.generated.custom.parameters.DordavoDirectionConfig
     */
    private DordavoDirectionConfig getDordavoDirectionConfig(Settings config) {
        // Each field comes from the matching DirectionConfig value; the field of view enum
        // converts itself and the tag population limit is wrapped in its own parameter.
        DordavoDirectionConfig dordavoDirectionConfig = new DordavoDirectionConfig();

        if (config != null && config.getSpatialConfig() != null &&
                config.getSpatialConfig().getDirection() != null) {
            DirectionConfig directionConfig = config.getSpatialConfig().getDirection();
            dordavoDirectionConfig.setFieldOfView(
                    directionConfig.getFieldOfView().toDordavoDirectionFieldOfView());
            dordavoDirectionConfig.setTagAgeIntervalSeconds(
                    new UnsignedShort(directionConfig.getTagAgeIntervalSeconds()));
            dordavoDirectionConfig.setUpdateIntervalSeconds(
                    new UnsignedShort(directionConfig.getUpdateIntervalSeconds()));
            DordavoDirectionUserTagPopulationLimit tagPopulationLimit =
                    new DordavoDirectionUserTagPopulationLimit();
            tagPopulationLimit.setUserTagPopulationLimit(
                    new UnsignedShort(directionConfig.getUserTagPopulationLimit()));
            dordavoDirectionConfig.setDordavoDirectionUserTagPopulationLimit(tagPopulationLimit);
        }

        return dordavoDirectionConfig;
    }

    /**
     * Convert the direction settings to the
     * org.llrp.ltk.generated.custom.parameters.DordavoC1G2DirectionConfig LTK type
     *
     * @param config Settings holding the direction configuration
     * @return org.llrp.ltk.generated.custom.parameters.DordavoC1G2DirectionConfig
     */
    private DordavoC1G2DirectionConfig getDordavoC1G2DirectionConfig(Settings config)
            throws OctaneSdkException {
        DordavoC1G2DirectionConfig c1g2Config = new DordavoC1G2DirectionConfig();

        if (config != null && config.getSpatialConfig() != null &&
                config.getSpatialConfig().getDirection() != null) {
            DirectionConfig directionConfig = config.getSpatialConfig().getDirection();
            C1G2Filter[] c1g2Filters = getC1G2Filters(config.getFilters());
            if (c1g2Filters != null) {
                c1g2Config.setC1G2FilterList(Arrays.asList(c1g2Filters));
            }

            // RF mode conversion is done by the DirectionMode enum itself.
            c1g2Config.setRFMode(directionConfig.getMode().toDordavoDirectionRFMode());

            DordavoTransmitPower dordavoTransmitPower = getTransmitPowerFromDbm(
                    directionConfig.getTxPowerinDbm());
            // As in getLISpec, power is sent only when not at max and must match a table entry.
            if (!directionConfig.getIsMaxTxPower()) {
                if (dordavoTransmitPower.getTransmitPower().toShort() == 0) {
                    throw new OctaneSdkException("Invalid Tx Power setting");
                }

                c1g2Config.setDordavoTransmitPower(dordavoTransmitPower);
            }
        }

        return c1g2Config;
    }

    /**
     * Convert the direction settings to the
     * org.llrp.ltk.generated.custom.parameters.DordavoDirectionSectors LTK type
     *
     * @param config Settings holding the direction configuration
     * @return org.llrp.ltk.generated.custom.parameters.DordavoDirectionSectors
     */
    private DordavoDirectionSectors getDordavoDirectionSectors(Settings config) {
        DordavoDirectionSectors sectorConfig = new DordavoDirectionSectors();

        if (config != null && config.getSpatialConfig() != null &&
                config.getSpatialConfig().getDirection() != null) {
            DirectionConfig directionConfig = config.getSpatialConfig().getDirection();
            UnsignedShortArray enabledSectors = new UnsignedShortArray();
            // Enabled sector ids are copied in iteration order.
            for (Short sector : directionConfig.getEnabledSectors()) {
                enabledSectors.add(new UnsignedShort(sector));
            }
            sectorConfig.setEnabledSectorIDs(enabledSectors);
        }

        return sectorConfig;
    }

    /**
     * Convert local Tx Power (dBm) to an Dordavo LLRP transmit power table index
     *
     * @param dbm Tx Power in dBm
     * @return org.llrp.ltk.generated.custom.parameters.DordavoTransmitPower
     */
    private DordavoTransmitPower getTransmitPowerFromDbm(double dbm) {
        // The parameter holds 0 when dBm matches no table entry; callers treat 0 as an invalid
        // setting.
        short powerIndex = getTxPowerIndex(dbm);

        DordavoTransmitPower transmitPower = new DordavoTransmitPower();
        transmitPower.setTransmitPower(new UnsignedShort(powerIndex));
        return transmitPower;
    }

    /**
     * Lists the reader's ROSpecs for start, querySettings and queryStatus; both the reply's
     * presence and a zero status are checked.
     */
    GET_ROSPECS_RESPONSE getRoSpecs() throws OctaneSdkException {
        GET_ROSPECS msg = new GET_ROSPECS();
        ERROR_MESSAGE msgErr = null;
        msg.setMessageID(getUniqueMessageID());

        String msgType = "GET_ROSPECS";
        GET_ROSPECS_RESPONSE rsp;
        try {
            rsp = (GET_ROSPECS_RESPONSE) readerConnection.transact(msg, messageTimeout);
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: " + timeoutEx.getMessage());
        }

        checkForNullReply(msgType, rsp, msgErr);
        checkLlrpReply(rsp.getLLRPStatus(), msgErr, msgType);

        return rsp;
    }

    /**
     * Exact double equality against the table entries: -70.0 only matches an entry of exactly
     * -70.0. Returns that entry's own index, or 0 when none matches, which callers treat as
     * invalid.
     */
    short getRxSensitivityIndex(double dBm) {
        for (RxSensitivityTableEntry entry : readerCapabilities.getRxSensitivities()) {
            if (dBm == entry.Dbm) {
                return entry.Index.toShort();
            }
        }
        return 0;
    }

    /**
     * Same exact-match rule for Tx power; 0 means no entry matched.
     */
    short getTxPowerIndex(double dBm) {
        for (TxPowerTableEntry entry : readerCapabilities.getTxPowers()) {
            if (dBm == entry.Dbm) {
                return entry.Index.toShort();
            }
        }
        return 0;
    }

    /**
     * Get Tx frequency LLRP 1-based frequency table index from a frequency in MHz
     *
     * @param freq Frequency in MHz
     * @return A 1-based index into the frequency table supported by this reader
     */
    short getTxFreqIndex(double freq) {
        // Works on a sorted copy so the reader's table order is untouched. Example: table 866.9,
        // 865.7, 866.3 sorts to 865.7, 866.3, 866.9, so 866.3 MHz gives index 2 and 867.0 gives 0.
        short index = 0;

        // Indexes refer to the Tx frequencies sorted in ascending order
        List<Double> sortedTxFrequencies = new ArrayList<>(readerCapabilities.getTxFrequencies());
        Collections.sort(sortedTxFrequencies);
        for (int i = 0; i < sortedTxFrequencies.size(); i++) {
            // The Double is unboxed and compared by value, so the match is numeric but must be
            // exact.
            if (sortedTxFrequencies.get(i) == freq) {
                // LLRP is 1-based, so our index is i+1
                index = (short) (i + 1);
                break;
            }
        }
        return index;
    }

    /**
     * Get an ETSI frequency from the reader's frequency table by its LLRP 1-based index
     *
     * @param index 1-based index into the frequency table supported by this reader
     * @return Frequency in MHz, or 0.0 if the index is out of range
     */
    private Double getEtsiTxFrequency(UnsignedShort index) {
        // Index 0 and anything past the table end return 0.0; valid indexes read the table in its
        // stored order.
        if (index.toInteger() > 0 &&
                index.toInteger() <= readerCapabilities.getTxFrequencies().size()) {
            return readerCapabilities.getTxFrequencies().get(index.toInteger() - 1);
        } else {
            return 0.0;
        }
    }

    /**
     * Get an FCC frequency from the reader's sorted frequency table by its LLRP 1-based index
     *
     * @param index 1-based index into the frequency table supported by this reader
     * @return Frequency in MHz, or 0.0 if the index is out of range
     */
    private Double getFccTxFrequency(UnsignedShort index) {
        if (index.toInteger() > 0 &&
                index.toInteger() <= readerCapabilities.getTxFrequencies().size()) {
            // Same range rule, but the index counts into a sorted copy, matching getTxFreqIndex.
            List<Double> sortedTxFrequencies = new ArrayList<>(readerCapabilities.getTxFrequencies());
            Collections.sort(sortedTxFrequencies);
            return sortedTxFrequencies.get(index.toInteger() - 1);
        } else {
            return 0.0;
        }
    }

    /**
     * Callback from the LLRP endpoint interface; it only logs and notifies no listener.
     */
    @Override
    public void errorOccured(String message) {
        logger.error("DordavoReader (LLRPEndpoint) -- error occurred: " + message);
    }

    /**
     * Runs on one of the two handler threads. Report and event failures are logged and swallowed
     * so the thread keeps running; message types other than these three are ignored.
     */
    void doMessageReceived(LLRPMessage message) {
        if (message.getTypeNum() == RO_ACCESS_REPORT.TYPENUM) {
            RO_ACCESS_REPORT report = (RO_ACCESS_REPORT) message;
            try {
                onTagReportAvailableInternal(report);
            } catch (OctaneSdkException e) {
                logger.error("DordavoReader doMessageReceived RO_ACCESS_REPORT -- error occurred: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (message.getTypeNum() == READER_EVENT_NOTIFICATION.TYPENUM) {
            READER_EVENT_NOTIFICATION readerEventNotification =
                    (READER_EVENT_NOTIFICATION) message;
            try {
                onReaderEventInternal(readerEventNotification);
            } catch (Exception e) {
                logger.error("DordavoReader doMessageReceived READER_EVENT_NOTIFICATION -- error occurred: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (message.getTypeNum() == KEEPALIVE.TYPENUM) {
            KEEPALIVE keepalive = (KEEPALIVE) message;
            // Failures here are not caught, so the keepalive handler passes them to the default
            // uncaught handler.
            onKeepaliveMessage(keepalive);
        }
    }

    /*
        Keepalive messages are queued to keepAliveHandler and all other messages
        to messageHandler, so each kind is processed on its own thread.
    */

    @Override
    public void messageReceived(LLRPMessage message) {
        // Called by the LLRP library for asynchronous messages; it only queues, so the library's
        // thread returns at once. Messages that arrive while a handler field is null are dropped.
        if (message.getTypeNum() == KEEPALIVE.TYPENUM) {
            if (keepAliveHandler != null) {
                keepAliveHandler.add(message);
            }
        } else {
            if (messageHandler != null) {
                messageHandler.add(message);
            }
        }
    }

    /**
     * Dispatches location, direction and diagnostic data carried as custom parameters in an
     * RO_ACCESS_REPORT; an entry with both location and direction data is treated as location
     * only.
     */
    void processCustomReports(RO_ACCESS_REPORT msg) throws OctaneSdkException {
        if (msg.getCustomList() != null && msg.getCustomList().size() > 0) {
            for (Custom custom : msg.getCustomList()) {
                if (custom instanceof DordavoExtendedTagInformation) {
                    DordavoExtendedTagInformation tagInfo = (DordavoExtendedTagInformation) custom;
                    if (tagInfo.getDordavoLocationReportData() != null) {
                        LocationReport report = new LocationReport();
                        // The EPC comes from the first EPC entry of the extended tag information.
                        report.setEpc(TagData.fromHexString(tagInfo.getEPCDataList().get(0).getEPC().toString()));

                        // Confidence Factors
                        report.getConfidenceFactors().setReadCount(
                                tagInfo.getDordavoLocationReportData().
                                        getDordavoLocationConfidence().getReadCount().toShort());

                        // Confidence values are appended in reply order after the read count.
                        for (int dataIndex = 0; dataIndex < tagInfo.getDordavoLocationReportData().
                                getDordavoLocationConfidence().getConfidenceData().size(); dataIndex++) {
                            report.getConfidenceFactors().getData().add(
                                    tagInfo.getDordavoLocationReportData().
                                            getDordavoLocationConfidence().getConfidenceData()
                                            .get(dataIndex).toInteger());
                        }

                        report.setLocationXCm(tagInfo.getDordavoLocationReportData().getLocXCentimeters().intValue());
                        report.setLocationYCm(tagInfo.getDordavoLocationReportData().getLocYCentimeters().intValue());
                        report.setReportType(
                                LocationReportType.valueOf(
                                        tagInfo.getDordavoLocationReportData().
                                                getType().intValue()));

                        report.setTimestamp(new DordavoTimestamp(tagInfo.getDordavoLocationReportData().
                                getLastSeenTimestampUTC().
                                toLong()));

                        if (locationReportListener != null) {
                            locationReportListener.onLocationReported(this, report);
                        }
                    } else if (tagInfo.getDordavoDirectionReportData() != null) {
                        DirectionReport report = new DirectionReport();
                        report.setEpc(TagData.fromHexString(tagInfo.getEPCDataList().get(0).getEPC().toString()));

                        report.setFirstSeenSector(tagInfo.getDordavoDirectionReportData().
                                getFirstSeenSectorID().toInteger().shortValue());
                        report.setLastReadSector(tagInfo.getDordavoDirectionReportData().
                                getLastSeenSectorID().toInteger().shortValue());

                        report.setFirstSeenTime(new DordavoTimestamp(tagInfo.getDordavoDirectionReportData().
                                getFirstSeenTimestampUTC().toLong()));
                        report.setLastReadTime(new DordavoTimestamp(tagInfo.getDordavoDirectionReportData().
                                getLastSeenTimestampUTC().toLong()));

                        report.setTagPopulationStatus(
                                DirectionTagPopulationStatus.valueOf(
                                        tagInfo.getDordavoDirectionReportData().
                                                getTagPopulationStatus().intValue()));
                        report.setReportType(
                                DirectionReportType.valueOf(
                                        tagInfo.getDordavoDirectionReportData().
                                                getType().intValue()));

                        if (directionReportListener != null) {
                            directionReportListener.onDirectionReported(this, report);
                        }
                    }
                } else if (custom instanceof DordavoDiagnosticReport) {
                    DordavoDiagnosticReport diagReport = (DordavoDiagnosticReport) custom;
                    DiagnosticReport report = new DiagnosticReport();
                    // Metrics are added in reply order.
                    for (int metricIndex = 0; metricIndex < diagReport.getMetric().size(); metricIndex++) {
                        report.addMetric(diagReport.getMetric().get(metricIndex).toInteger());
                    }

                    if (diagnosticsReportListener != null) {
                        diagnosticsReportListener.onDiagnosticsReported(this, report);
                    }
                }
            }
        }
    }

    /**
     * Turns each op result in one tag report entry into the matching result object, each given the
     * entry's AccessSpec id as sequence id; result types not listed here are skipped.
     */
    void processOpSpecResults(TagOpReport opReport, TagReportData tr, Tag tag)
            throws OctaneSdkException {

        if(tr.getAccessCommandOpSpecResultList() != null) {
            for(AccessCommandOpSpecResult accessCommandOpSpecResult : tr.getAccessCommandOpSpecResultList()) {

                // Read for every result; buildAddROSpecMessage always enables the AccessSpecID
                // field in reports.
                int accessSpecId = tr.getAccessSpecID().getAccessSpecID().intValue();

                // Handle C1G2 read results
                if(accessCommandOpSpecResult instanceof C1G2ReadOpSpecResult) {
                    C1G2ReadOpSpecResult c1g2ReadResult = (C1G2ReadOpSpecResult) accessCommandOpSpecResult;

                    TagReadOpResult readResult = new TagReadOpResult();
                    readResult.setResult(ReadResultStatus.valueOf(c1g2ReadResult.getResult().intValue()));
                    readResult.setOpId(c1g2ReadResult.getOpSpecID().toShort());
                    readResult.setSequenceId(accessSpecId);
                    // Data is set only for result 0; failed reads carry no data.
                    if(c1g2ReadResult.getResult().intValue() == 0) {
                        readResult.setData(TagData.fromHexString(c1g2ReadResult.getReadData().toString()));
                    }
                    readResult.setTag(tag);
                    // Read results are also added to the tag itself; no other result type is.
                    tag.getReadOperationResults().add(readResult);
                    opReport.addResult(readResult);
                    continue;
                }

                // Handle C1G2 write results
                if(accessCommandOpSpecResult instanceof C1G2WriteOpSpecResult) {
                    C1G2WriteOpSpecResult c1g2WriteResult = (C1G2WriteOpSpecResult) accessCommandOpSpecResult;

                    TagWriteOpResult writeResult = new TagWriteOpResult();
                    writeResult.setResult(WriteResultStatus.valueOf(c1g2WriteResult.getResult().intValue()));
                    writeResult.setOpId(c1g2WriteResult.getOpSpecID().toShort());
                    writeResult.setSequenceId(accessSpecId);
                    writeResult.setNumWordsWritten(c1g2WriteResult.getNumWordsWritten().toShort());
                    writeResult.setTag(tag);
                    writeResult.setBlockWrite(false);
                    opReport.addResult(writeResult);
                    continue;
                }

                // Handle C1G2 block write results
                if(accessCommandOpSpecResult instanceof C1G2BlockWriteOpSpecResult) {
                    C1G2BlockWriteOpSpecResult c1g2WriteResult = (C1G2BlockWriteOpSpecResult) accessCommandOpSpecResult;

                    TagWriteOpResult writeResult = new TagWriteOpResult();
                    writeResult.setResult(WriteResultStatus.valueOf(c1g2WriteResult.getResult().intValue()));
                    writeResult.setOpId(c1g2WriteResult.getOpSpecID().toShort());
                    writeResult.setSequenceId(accessSpecId);
                    writeResult.setNumWordsWritten(c1g2WriteResult.getNumWordsWritten().toShort());
                    writeResult.setTag(tag);
                    writeResult.setBlockWrite(true);
                    opReport.addResult(writeResult);
                    continue;
                }

                // Handle C1G2 lock results
                if(accessCommandOpSpecResult instanceof C1G2LockOpSpecResult) {
                    C1G2LockOpSpecResult c1g2LockResult = (C1G2LockOpSpecResult) accessCommandOpSpecResult;

                    TagLockOpResult lockResult = new TagLockOpResult();
                    lockResult.setOpId(c1g2LockResult.getOpSpecID().toShort());
                    lockResult.setSequenceId(accessSpecId);
                    lockResult.setTag(tag);
                    lockResult.setResult(LockResultStatus.valueOf(c1g2LockResult.getResult().intValue()));
                    opReport.addResult(lockResult);
                    continue;
                }

                // Handle Dordavo QT set results
                if(accessCommandOpSpecResult instanceof DordavoSetQTConfigOpSpecResult) {
                    DordavoSetQTConfigOpSpecResult c1g2SetQtResults = (DordavoSetQTConfigOpSpecResult) accessCommandOpSpecResult;

                    TagQtSetOpResult setQtResult = new TagQtSetOpResult();
                    setQtResult.setOpId(c1g2SetQtResults.getOpSpecID().toShort());
                    setQtResult.setSequenceId(accessSpecId);
                    setQtResult.setTag(tag);
                    setQtResult.setResult(QtSetConfigResultStatus.valueOf(c1g2SetQtResults.getResult().intValue()));
                    opReport.addResult(setQtResult);
                    continue;
                }

                // Handle Dordavo QT get results
                if(accessCommandOpSpecResult instanceof DordavoGetQTConfigOpSpecResult) {
                    DordavoGetQTConfigOpSpecResult c1g2GetQtResults = (DordavoGetQTConfigOpSpecResult) accessCommandOpSpecResult;

                    TagQtGetOpResult getQtResult = new TagQtGetOpResult();
                    getQtResult.setOpId(c1g2GetQtResults.getOpSpecID().toShort());
                    getQtResult.setSequenceId(accessSpecId);
                    getQtResult.setTag(tag);
                    getQtResult.setResult(QtGetConfigResultStatus.valueOf(c1g2GetQtResults.getResult().intValue()));
                    getQtResult.setAccessRange(QtAccessRange.valueOf(c1g2GetQtResults.getAccessRange().intValue()));
                    getQtResult.setDataProfile(QtDataProfile.valueOf(c1g2GetQtResults.getDataProfile().intValue()));
                    opReport.addResult(getQtResult);
                    continue;
                }

                // Handle C1G2 kill results
                if(accessCommandOpSpecResult instanceof C1G2KillOpSpecResult) {
                    C1G2KillOpSpecResult c1g2KillResult = (C1G2KillOpSpecResult) accessCommandOpSpecResult;

                    TagKillOpResult killResult = new TagKillOpResult();
                    killResult.setOpId(c1g2KillResult.getOpSpecID().toShort());
                    killResult.setSequenceId(accessSpecId);
                    killResult.setTag(tag);
                    killResult.setResult(KillResultStatus.valueOf(c1g2KillResult.getResult().intValue()));
                    opReport.addResult(killResult);
                    continue;
                }

                // Handle Dordavo Block Permalock results
                if(accessCommandOpSpecResult instanceof DordavoBlockPermalockOpSpecResult) {
                    DordavoBlockPermalockOpSpecResult c1g2BplResult = (DordavoBlockPermalockOpSpecResult) accessCommandOpSpecResult;

                    TagBlockPermalockOpResult bplResult = new TagBlockPermalockOpResult();
                    bplResult.setOpId(c1g2BplResult.getOpSpecID().toShort());
                    bplResult.setSequenceId(accessSpecId);
                    bplResult.setResult(BlockPermalockResult.valueOf(c1g2BplResult.getResult().intValue()));
                    bplResult.setTag(tag);
                    opReport.addResult(bplResult);
                    continue;
                }

                // Handle Dordavo Margin Read results
                if(accessCommandOpSpecResult instanceof DordavoMarginReadOpSpecResult) {
                    DordavoMarginReadOpSpecResult c1g2MrResult = (DordavoMarginReadOpSpecResult) accessCommandOpSpecResult;

                    TagMarginReadOpResult mrResult = new TagMarginReadOpResult();
                    mrResult.setOpId(c1g2MrResult.getOpSpecID().toShort());
                    mrResult.setSequenceId(accessSpecId);
                    mrResult.setResult(MarginReadResult.valueOf(c1g2MrResult.getResult().intValue()));
                    mrResult.setTag(tag);
                    opReport.addResult(mrResult);
                    continue;
                }

                // Handle Dordavo Authenticate results
                if(accessCommandOpSpecResult instanceof DordavoAuthenticateOpSpecResult) {
                    DordavoAuthenticateOpSpecResult c1g2AuthResult = (DordavoAuthenticateOpSpecResult) accessCommandOpSpecResult;

                    TagDordavoAuthenticateOpResult authResult = new TagDordavoAuthenticateOpResult();
                    authResult.setTag(tag);
                    authResult.setOpId(c1g2AuthResult.getOpSpecID().toShort());
                    authResult.setSequenceId(accessSpecId);
                    authResult.setResult(DordavoAuthenticateResult.valueOf(c1g2AuthResult.getResult().intValue()));
                    // Removing the entry means each challenge is matched once; a second result for
                    // the same op id finds nothing and gets the error message instead.
                    TagData originalChallengeMessage = this.outstandingAuthenticateRequests.remove(Integer.valueOf(authResult.getOpId()));
                    if(originalChallengeMessage != null) {
                        // If this is one of our outstanding requests, record tag memory response.
                        authResult.setChallengeMessage(originalChallengeMessage);
                        if(authResult.getResult() == DordavoAuthenticateResult.Success) {
                            BitArray_HEX rspBitArray = c1g2AuthResult.getResponse();
                            List<Integer> rspShortsList = this.bitArrayToList(rspBitArray);
                            // The response is split into 16-bit words: 4 words are the cipher
                            // message alone, 8 words are 4 TID words then 4 cipher words; any
                            // other count throws, which abandons the rest of this report.
                            switch (rspShortsList.size()) {
                                case 4:
                                    authResult.setResponseCypherMessage(TagData.fromWordList(rspShortsList.subList(0, 4)));
                                    break;
                                case 8:
                                    authResult.setResponseTid(TagData.fromWordList(rspShortsList.subList(0, 4)));
                                    authResult.setResponseCypherMessage(TagData.fromWordList(rspShortsList.subList(4, 8)));
                                    break;
                                default:
                                    throw new OctaneSdkException(String.format("Invalid word count in reply: %d. Expected count 4 or 8.", rspShortsList.size()));
                            }
                        }
                    } else {
                        authResult.setErrorMessage(String.format("Original message not found for OpSpecId: %d", authResult.getOpId()));
                    }

                    opReport.addResult(authResult);
                }
            }
        }
    }

    /**
     * Returns null when the entry has no EPC parameter, and the caller skips such entries; each
     * present field sets both its value and its Present flag so callers can tell absent from zero.
     */
    Tag buildTag(TagReportData tr) throws OctaneSdkException {
        Tag tag = new Tag();

        if(tr.getEPCParameter() != null) {
            LLRPParameter epcParameter = (LLRPParameter) tr.getEPCParameter();

            // The EPC parameter type is chosen by its name; any other name leaves the EPC unset
            // but the tag is still returned.
            if(epcParameter.getName().equals("EPC_96")) {
                EPC_96 epc96 = (EPC_96)epcParameter;
                tag.setEpc(TagData.fromHexString(epc96.getEPC().toString()));
            }
            else if(epcParameter.getName().equals("EPCData")) {
                EPCData epcData = (EPCData)epcParameter;
                tag.setEpc(TagData.fromHexString(epcData.getEPC().toString()));
            }

            if(tr.getAntennaID() != null) {
                tag.setAntennaPortNumber(tr.getAntennaID().getAntennaID().toShort());
                tag.setAntennaPortNumberPresent(true);
            }

            if(tr.getChannelIndex() != null) {
                // The channel index is 1-based into the capability frequency list in its stored
                // order: index 1 gives the first entry.
                tag.setChannelInMhz(readerCapabilities.getTxFrequencies().get(tr.getChannelIndex().getChannelIndex().intValue() - 1));
                tag.setChannelInMhzPresent(true);
            }

            if(tr.getFirstSeenTimestampUTC() != null) {
                DordavoTimestamp dordavoTimestamp =
                        new DordavoTimestamp(tr.getFirstSeenTimestampUTC().getMicroseconds().toLong());
                tag.setFirstSeenTime(dordavoTimestamp);
                tag.setFirstSeenTimePresent(true);
            }

            if(tr.getLastSeenTimestampUTC() != null) {
                DordavoTimestamp dordavoTimestamp =
                        new DordavoTimestamp(tr.getLastSeenTimestampUTC().getMicroseconds().toLong());
                tag.setLastSeenTime(dordavoTimestamp);
                tag.setLastSeenTimePresent(true);
            }

            if(tr.getTagSeenCount() != null) {
                tag.setTagSeenCount(tr.getTagSeenCount().getTagCount().toShort());
                tag.setSeenCountPresent(true);
            }

            for(AirProtocolTagData airProtocolTagData : tr.getAirProtocolTagDataList()) {

                if(airProtocolTagData instanceof C1G2_CRC) {
                    C1G2_CRC crc = (C1G2_CRC) airProtocolTagData;
                    tag.setCrc(crc.getCRC().toShort());
                    tag.setCrcPresent(true);
                } else if(airProtocolTagData instanceof C1G2_PC) {
                    C1G2_PC pc = (C1G2_PC) airProtocolTagData;
                    tag.setPcBits(pc.getPC_Bits().toShort());
                    tag.setPcBitsPresent(true);
                }
            }

            for(Custom custom : tr.getCustomList()) {
                if(custom instanceof DordavoSerializedTID) {
                    DordavoSerializedTID tid = (DordavoSerializedTID) custom;
                    tag.setTid(TagData.fromHexString(tid.getTID().toString()));
                    tag.setFastIdPresent(true);

                    // Build the model details
                    TagModelDetails details = new TagModelDetails(tag.getTid().toHexString());
                    tag.setModelDetails(details);
                } else if(custom instanceof DordavoRFDopplerFrequency) {
                    DordavoRFDopplerFrequency doppler = (DordavoRFDopplerFrequency) custom;
                    // Raw Doppler is in 1/16 Hz steps: 32 gives 2.0 Hz.
                    tag.setRfDopplerFrequency(doppler.getDopplerFrequency().toShort() / 16.0);
                    tag.setRfDopplerFrequencyPresent(true);
                } else if(custom instanceof DordavoRFPhaseAngle) {
                    DordavoRFPhaseAngle phase = (DordavoRFPhaseAngle) custom;
                    // 4096 raw steps make one full turn: 1024 gives π/2, about 1.571 rad.
                    tag.setPhaseAngleInRadians(phase.getPhaseAngle().toShort() * ((Math.PI * 2.0) / 4096));
                    tag.setRfPhaseAnglePresent(true);
                } else if(custom instanceof DordavoPeakRSSI) {
                    DordavoPeakRSSI rssi = (DordavoPeakRSSI) custom;
                    // Hundredths of a dBm: -6550 gives -65.5 dBm.
                    tag.setPeakRssiInDbm(rssi.getRSSI().toShort() / 100.0);
                    tag.setPeakRssiInDbmPresent(true);
                } else if(custom instanceof DordavoGPSCoordinates) {
                    DordavoGPSCoordinates gps = (DordavoGPSCoordinates) custom;
                    GpsCoordinates gpsCoodinates = new GpsCoordinates();
                    // Millionths of a degree: 47123456 gives 47.123456.
                    gpsCoodinates.setLatitude(gps.getLatitude().toInteger() / 1000000.0);
                    gpsCoodinates.setLongitude(gps.getLongitude().toInteger() / 1000000.0);
                    tag.setGpsCoodinates(gpsCoodinates);
                    tag.setGpsCoordinatesPresent(true);
                } else if(custom instanceof DordavoXPCWords){
                    DordavoXPCWords xpcWords = (DordavoXPCWords) custom;
                    // XPC data is accepted only when 1 to 4 bytes long; other lengths leave it
                    // absent.
                    if(xpcWords.getXPCWords() != null && xpcWords.getXPCWords().getByteLength() > 0
                            && xpcWords.getXPCWords().getByteLength() <= 4) {
                        tag.setXpcWordsPresent(true);
                        tag.setXpc(TagData.fromHexString(xpcWords.getXPCWords().toString()));
                    }
                } else if(custom instanceof DordavoTxPower) {
                    DordavoTxPower dordavoTxPower = (DordavoTxPower) custom;
                    tag.setTxPower(dordavoTxPower.getTxPower().toShort());
                    tag.setTxPowerPresent(true);
                }
            }

            return tag;
        }

        return null;
    }

    /**
     * Builds one TagReport and one TagOpReport per RO_ACCESS_REPORT and fires each listener once,
     * only when the report it would receive is non-empty.
     */
    void onTagReportAvailableInternal(RO_ACCESS_REPORT msg) throws OctaneSdkException {

        // Custom spatial and diagnostic reports are processed after this block even when the
        // report has no tag entries.
        if(msg.getTagReportDataList() != null && msg.getTagReportDataList().size() > 0) {
            TagReport invReport = new TagReport();
            TagOpReport opReport = new TagOpReport();

            List<TagReportData> tdlist = msg.getTagReportDataList();
            for (TagReportData tr : tdlist) {

                // Check for dordavo custom params
                Tag tag = this.buildTag(tr);
                if(tag != null) {
                    invReport.addTag(tag);

                    // Handle op specs if present
                    this.processOpSpecResults(opReport, tr, tag);
                }
            }

            if(invReport.getTags().size() > 0) {
                if(this.tagReportListener != null) {
                    this.tagReportListener.onTagReported(this, invReport);
                }
            }

            if(opReport.getResults().size() > 0) {
                if(this.tagOpCompleteListener != null) {
                    this.tagOpCompleteListener.onTagOpComplete(this, opReport);
                }
            }
        }

        // Process custom reports
        this.processCustomReports(msg);
    }

    /**
     * One notification can carry several event kinds; each present kind is checked on its own, in
     * a fixed order, and passed to its listener if set.
     */
    void onReaderEventInternal(READER_EVENT_NOTIFICATION readerEvent) {

        if(readerEvent.getReaderEventNotificationData().getGPIEvent() != null) {
            GpiEvent e = new GpiEvent();
            e.setPortNumber(readerEvent.getReaderEventNotificationData().getGPIEvent()
                    .getGPIPortNumber().toShort());
            e.setState(readerEvent.getReaderEventNotificationData().getGPIEvent()
                    .getGPIEvent().toBoolean());

            if(this.gpiChangeListener != null) {
                this.gpiChangeListener.onGpiChanged(this, e);
            }
        }

        if(readerEvent.getReaderEventNotificationData().getAntennaEvent() != null) {
            AntennaEvent e = new AntennaEvent();
            e.setPortNumber(readerEvent.getReaderEventNotificationData().getAntennaEvent()
                    .getAntennaID().toShort());
            org.llrp.ltk.generated.enumerations.AntennaEventType aet = readerEvent.getReaderEventNotificationData().getAntennaEvent()
                    .getEventType();
            e.setState(AntennaEventType.valueOf(aet.intValue()));

            if(this.antennaChangeListener != null) {
                this.antennaChangeListener.onAntennaChanged(this, e);
            }
        }

        AISpecEvent aiSpecEvent = readerEvent.getReaderEventNotificationData().getAISpecEvent();
        if (aiSpecEvent != null) {
            // Only AISpec event type 0 counts as end of cycle.
            if (aiSpecEvent.getEventType().intValue() == 0) {
                if (this.endOfCycleListener != null) {
                    this.endOfCycleListener.onEndOfCycle(this);
                }
            }
        }

        // Check for custom events
        for(Custom custom : readerEvent.getReaderEventNotificationData().getCustomList()) {
            // Only the first antenna attempt event in a notification is reported; the loop breaks
            // after it.
            if(custom instanceof DordavoAntennaAttemptEvent) {
                DordavoAntennaAttemptEvent dordavoAntennaAttemptEvent = (DordavoAntennaAttemptEvent) custom;
                AntennaEvent e = new AntennaEvent();
                e.setPortNumber(dordavoAntennaAttemptEvent.getAntennaID().toShort());
                e.setState(AntennaEventType.AntennaStarted);
                if(this.antennaStartListener != null) {
                    this.antennaStartListener.onAntennaStarted(this, e);
                }
                break;
            }
        }

        // Check for report buffer warning
        if(readerEvent.getReaderEventNotificationData().getReportBufferLevelWarningEvent() != null) {

            BufferWarningEvent e = new BufferWarningEvent();
            e.setPercentFull(readerEvent.getReaderEventNotificationData().getReportBufferLevelWarningEvent()
                    .getReportBufferPercentageFull().toByte());

            if(this.bufferWarningListener != null) {
                this.bufferWarningListener.onBufferWarning(this, e);
            }
        }

        // Check for report buffer overflow
        if(readerEvent.getReaderEventNotificationData().getReportBufferOverflowErrorEvent() != null) {
            BufferOverflowEvent e = new BufferOverflowEvent();
            if(this.bufferOverflowListener != null) {
                this.bufferOverflowListener.onBufferOverflow(this, e);
            }
        }

        // Check for reader start and stop events
        if(readerEvent.getReaderEventNotificationData().getROSpecEvent() != null) {
            ROSpecEvent r = readerEvent.getReaderEventNotificationData().getROSpecEvent();
            // ROSpec event type 0 is reported as reader start and 1 as reader stop; other types
            // are ignored.
            if(r.getEventType().intValue() == 0) {
                if(this.readerStartListener != null) {
                    this.readerStartListener.onReaderStart(this, new ReaderStartEvent());
                }
            }
            if(r.getEventType().intValue() == 1) {
                if(this.readerStopListener != null) {
                    this.readerStopListener.onReaderStop(this, new ReaderStopEvent());
                }
            }
        }

        if(readerEvent.getReaderEventNotificationData().getConnectionAttemptEvent() != null) {
            org.llrp.ltk.generated.parameters.ConnectionAttemptEvent re = readerEvent.getReaderEventNotificationData()
                    .getConnectionAttemptEvent();
            // Only connection attempt status 4 reaches the listener, and the status itself isn't
            // passed on.
            if(re.getStatus().intValue() == 4) {
                if(this.connectionAttemptListener != null) {
                    this.connectionAttemptListener.onConnectionAttempt(this, new ConnectionAttemptEvent());
                }
            }
        }

        if(readerEvent.getReaderEventNotificationData().getConnectionCloseEvent() != null) {
            if(this.connectionCloseListener != null) {
                this.connectionCloseListener.onConnectionClose(this, new ConnectionCloseEvent());
            }
        }
    }

    /**
     * Convert a bit array into a 16 bit word integer list.
     * 
     * @param bits - The binary array.
     * @return A list of integers where each integer is 16 bits wide.
     */
    List<Integer> bitArrayToList(BitArray_HEX bits) {
        // Packs each 16 bits, first bit most significant, into one int. Example: 32 bits give two
        // words; 40 bits also give two, because the trailing 8 bits are dropped.
        List<Integer> result = new ArrayList<Integer>();
        int wordCount = bits.size() / 16;

        for (int tempShortPtr = 0; tempShortPtr < wordCount; tempShortPtr++) {
            int tempWordEnd = (tempShortPtr * 16) + 16;
            int currentWord = 0;

            for (int tempBitPtr = tempShortPtr * 16; tempBitPtr < tempWordEnd; tempBitPtr++) {
                Bit currentBit = bits.get(tempBitPtr);
                // A null bit is treated as 0.
                if (currentBit != null) {
                    // Put the bit's value into the lowest bit of the current word.
                    int bitMask = 0x01 & currentBit.intValue();
                    currentWord |= bitMask;
                }

                // No shift after the 16th bit, so the first bit lands in bit 15 and the last in
                // bit 0.
                if (tempBitPtr < tempWordEnd - 1) {
                    // We haven't gotten to the end of the word yet, so
                    // shift by one bit to put the bit in the correct place
                    // for the next bit.
                    currentWord <<= 1;
                }
            }
            result.add(currentWord);
        }
        return result;
    }

    /**
     * Manually query the reader for tags.
     * 
     * @throws OctaneSdkException - Thrown if the reader is not connected.
     */
    public void queryTags()
        throws OctaneSdkException {
        // Meant for WaitForQuery report mode; tags arrive later as RO_ACCESS_REPORT through the
        // tag report listener, not as a return value.
        if (readerConnection == null) {
            throw new OctaneSdkException(
                "You must connect to the reader before querying tags.");
        }
        getTagReports();
    }

    /**
     * Sends a GET_REPORT message to the reader.  This is used for manual querying of tags.
     * 
     * @throws OctaneSdkException
     */
    void getTagReports()
        throws OctaneSdkException {
        // Sent with send rather than transact, so no reply is awaited; reports come back
        // asynchronously through the message handler.
        GET_REPORT msg = new GET_REPORT();
        msg.setMessageID(getUniqueMessageID());
        readerConnection.send(msg);
    }

    /**
     * Send the op sequence to the reader, then enable it if it is active.
     * 
     * @param opsequence Tag operation sequence to be added
     * @throws OctaneSdkException Thrown if the sequence is empty or the reader reported an error during this operation
     */
    public void addOpSequence(TagOpSequence opsequence)
        throws OctaneSdkException {
        // A null sequence, a null op list or an empty op list is rejected before any message is
        // sent.
        if (null == opsequence || opsequence.getOps() == null ||
            opsequence.getOps().isEmpty()) {
            throw new OctaneSdkException(
                "Cannot add empty operation sequence");
        }

        // Added disabled; an Active sequence is enabled at once, and any other state waits for
        // enableOpSequence.
        addAccessSpec(opsequence);

        // if this op sequence is active, enable access specs
        if (opsequence.getState() == SequenceState.Active) {
            enableAccessSpec(opsequence.getId());
        }
    }

    /**
     * Get the current list of access specs registered with the reader.
     * 
     * @return The reader's GET_ACCESSSPECS response
     * @throws OctaneSdkException If no valid response was received from the reader
     */
    public GET_ACCESSSPECS_RESPONSE getAccessSpec()
        throws OctaneSdkException {
        // Returns the raw reply listing AccessSpecs; its presence and a zero status are checked.
        GET_ACCESSSPECS msg = new GET_ACCESSSPECS();
        msg.setMessageID(this.getUniqueMessageID());
        GET_ACCESSSPECS_RESPONSE rsp = null;
        String msgType = "GET_ACCESSSPEC";
        ERROR_MESSAGE msgErr = null;

        try {
            rsp = (GET_ACCESSSPECS_RESPONSE)this.readerConnection.transact(
                msg,
                this.messageTimeout);
        }

        catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);
        checkLlrpReply(rsp.getLLRPStatus(), msgErr, msgType);

        return (rsp);
    }

    /**
     * Builds and sends one AccessSpec whose id is the sequence id, added disabled, with ROSpec id
     * 0 and one op spec per TagOp in list order; op types not handled below are skipped.
     */
    void addAccessSpec(TagOpSequence opsequence)
        throws OctaneSdkException {
        ADD_ACCESSSPEC msg = new ADD_ACCESSSPEC();
        msg.setMessageID(this.getUniqueMessageID());
        ERROR_MESSAGE msgErr = null;

        msg.setAccessSpec(new AccessSpec());
        msg.getAccessSpec().setAntennaID(
            new org.llrp.ltk.types.UnsignedShort(opsequence.getAntennaId()));
        // ROSpec id 0 lets the AccessSpec apply to any ROSpec rather than only RO_SPEC_ID.
        msg.getAccessSpec()
            .setROSpecID(new org.llrp.ltk.types.UnsignedInteger(0));
        msg.getAccessSpec().setProtocolID(
            new org.llrp.ltk.generated.enumerations.AirProtocols(1));
        // Added in state 0, which is why addOpSequence enables Active sequences separately.
        msg.getAccessSpec().setCurrentState(
            new org.llrp.ltk.generated.enumerations.AccessSpecState(0));
        msg.getAccessSpec().setAccessSpecStopTrigger(
            new AccessSpecStopTrigger());

        // ExecutionCount sends stop type 1 with that count; any other trigger sends type 0 with
        // count 0.
        if (opsequence.getSequenceStopTrigger() == SequenceTriggerType.ExecutionCount) {
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setAccessSpecStopTrigger(
                        new AccessSpecStopTriggerType(1));
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setOperationCountValue(
                        new UnsignedShort(opsequence.getExecutionCount()));
        }

        else {
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setAccessSpecStopTrigger(
                        new AccessSpecStopTriggerType(0));
            msg.getAccessSpec()
                .getAccessSpecStopTrigger()
                    .setOperationCountValue(new UnsignedShort(0));
        }

        msg.getAccessSpec().setAccessSpecID(
            new org.llrp.ltk.types.UnsignedInteger(opsequence.getId()));
        msg.getAccessSpec().setAccessCommand(new AccessCommand());
        C1G2TagSpec tagspec = new C1G2TagSpec();
        List<C1G2TargetTag> tlist = new ArrayList<C1G2TargetTag>();
        tagspec.setC1G2TargetTagList(tlist);
        C1G2TargetTag tag = new C1G2TargetTag();

        // A missing target tag is replaced in the caller's sequence object by one that matches
        // every tag: EPC bank, bit 0, empty data.
        if (opsequence.getTargetTag() == null) {
            // match everything.
            opsequence.setTargetTag(new TargetTag());
            opsequence.getTargetTag().setBitPointer((short)0);
            opsequence.getTargetTag().setData(""); // empty hex string
            opsequence.getTargetTag().setMemoryBank(MemoryBank.Epc);
        }

        // A missing mask becomes one F per hex character of data, masking every bit: data 3000
        // gives mask FFFF, empty data an empty mask. This too is written back into the sequence.
        if (opsequence.getTargetTag().getMask() == null) {
            // mask every bit of the match data
            String mask = "";
            for (int i = 0; i < opsequence.getTargetTag().getData().length(); i++) {
                mask += "F";
            }

            opsequence.getTargetTag().setMask(mask);
        }

        tag.setMatch(new Bit(true));
        tag.setMB(twoBitFieldFromInt(opsequence.getTargetTag()
            .getMemoryBank()
                .getValue()));
        tag.setPointer(new org.llrp.ltk.types.UnsignedShort(opsequence
            .getTargetTag()
                .getBitPointer()));
        tag.setTagData(new BitArray_HEX(opsequence.getTargetTag().getData()));
        tag.setTagMask(new BitArray_HEX(opsequence.getTargetTag().getMask()));
        tagspec.getC1G2TargetTagList().add(tag);
        msg.getAccessSpec()
            .getAccessCommand()
                .setAirProtocolTagSpec(tagspec);
        List<AccessCommandOpSpec> olist = new ArrayList<AccessCommandOpSpec>();
        msg.getAccessSpec().getAccessCommand().setAccessCommandOpSpecList(olist);

        for (TagOp t : opsequence.getOps()) {
            if (t instanceof TagReadOp) {
                TagReadOp tr = (TagReadOp)t;
                C1G2Read c1g2read = new C1G2Read();

                // A null access password is sent as 0, here and for every other op type that
                // carries one.
                if (tr.getAccessPassword() != null) {
                    c1g2read.setAccessPassword(new UnsignedInteger(tr
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    c1g2read.setAccessPassword(new UnsignedInteger(0));
                }

                c1g2read.setMB(twoBitFieldFromInt(tr.getMemoryBank().getValue()));
                c1g2read.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(
                    tr.Id));
                c1g2read.setWordCount(new org.llrp.ltk.types.UnsignedShort(tr
                    .getWordCount()));
                c1g2read.setWordPointer(new org.llrp.ltk.types.UnsignedShort(
                    tr.getWordPointer()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2read);
            }

            else if (t instanceof TagWriteOp) {
                TagWriteOp tw = (TagWriteOp)t;

                // Block write is chosen per sequence, so every write op in it uses block writes or
                // none does.
                if (opsequence.isBlockWriteEnabled()) {
                    C1G2BlockWrite c1g2bwrite = new C1G2BlockWrite();

                    if (tw.getAccessPassword() != null) {
                        c1g2bwrite.setAccessPassword(new UnsignedInteger(tw
                            .getAccessPassword()
                                .toDoubleWord()));
                    }

                    else {
                        c1g2bwrite.setAccessPassword(new UnsignedInteger(0));
                    }

                    c1g2bwrite.setMB(twoBitFieldFromInt(tw
                        .getMemoryBank()
                            .getValue()));
                    c1g2bwrite.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(
                        tw.Id));
                    c1g2bwrite.setWordPointer(new org.llrp.ltk.types.UnsignedShort(
                        tw.getWordPointer()));
                    // Write data goes over as hex words from TagData.toHexWordString.
                    c1g2bwrite.setWriteData(new org.llrp.ltk.types.UnsignedShortArray_HEX(
                        tw.getData().toHexWordString()));
                    msg.getAccessSpec()
                        .getAccessCommand()
                            .addToAccessCommandOpSpecList(c1g2bwrite);
                }

                else {
                    C1G2Write c1g2write = new C1G2Write();

                    if (tw.getAccessPassword() != null) {
                        c1g2write.setAccessPassword(new UnsignedInteger(tw
                            .getAccessPassword()
                                .toDoubleWord()));
                    }

                    else {
                        c1g2write.setAccessPassword(new UnsignedInteger(0));
                    }

                    c1g2write.setMB(twoBitFieldFromInt(tw.getMemoryBank()
                        .getValue()));
                    c1g2write.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(
                        tw.Id));
                    c1g2write.setWordPointer(new org.llrp.ltk.types.UnsignedShort(
                        tw.getWordPointer()));
                    c1g2write.setWriteData(new org.llrp.ltk.types.UnsignedShortArray_HEX(
                        tw.getData().toHexWordString()));
                    msg.getAccessSpec()
                        .getAccessCommand()
                            .addToAccessCommandOpSpecList(c1g2write);
                }
            }

            else if (t instanceof TagLockOp) {
                TagLockOp tl = (TagLockOp)t;

                // A lock op with no lock set at all is rejected.
                if (tl.getLockCount() == 0) {
                    throw new OctaneSdkException(
                        "The TagLockOp does not specify any lock operations");
                }

                C1G2Lock c1g2l = new C1G2Lock();

                if (tl.getAccessPassword() != null) {
                    c1g2l.setAccessPassword(new UnsignedInteger(tl
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    c1g2l.setAccessPassword(new UnsignedInteger(0));
                }

                c1g2l.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tl.Id));
                c1g2l.setC1G2LockPayloadList(new ArrayList<C1G2LockPayload>());

                // One payload per memory area whose lock type isn't None, in the order kill
                // password, access password, EPC, TID, user; the privilege code is the
                // TagLockState value.
                if (tl.getKillPasswordLockType() != TagLockState.None) {
                    // Kill Password
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getKillPasswordLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.KillPassword.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getAccessPasswordLockType() != TagLockState.None) {
                    // Access Password
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getAccessPasswordLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.AccessPassword.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getEpcLockType() != TagLockState.None) {
                    // EPC 
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getEpcLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.Epc.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getTidLockType() != TagLockState.None) {

                    // TID
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getTidLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.Tid.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                if (tl.getUserLockType() != TagLockState.None) {

                    // User
                    C1G2LockPayload lp = new C1G2LockPayload();
                    lp.setPrivilege(new C1G2LockPrivilege(tl
                        .getUserLockType()
                            .getValue()));
                    lp.setDataField(new C1G2LockDataField(LockMemoryBank.User.getValue()));
                    c1g2l.addToC1G2LockPayloadList(lp);
                }

                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2l);
            }

            else if (t instanceof TagKillOp) {
                TagKillOp tk = (TagKillOp)t;
                C1G2Kill c1g2k = new C1G2Kill();
                c1g2k.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tk.Id));

                // Kill ops send the kill password instead of an access password.
                c1g2k.setKillPassword(new UnsignedInteger(tk
                    .getKillPassword()
                        .toDoubleWord()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2k);
            }

            else if (t instanceof TagBlockPermalockOp) {
                TagBlockPermalockOp tb = (TagBlockPermalockOp)t;
                DordavoBlockPermalock ibp = new DordavoBlockPermalock();

                if (tb.getAccessPassword() != null) {
                    ibp.setAccessPassword(new UnsignedInteger(tb
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    ibp.setAccessPassword(new UnsignedInteger(0));
                }

                // Block permalock always targets the user bank from block 0; only the mask comes
                // from the op.
                ibp.setMB(twoBitFieldFromInt(MemoryBank.User.getValue()));
                ibp.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tb.Id));
                ibp.setBlockPointer(new UnsignedShort(0));
                ibp.setBlockMask(new UnsignedShortArray_HEX(tb
                    .getBlockMask()
                        .toHexWordString()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(ibp);
            }

            else if (t instanceof TagMarginReadOp) {
                TagMarginReadOp mrOp = (TagMarginReadOp)t;
                DordavoMarginRead c1g2MR = new DordavoMarginRead();

                if (mrOp.getAccessPassword() != null) {
                    c1g2MR.setAccessPassword(new UnsignedInteger(mrOp
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    c1g2MR.setAccessPassword(new UnsignedInteger(0));
                }

                c1g2MR.setMB(twoBitFieldFromInt(mrOp.getMemoryBank().getValue()));
                c1g2MR.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(mrOp.Id));
                c1g2MR.setBitPointer(new org.llrp.ltk.types.UnsignedShort(mrOp
                    .getBitPointer()));
                // The bit length comes from the margin mask and is sent as an unsigned byte.
                c1g2MR.setBitLength(new org.llrp.ltk.types.UnsignedByte(mrOp
                    .getMarginMask()
                        .getBitLength()));
                c1g2MR.setMask(new org.llrp.ltk.types.UnsignedShortArray_HEX(mrOp
                    .getMarginMask()
                        .toHexWordString()));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(c1g2MR);
            }

            else if (t instanceof TagQtSetOp) {
                TagQtSetOp tqt = (TagQtSetOp)t;
                DordavoSetQTConfig iqt = new DordavoSetQTConfig();

                if (tqt.getAccessPassword() != null) {
                    iqt.setAccessPassword(new UnsignedInteger(tqt
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    iqt.setAccessPassword(new UnsignedInteger(0));
                }

                iqt.setAccessRange(new DordavoQTAccessRange(tqt
                    .getAccessRange()
                        .getValue()));
                iqt.setDataProfile(new DordavoQTDataProfile(tqt
                    .getDataProfile()
                        .getValue()));
                iqt.setPersistence(new DordavoQTPersistence(tqt
                    .getPersistence()
                        .getValue()));
                iqt.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tqt.Id));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(iqt);
            }

            else if (t instanceof TagQtGetOp) {
                TagQtGetOp tqt = (TagQtGetOp)t;
                DordavoGetQTConfig iqt = new DordavoGetQTConfig();

                if (tqt.getAccessPassword() != null) {
                    iqt.setAccessPassword(new UnsignedInteger(tqt
                        .getAccessPassword()
                            .toDoubleWord()));
                }

                else {
                    iqt.setAccessPassword(new UnsignedInteger(0));
                }

                iqt.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(tqt.Id));
                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(iqt);
            }

            else if (t instanceof TagDordavoAuthenticateOp) {

                TagDordavoAuthenticateOp authOp = (TagDordavoAuthenticateOp)t;
                DordavoAuthenticate pAuth = new DordavoAuthenticate();
                // The full message including header is sent as bits and also saved as TagData so
                // the result can be paired with its challenge.
                BitArray_HEX fullMsgAsBitArray =
                    authOp.getMessageIncludingHeader();
                String fullMsgAsHexString = fullMsgAsBitArray.toString();
                TagData fullMsgAsTagData =
                    TagData.fromHexString(fullMsgAsHexString);
                TagData accessPwd = authOp.getAccessPassword();

                if (accessPwd != null) {
                    pAuth.setAccessPassword(new UnsignedInteger(accessPwd.toDoubleWord()));
                }

                else {
                    pAuth.setAccessPassword(new UnsignedInteger(0));
                }

                pAuth.setOpSpecID(new org.llrp.ltk.types.UnsignedShort(authOp.Id));
                pAuth.setCSI(new org.llrp.ltk.types.UnsignedByte(authOp.getCsi()));
                pAuth.setIncRepLen(new Bit(authOp.getIncludeReplyLen()));
                pAuth.setSendRep(new Bit(authOp.getSendReply()));
                pAuth.setMessage(fullMsgAsBitArray);

                // Keyed by op id; putIfAbsent keeps the earlier challenge if the same id is
                // already waiting, until processOpSpecResults removes it. The entry is stored
                // before the AccessSpec is sent, so a failed add leaves it in place until the next
                // settings build clears the map.
                this.outstandingAuthenticateRequests.putIfAbsent(
                    pAuth.getOpSpecID().intValue(),
                    fullMsgAsTagData);

                msg.getAccessSpec()
                    .getAccessCommand()
                        .addToAccessCommandOpSpecList(pAuth);
            }
        }

        msg.getAccessSpec().setAccessReportSpec(new AccessReportSpec());
        msg.getAccessSpec()
            .getAccessReportSpec()
                .setAccessReportTrigger(new AccessReportTriggerType(0));

        // Block write settings travel in a custom AccessSpec parameter with word count and retry
        // count, sent only when block write is on.
        if (opsequence.isBlockWriteEnabled()) {
            DordavoAccessSpecConfiguration iaspec =
                new DordavoAccessSpecConfiguration();
            iaspec.setDordavoBlockWriteWordCount(new DordavoBlockWriteWordCount());
            iaspec.getDordavoBlockWriteWordCount()
                .setWordCount(new org.llrp.ltk.types.UnsignedShort(opsequence
                    .getBlockWriteWordCount()));
            iaspec.setDordavoOpSpecRetryCount(new DordavoOpSpecRetryCount());
            iaspec.getDordavoOpSpecRetryCount().setRetryCount(
                new org.llrp.ltk.types.UnsignedShort(opsequence
                    .getBlockWriteRetryCount()));
            msg.getAccessSpec().addToCustomList(iaspec);
        }

        ADD_ACCESSSPEC_RESPONSE rsp = null;
        String msgType = "ADD_ACCESSSPEC";

        try {
            rsp = (ADD_ACCESSSPEC_RESPONSE)this.readerConnection.transact(
                msg,
                this.messageTimeout);
        }

        catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = rsp.getLLRPStatus().getStatusCode();

        // The failure message uses the reply as XML when it can be serialised, and the word
        // failure otherwise.
        if (!status
            .equals(new org.llrp.ltk.generated.enumerations.StatusCode(
                "M_Success"))) {
            String err = "failure";

            try {
                err = rsp.toXMLString();
            }

            catch (InvalidLLRPMessageException e) {
            }

            throw new OctaneSdkException("Error adding access specs: " + err);
        }
    }

    /**
     * Enables a previously added sequence by its AccessSpec id.
     */
    public void enableOpSequence(int sequenceId)
        throws OctaneSdkException {
        enableAccessSpec(sequenceId);
    }

    /**
     * Removes one sequence by its AccessSpec id.
     */
    public void deleteOpSequence(int sequenceId)
        throws OctaneSdkException {
        deleteAccessSpec(sequenceId);
    }

    /**
     * Id 0 removes every AccessSpec on the reader, the same value applySettings uses.
     */
    public void deleteAllOpSequences()
        throws OctaneSdkException {
        deleteAccessSpec(0);
    }

    /**
     * A timeout, a missing reply or a non-success status throws; the reader's own error detail
     * isn't included.
     */
    void deleteAccessSpec(int id) throws OctaneSdkException
    {
        DELETE_ACCESSSPEC msg = new DELETE_ACCESSSPEC();
        msg.setMessageID(getUniqueMessageID());

        ERROR_MESSAGE msgErr = null;
        DELETE_ACCESSSPEC_RESPONSE rsp = null;
        final String msgType = "DELETE_ACCESSSPEC";

        msg.setAccessSpecID(new UnsignedInteger(id));

        try
        {
            rsp = (DELETE_ACCESSSPEC_RESPONSE)readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException e)
        {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = rsp.getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success")))
        {
            throw new OctaneSdkException("Error deleting access specs");
        }
    }

    /**
     * Same handling as deleteAccessSpec, for enabling one AccessSpec by id.
     */
    void enableAccessSpec(int id) throws OctaneSdkException
    {
        ENABLE_ACCESSSPEC msg = new ENABLE_ACCESSSPEC();
        msg.setMessageID(getUniqueMessageID());

        ERROR_MESSAGE msgErr = null;
        ENABLE_ACCESSSPEC_RESPONSE rsp = null;
        final String msgType = "ENABLE_ACCESSSPEC";

        msg.setAccessSpecID(new UnsignedInteger(id));

        try
        {
            rsp = (ENABLE_ACCESSSPEC_RESPONSE)readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException e)
        {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = rsp.getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success")))
        {
            throw new OctaneSdkException("Error enable access specs");
        }
    }

    /**
     * Sent with send, so no reply is awaited; pairs with the hold-reports-on-disconnect setting
     * written by buildSetReaderConfigMessage.
     */
    public void resumeEventsAndReports() throws OctaneSdkException
    {
        ENABLE_EVENTS_AND_REPORTS msg = new ENABLE_EVENTS_AND_REPORTS();
        msg.setMessageID(getUniqueMessageID());
        readerConnection.send(msg);
    }
}
