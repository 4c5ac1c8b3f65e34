// Stands in for a Dordavo RFID reader speaking LLRP (manufacturer 25882): its options, its state and its ports.
package standin.reader;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;

import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoLinkMonitorMode;
import org.llrp.ltk.generated.custom.parameters.DordavoAdvancedGPOConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoDetailedVersion;
import org.llrp.ltk.generated.custom.parameters.DordavoGPIDebounceConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoLinkMonitorConfiguration;
import org.llrp.ltk.generated.enumerations.AirProtocolsArray;
import org.llrp.ltk.generated.enumerations.C1G2DRValue;
import org.llrp.ltk.generated.enumerations.C1G2ForwardLinkModulation;
import org.llrp.ltk.generated.enumerations.C1G2MValue;
import org.llrp.ltk.generated.enumerations.C1G2SpectralMaskIndicator;
import org.llrp.ltk.generated.enumerations.CommunicationsStandard;
import org.llrp.ltk.generated.enumerations.GPIPortState;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.AntennaProperties;
import org.llrp.ltk.generated.parameters.C1G2LLRPCapabilities;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTableEntry;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.FrequencyHopTable;
import org.llrp.ltk.generated.parameters.FrequencyInformation;
import org.llrp.ltk.generated.parameters.GPIOCapabilities;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.GeneralDeviceCapabilities;
import org.llrp.ltk.generated.parameters.KeepaliveSpec;
import org.llrp.ltk.generated.parameters.LLRPCapabilities;
import org.llrp.ltk.generated.parameters.PerAntennaAirProtocol;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.generated.parameters.ReceiveSensitivityTableEntry;
import org.llrp.ltk.generated.parameters.RegulatoryCapabilities;
import org.llrp.ltk.generated.parameters.TransmitPowerLevelTableEntry;
import org.llrp.ltk.generated.parameters.UHFBandCapabilities;
import org.llrp.ltk.net.LLRPAcceptor;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;

/**
 * A stand-in Dordavo reader: listens for LLRP clients in clear and over TLS, and answers them from its
 * options (model number and what follows from it) and from the configuration it was sent. Saved settings
 * are what it restarts with; unsaved ones are lost by {@link #stop()} and {@link #start()}.
 * <p>
 * {@code java standin.reader.StandinReader [--bind 127.0.0.1] [--port 5084] [--tls-port 5085]
 * [--model 2001002] [--tags FILE] [--report-buffer 1000] [--temperature 38] [--tilt 0,0] [--hubs 0]}; lines on
 * standard input change its inputs: {@code gpi PORT high|low}, {@code antenna ID connected|disconnected}.
 */
public class StandinReader implements ReaderConsole.Reader {
    static final String FIRMWARE_VERSION = "8.2.1.0";
    private static final Map<Integer, String> MODEL_NAMES = Map.of(2001001, "R220", 2001002, "R420",
            2001003, "xPortal", 2001004, "xArray WM", 2001006, "xArray EAP", 2001007, "xArray", 2001008, "xSpan",
            2001009, "R120", 2001052, "R700", 2002001, "R515");
    private static SSLContext tls;

    final String bindAddress;
    final int model;
    final String tagFile;
    final int antennas;
    final int gpis = 4;
    final int gpos = 4;
    private int llrpPort;
    private int tlsPort;
    private LLRPAcceptor clear;
    private LLRPAcceptor secure;
    private ReaderSession sessions;
    private long startTime;
    /** Its GPIOs, antenna connections, sensors and beacon. */
    public final ReaderIo io;
    final AccessSpecs accessSpecs = new AccessSpecs(this);
    final Inventory inventory = new Inventory(this);
    /** The tags in its field, from the tag file (read at the first start, so writes to them last). */
    List<TagPopulation.Tag> tags;
    /** How many events and reports it holds at most while no client is connected. */
    int reportBufferSize = 1000;

    /** The configuration in force. */
    Config config;
    /** The configuration saved by DORDAVO_SAVE_SETTINGS: what the reader (re)starts with. */
    private Config saved;

    /**
     * @param llrpPort the clear LLRP port, 0 for a free one (kept across restarts)
     * @param tlsPort the TLS LLRP port, 0 for a free one
     * @param tagFile the tag population file (read by inventory), may be null
     */
    public StandinReader(String bindAddress, int llrpPort, int tlsPort, int model, String tagFile) {
        this.bindAddress = bindAddress;
        this.llrpPort = llrpPort;
        this.tlsPort = tlsPort;
        this.model = model;
        this.tagFile = tagFile;
        this.antennas = model == 2001009 ? 1 : model == 2001001 || model == 2001003 ? 2
                : model == 2001008 ? 13 : model >= 2001004 && model <= 2001007 ? 52 : 4;
        this.saved = new Config(this);
        this.io = new ReaderIo(this);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        StandinReader reader = new StandinReader(options.getOrDefault("--bind", "127.0.0.1"),
                Integer.parseInt(options.getOrDefault("--port", "5084")),
                Integer.parseInt(options.getOrDefault("--tls-port", "5085")),
                Integer.parseInt(options.getOrDefault("--model", "2001002")), options.get("--tags"));
        reader.io.configure(options);
        reader.setReportBufferSize(Integer.parseInt(options.getOrDefault("--report-buffer", "1000")));
        reader.start();
        reader.io.readCommands(System.in);
        System.out.println("Stand-in reader " + reader.model + " on " + reader.bindAddress + ", LLRP port "
                + reader.getLlrpPort() + ", TLS port " + reader.getTlsPort());
        try {
            new ReaderConsole(reader, reader.bindAddress).start();
            System.out.println("Console: SSH port 22, telnet port 23 (root / dordavo)");
        } catch (IOException e) {
            System.out.println("No console (ports 22 and 23 need root and a free address): " + e);
        }
    }

    /** Starts (or restarts) with the saved settings and listens on its ports. */
    public synchronized void start() throws IOException, GeneralSecurityException {
        config = saved.copy();
        startTime = System.currentTimeMillis();
        sessions = new ReaderSession(this);
        clear = new LLRPAcceptor(sessions, null);
        llrpPort = clear.bind(bindAddress, llrpPort);
        secure = new LLRPAcceptor(sessions, tlsContext());
        tlsPort = secure.bind(bindAddress, tlsPort);
        if (tags == null) {
            tags = TagPopulation.load(tagFile);
        }
        inventory.start(sessions);
    }

    /**
     * Stops as on power loss: the client is dropped without notice, unsaved settings are lost. The ports close
     * outside the reader's lock, for which a message coming in may be waiting.
     */
    public void stop() {
        LLRPAcceptor[] acceptors;
        synchronized (this) {
            if (clear == null) {
                return;
            }
            inventory.stop();
            sessions.stop();
            acceptors = new LLRPAcceptor[] { clear, secure };
            clear = null;
        }
        acceptors[0].close();
        acceptors[1].close();
    }

    /** Closes the client's connection as the reader does: with a ConnectionCloseEvent first. */
    @Override
    public boolean closeConnection() {
        return sessions.closeClient();
    }

    @Override
    public long getStartTimeMillis() {
        return startTime;
    }

    /** Stops, and starts again with the saved settings a second later. */
    @Override
    public void reboot() {
        Thread restart = new Thread(() -> {
            try {
                Thread.sleep(1000);
                start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        restart.setDaemon(false);
        restart.start();
        stop();
    }

    @Override
    public LLRPMessage getLlrpConfig() {
        return ReaderSession.withStatus(readerConfig(0, false), StatusCode.M_Success, "");
    }

    @Override
    public LLRPMessage getLlrpCapabilities() {
        return ReaderSession.withStatus(capabilities(0), StatusCode.M_Success, "");
    }

    public int getLlrpPort() {
        return llrpPort;
    }

    public int getTlsPort() {
        return tlsPort;
    }

    /** Sets how many events and reports it holds at most while no client is connected. */
    public void setReportBufferSize(int reportBufferSize) {
        this.reportBufferSize = reportBufferSize;
    }

    synchronized void save() {
        saved = config.copy();
    }

    private static synchronized SSLContext tlsContext() throws GeneralSecurityException {
        if (tls == null) {
            tls = SelfSignedTls.create("Dordavo stand-in reader");
        }
        return tls;
    }

    GET_READER_CAPABILITIES_RESPONSE capabilities(int requested) {
        GET_READER_CAPABILITIES_RESPONSE r = new GET_READER_CAPABILITIES_RESPONSE();
        if (requested == 0 || requested == 1) {
            GeneralDeviceCapabilities general = new GeneralDeviceCapabilities();
            general.setMaxNumberOfAntennaSupported(new UnsignedShort(antennas));
            general.setCanSetAntennaProperties(new Bit(false));
            general.setHasUTCClockCapability(new Bit(true));
            general.setDeviceManufacturerName(new UnsignedInteger(DordavoSubtypes.VENDOR));
            general.setModelName(new UnsignedInteger(model));
            general.setReaderFirmwareVersion(new UTF8String_UTF_8(FIRMWARE_VERSION));
            for (int i = 1; i <= 42; i++) {
                ReceiveSensitivityTableEntry rx = new ReceiveSensitivityTableEntry();
                rx.setIndex(new UnsignedShort(i));
                rx.setReceiveSensitivityValue(new SignedShort(i == 1 ? 0 : i + 8));
                general.addToReceiveSensitivityTableEntryList(rx);
            }
            GPIOCapabilities gpio = new GPIOCapabilities();
            gpio.setNumGPIs(new UnsignedShort(gpis));
            gpio.setNumGPOs(new UnsignedShort(gpos));
            general.setGPIOCapabilities(gpio);
            for (int i = 1; i <= antennas; i++) {
                PerAntennaAirProtocol protocol = new PerAntennaAirProtocol();
                protocol.setAntennaID(new UnsignedShort(i));
                AirProtocolsArray ids = new AirProtocolsArray();
                ids.add(new UnsignedByte(AirProtocolsArray.EPCGlobalClass1Gen2));
                protocol.setProtocolID(ids);
                general.addToPerAntennaAirProtocolList(protocol);
            }
            r.setGeneralDeviceCapabilities(general);
        }
        if (requested == 0 || requested == 2) {
            LLRPCapabilities llrp = new LLRPCapabilities();
            llrp.setCanDoRFSurvey(new Bit(false));
            llrp.setCanReportBufferFillWarning(new Bit(true));
            llrp.setSupportsClientRequestOpSpec(new Bit(false));
            llrp.setCanDoTagInventoryStateAwareSingulation(new Bit(false));
            llrp.setSupportsEventAndReportHolding(new Bit(true));
            llrp.setMaxNumPriorityLevelsSupported(new UnsignedByte(1));
            llrp.setClientRequestOpSpecTimeout(new UnsignedShort(0));
            llrp.setMaxNumROSpecs(new UnsignedInteger(1));
            llrp.setMaxNumSpecsPerROSpec(new UnsignedInteger(32));
            llrp.setMaxNumInventoryParameterSpecsPerAISpec(new UnsignedInteger(1));
            llrp.setMaxNumAccessSpecs(new UnsignedInteger(1508));
            llrp.setMaxNumOpSpecsPerAccessSpec(new UnsignedInteger(8));
            r.setLLRPCapabilities(llrp);
        }
        if (requested == 0 || requested == 3) {
            r.setRegulatoryCapabilities(regulatory());
        }
        if (requested == 0 || requested == 4) {
            C1G2LLRPCapabilities c1g2 = new C1G2LLRPCapabilities();
            c1g2.setCanSupportBlockErase(new Bit(false));
            c1g2.setCanSupportBlockWrite(new Bit(true));
            c1g2.setMaxNumSelectFiltersPerQuery(new UnsignedShort(2));
            r.setAirProtocolLLRPCapabilities(c1g2);
        }
        if (requested == 0 || requested == 1) {
            DordavoDetailedVersion version = new DordavoDetailedVersion();
            version.setModelName(new UTF8String_UTF_8(MODEL_NAMES.getOrDefault(model, "Model " + model)));
            // The serial number is built from the model number and the bound clear LLRP port, so
            // it changes whenever the port does, unlike a real reader, whose serial number is
            // fixed to its hardware and does not depend on the port it listens on.
            version.setSerialNumber(new UTF8String_UTF_8(String.format("37-%d-%05d", model, llrpPort)));
            r.addToCustomList(version);
        }
        return r;
    }

    /** The transmit power at an index of its power table, in 0.01 dBm. */
    static int transmitPower(int index) {
        return 1000 + 25 * (index - 1);
    }

    /** US FCC: 50 hopping channels 902.75-927.25 MHz, transmit power 10.00-30.00 dBm in 0.25 dB steps. */
    private RegulatoryCapabilities regulatory() {
        UHFBandCapabilities band = new UHFBandCapabilities();
        for (int i = 1; i <= 81; i++) {
            TransmitPowerLevelTableEntry tx = new TransmitPowerLevelTableEntry();
            tx.setIndex(new UnsignedShort(i));
            tx.setTransmitPowerValue(new SignedShort(transmitPower(i)));
            band.addToTransmitPowerLevelTableEntryList(tx);
        }
        FrequencyHopTable hops = new FrequencyHopTable();
        hops.setHopTableID(new UnsignedByte(1));
        UnsignedIntegerArray frequencies = new UnsignedIntegerArray();
        for (int i = 0; i < 50; i++) {
            frequencies.add(new UnsignedInteger(902750 + 500 * i));
        }
        hops.setFrequency(frequencies);
        FrequencyInformation frequency = new FrequencyInformation();
        frequency.setHopping(new Bit(true));
        frequency.addToFrequencyHopTableList(hops);
        band.setFrequencyInformation(frequency);
        C1G2UHFRFModeTable modes = new C1G2UHFRFModeTable();
        for (int mode : new int[] { 0, 1, 2, 3, 4, 1000, 1002, 1003, 1004 }) {
            C1G2UHFRFModeTableEntry entry = new C1G2UHFRFModeTableEntry();
            entry.setModeIdentifier(new UnsignedInteger(mode));
            entry.setDRValue(new C1G2DRValue(C1G2DRValue.DRV_64_3));
            entry.setEPCHAGTCConformance(new Bit(false));
            entry.setMValue(new C1G2MValue(mode < 1000 ? mode % 4 : 2));
            entry.setForwardLinkModulation(new C1G2ForwardLinkModulation(C1G2ForwardLinkModulation.PR_ASK));
            entry.setSpectralMaskIndicator(new C1G2SpectralMaskIndicator(C1G2SpectralMaskIndicator.MI));
            entry.setBDRValue(new UnsignedInteger(mode < 1000 ? 640000 >> (mode % 4) : 250000));
            entry.setPIEValue(new UnsignedInteger(1500));
            entry.setMinTariValue(new UnsignedInteger(6250));
            entry.setMaxTariValue(new UnsignedInteger(25000));
            entry.setStepTariValue(new UnsignedInteger(0));
            modes.addToC1G2UHFRFModeTableEntryList(entry);
        }
        band.addToAirProtocolUHFRFModeTableList(modes);
        RegulatoryCapabilities regulatory = new RegulatoryCapabilities();
        regulatory.setCountryCode(new UnsignedShort(840));
        regulatory.setCommunicationsStandard(new CommunicationsStandard(CommunicationsStandard.US_FCC_Part_15));
        regulatory.setUHFBandCapabilities(band);
        return regulatory;
    }

    /**
     * The configuration asked for: a GetReaderConfigRequestedData number (0 = all) and whether the Dordavo
     * configuration (DordavoRequestedData) was asked for too.
     */
    GET_READER_CONFIG_RESPONSE readerConfig(int requested, boolean dordavo) {
        GET_READER_CONFIG_RESPONSE r = new GET_READER_CONFIG_RESPONSE();
        Config c = config;
        for (int i = 1; i <= antennas && (requested == 0 || requested == 2); i++) {
            AntennaProperties antenna = new AntennaProperties();
            antenna.setAntennaConnected(new Bit(io.antennaConnected(i)));
            antenna.setAntennaID(new UnsignedShort(i));
            antenna.setAntennaGain(new SignedShort(0));
            r.addToAntennaPropertiesList(antenna);
        }
        if (requested == 0 || requested == 3) {
            c.antennaConfigurations.values().forEach(r::addToAntennaConfigurationList);
        }
        if (requested == 0 || requested == 4) {
            r.setROReportSpec(c.roReportSpec);
        }
        if (requested == 0 || requested == 5) {
            r.setReaderEventNotificationSpec(c.eventNotifications);
        }
        if (requested == 0 || requested == 6) {
            r.setAccessReportSpec(c.accessReportSpec);
        }
        if (requested == 0 || requested == 8) {
            r.setKeepaliveSpec(c.keepalive);
        }
        for (int i = 1; i <= gpis && (requested == 0 || requested == 9); i++) {
            GPIPortCurrentState gpi = new GPIPortCurrentState();
            gpi.setGPIPortNum(new UnsignedShort(i));
            gpi.setConfig(new Bit(c.gpiEnabled[i - 1]));
            gpi.setState(new GPIPortState(!c.gpiEnabled[i - 1] ? GPIPortState.Unknown
                    : io.gpi(i) ? GPIPortState.High : GPIPortState.Low));
            r.addToGPIPortCurrentStateList(gpi);
        }
        for (int i = 1; i <= gpos && (requested == 0 || requested == 10); i++) {
            GPOWriteData gpo = new GPOWriteData();
            gpo.setGPOPortNumber(new UnsignedShort(i));
            gpo.setGPOData(new Bit(c.gpo[i - 1]));
            r.addToGPOWriteDataList(gpo);
        }
        if (requested == 0 || requested == 11) {
            r.setEventsAndReports(c.eventsAndReports);
        }
        if (dordavo) {
            c.dordavo.values().forEach(r::addToCustomList);
            io.addStatus(r);
        }
        return r;
    }

    /** What SET_READER_CONFIG sets and ADD_ROSPEC adds: the part of the state that settings save. */
    static class Config {
        KeepaliveSpec keepalive = new KeepaliveSpec();
        EventsAndReports eventsAndReports = new EventsAndReports();
        ReaderEventNotificationSpec eventNotifications;
        ROReportSpec roReportSpec;
        AccessReportSpec accessReportSpec;
        boolean[] gpiEnabled;
        boolean[] gpo;
        /** By antenna ID, 0 = all antennas. */
        Map<Integer, AntennaConfiguration> antennaConfigurations = new TreeMap<>();
        /** The Dordavo configuration parameters, by {@link #key(Custom)}. */
        Map<String, Custom> dordavo = new LinkedHashMap<>();
        Map<Long, ROSpec> roSpecs = new LinkedHashMap<>();
        Map<Long, Integer> roSpecStates = new HashMap<>();
        Map<Long, AccessSpec> accessSpecs = new LinkedHashMap<>();

        /** The factory defaults. */
        Config(StandinReader reader) {
            keepalive.setKeepaliveTriggerType(new KeepaliveTriggerType(KeepaliveTriggerType.Null));
            keepalive.setPeriodicTriggerValue(new UnsignedInteger(0));
            eventsAndReports.setHoldEventsAndReportsUponReconnect(new Bit(false));
            gpiEnabled = new boolean[reader.gpis];
            gpo = new boolean[reader.gpos];
            DordavoLinkMonitorConfiguration linkMonitor = new DordavoLinkMonitorConfiguration();
            linkMonitor.setLinkMonitorMode(new DordavoLinkMonitorMode(DordavoLinkMonitorMode.Disabled));
            linkMonitor.setLinkDownThreshold(new UnsignedShort(0));
            dordavo.put(key(linkMonitor), linkMonitor);
        }

        private Config(Config c) {
            keepalive = c.keepalive;
            eventsAndReports = c.eventsAndReports;
            eventNotifications = c.eventNotifications;
            roReportSpec = c.roReportSpec;
            accessReportSpec = c.accessReportSpec;
            gpiEnabled = c.gpiEnabled.clone();
            gpo = c.gpo.clone();
            antennaConfigurations = new TreeMap<>(c.antennaConfigurations);
            dordavo = new LinkedHashMap<>(c.dordavo);
            roSpecs = new LinkedHashMap<>(c.roSpecs);
            roSpecStates = new HashMap<>(c.roSpecStates);
            accessSpecs = new LinkedHashMap<>(c.accessSpecs);
        }

        /** A copy that later changes to this one do not reach (the parameters themselves are never changed). */
        Config copy() {
            return new Config(this);
        }

        /** One entry per subtype, and per port for the GPO and GPI settings. */
        static String key(Custom c) {
            int port = c instanceof DordavoAdvancedGPOConfiguration
                    ? ((DordavoAdvancedGPOConfiguration) c).getGPOPortNum().intValue()
                    : c instanceof DordavoGPIDebounceConfiguration
                            ? ((DordavoGPIDebounceConfiguration) c).getGPIPortNum().intValue() : 0;
            return c.getParameterSubtype() + "/" + port;
        }
    }
}
