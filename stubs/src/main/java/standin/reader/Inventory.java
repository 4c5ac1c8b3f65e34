// Stands in for a Dordavo reader's inventory: runs its ROSpec over the tag population and reports what it sees.
package standin.reader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.llrp.ltk.generated.custom.parameters.DordavoAntennaAttemptEvent;
import org.llrp.ltk.generated.custom.parameters.DordavoAntennaConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoDISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoDiagnosticReport;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionReportData;
import org.llrp.ltk.generated.custom.parameters.DordavoDirectionReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoExtendedTagInformation;
import org.llrp.ltk.generated.custom.parameters.DordavoGPSCoordinates;
import org.llrp.ltk.generated.custom.parameters.DordavoLISpec;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationConfidence;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationReportData;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationReporting;
import org.llrp.ltk.generated.custom.parameters.DordavoLoopSpec;
import org.llrp.ltk.generated.custom.parameters.DordavoPeakRSSI;
import org.llrp.ltk.generated.custom.parameters.DordavoRFDopplerFrequency;
import org.llrp.ltk.generated.custom.parameters.DordavoRFPhaseAngle;
import org.llrp.ltk.generated.custom.parameters.DordavoSerializedTID;
import org.llrp.ltk.generated.custom.parameters.DordavoTagReportContentSelector;
import org.llrp.ltk.generated.custom.parameters.DordavoTxPower;
import org.llrp.ltk.generated.custom.parameters.DordavoXPCWords;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionReportType;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionTagPopulationStatus;
import org.llrp.ltk.generated.enumerations.AISpecEventType;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecEventType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.interfaces.AirProtocolEPCMemorySelector;
import org.llrp.ltk.generated.interfaces.AirProtocolInventoryCommandSettings;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.GET_REPORT;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecEvent;
import org.llrp.ltk.generated.parameters.AccessSpecID;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.AntennaID;
import org.llrp.ltk.generated.parameters.C1G2EPCMemorySelector;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryMask;
import org.llrp.ltk.generated.parameters.C1G2_CRC;
import org.llrp.ltk.generated.parameters.C1G2_PC;
import org.llrp.ltk.generated.parameters.ChannelIndex;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.FirstSeenTimestampUTC;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.LastSeenTimestampUTC;
import org.llrp.ltk.generated.parameters.PeakRSSI;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecEvent;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.generated.parameters.ReportBufferLevelWarningEvent;
import org.llrp.ltk.generated.parameters.ReportBufferOverflowErrorEvent;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.generated.parameters.TagSeenCount;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * The stand-in reader's inventory. Its ROSpec (it holds at most one) runs while active, in rounds of
 * {@link #ROUND_MS}: each round an AISpec's antennas singulate the tags that they see and that the C1G2 filters
 * select; a LISpec or DISpec (spatial models) reports the tags' locations or directions from the tag file each
 * update interval. Tags are reported as the ROReportSpec asks (upon N tags, at the end of the AISpec or ROSpec, or
 * on GET_REPORT), with the contents its TagReportContentSelector and DordavoTagReportContentSelector enable. ROSpec,
 * AISpec, antenna-attempt and buffer events are sent as enabled. While no client is connected and the
 * EventsAndReports ask for it, events and reports are held, up to the report buffer's size, until
 * ENABLE_EVENTS_AND_REPORTS.
 */
class Inventory {
    static final long ROUND_MS = 50;
    /** The reader's GPS coordinates, in microdegrees. */
    private static final int LATITUDE = 47606200, LONGITUDE = -122332100;
    private static final int WARNING_PERCENT = 80;
    /** What the C1G2 state-unaware actions 0-5 do to SL on a match and on a non-match: 1 set, -1 clear, 0 nothing. */
    private static final int[] ON_MATCH = { 1, 1, 0, -1, -1, 0 }, ON_NON_MATCH = { -1, 0, -1, 0, 1, 1 };

    private final StandinReader reader;
    private ReaderSession session;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> rounds;
    private ScheduledFuture<?> periodic;
    private ROSpec running;
    private ROSpec periodicSpec;
    private long runStart;
    private long nextSpatialUpdate;
    private int round;
    /** The sightings not yet reported, by EPC and (if reported) antenna. */
    private final Map<String, Sighting> unreported = new LinkedHashMap<>();
    /** The EPCs a spatial run has reported. */
    private final Set<String> located = new HashSet<>();
    /** The events and reports held; while there are any, new ones are held too (until ENABLE_EVENTS_AND_REPORTS). */
    private final List<LLRPMessage> held = new ArrayList<>();
    private boolean warned;
    private boolean overflowed;

    /** A tag seen on an antenna since its last report. */
    private static class Sighting {
        final TagPopulation.Tag tag;
        final int antenna;
        final long first = micros();
        long last;
        int count;
        double rssi = -128;
        int channel;
        /** Its index into the transmit power table. */
        int power = 81;
        final TagReportData access = new TagReportData();

        Sighting(TagPopulation.Tag tag, int antenna) {
            this.tag = tag;
            this.antenna = antenna;
            AccessSpecID none = new AccessSpecID();
            none.setAccessSpecID(new UnsignedInteger(0));
            access.setAccessSpecID(none);
            access.setEPCParameter(epcData(tag));
        }
    }

    Inventory(StandinReader reader) {
        this.reader = reader;
    }

    /** Starts with the reader: runs its ROSpec if the saved settings left it active. */
    void start(ReaderSession session) {
        this.session = session;
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-reader-inventory");
            t.setDaemon(true);
            return t;
        });
        update();
    }

    /** Stops as on power loss: no events, unreported tags and held messages are lost. */
    void stop() {
        timer.shutdownNow();
        running = null;
        periodic = null;
        unreported.clear();
        held.clear();
    }

    /** Follows the ROSpec's state after a request: starts or ends its run, and its periodic start trigger. */
    void update() {
        StandinReader.Config c = reader.config;
        ROSpec spec = c.roSpecs.values().stream().findFirst().orElse(null);
        int state = spec == null ? ROSpecState.Disabled : c.roSpecStates.get(spec.getROSpecID().toLong());
        if (running != null && (running != spec || state != ROSpecState.Active)) {
            end();
        }
        if (running == null && state == ROSpecState.Active) {
            running = spec;
            runStart = System.currentTimeMillis();
            round = 0;
            nextSpatialUpdate = 0;
            located.clear();
            event(NotificationEventType.ROSpec_Event, roSpecEvent(ROSpecEventType.Start_Of_ROSpec));
            rounds = timer.scheduleAtFixedRate(this::round, 0, ROUND_MS, TimeUnit.MILLISECONDS);
        }
        boolean periodicStart = state != ROSpecState.Disabled && spec.getROBoundarySpec().getROSpecStartTrigger()
                .getROSpecStartTriggerType().intValue() == ROSpecStartTriggerType.Periodic;
        if (periodic != null && (!periodicStart || periodicSpec != spec)) {
            periodic.cancel(false);
            periodic = null;
        }
        if (periodic == null && periodicStart) {
            periodicSpec = spec;
            // The periodic trigger's optional UTC timestamp is never read in this stub, so the
            // offset counts from this call, unlike LLRP, where a timestamp that is given is the
            // time the offset counts from.
            long offset = spec.getROBoundarySpec().getROSpecStartTrigger().getPeriodicTriggerValue().getOffset().toLong();
            long period = spec.getROBoundarySpec().getROSpecStartTrigger().getPeriodicTriggerValue().getPeriod().toLong();
            periodic = timer.scheduleAtFixedRate(() -> {
                synchronized (reader) {
                    reader.config.roSpecStates.replace(spec.getROSpecID().toLong(), ROSpecState.Inactive, ROSpecState.Active);
                    update();
                }
            }, offset, Math.max(period, ROUND_MS), TimeUnit.MILLISECONDS);
        }
    }

    /** Ends the run: reports what it has not (unless reports wait for GET_REPORT), then the ROSpec end event. */
    private void end() {
        rounds.cancel(false);
        if (reportSpec().getROReportTrigger().intValue() != ROReportTriggerType.None) {
            report();
        }
        event(NotificationEventType.ROSpec_Event, roSpecEvent(ROSpecEventType.End_Of_ROSpec));
        running = null;
    }

    private void round() {
        synchronized (reader) {
            if (running == null) {
                return;
            }
            round++;
            boolean done = false;
            for (SpecParameter spec : running.getSpecParameterList()) {
                if (spec instanceof AISpec) {
                    done = aiSpec((AISpec) spec) && running.getSpecParameterList().stream()
                            .noneMatch(DordavoLoopSpec.class::isInstance);
                } else if (spec instanceof DordavoLISpec || spec instanceof DordavoDISpec) {
                    spatial(spec);
                }
            }
            ROSpecStopTrigger stop = running.getROBoundarySpec().getROSpecStopTrigger();
            // Only a Duration stop trigger is checked in this stub; a GPI-with-timeout trigger
            // never stops the run, unlike LLRP, where the GPI event or the timeout ends it.
            if (done || stop.getROSpecStopTriggerType().intValue() == ROSpecStopTriggerType.Duration
                    && System.currentTimeMillis() - runStart >= stop.getDurationTriggerValue().toLong()) {
                reader.config.roSpecStates.put(running.getROSpecID().toLong(), ROSpecState.Inactive);
                update();
            }
        }
    }

    /** One round of the AISpec; true if its stop trigger ended it (one round per tag observation trigger). */
    private boolean aiSpec(AISpec ai) {
        Map<Integer, AntennaConfiguration> configs = new LinkedHashMap<>();
        for (InventoryParameterSpec inventory : ai.getInventoryParameterSpecList()) {
            inventory.getAntennaConfigurationList().forEach(a -> configs.put(a.getAntennaID().intValue(), a));
        }
        boolean attempts = reader.config.dordavo.values().stream().anyMatch(c -> c instanceof DordavoAntennaConfiguration
                && on(((DordavoAntennaConfiguration) c).getDordavoAntennaEventConfiguration().getEnableAntennaAttemptNotification()));
        for (int i = 0; i < ai.getAntennaIDs().size(); i++) {
            int id = ai.getAntennaIDs().get(i).intValue();
            for (int antenna = id == 0 ? 1 : id; antenna <= (id == 0 ? reader.antennas : id); antenna++) {
                if (attempts) {
                    DordavoAntennaAttemptEvent attempt = new DordavoAntennaAttemptEvent();
                    attempt.setAntennaID(new UnsignedShort(antenna));
                    ReaderEventNotificationData data = ReaderSession.eventData();
                    data.addToCustomList(attempt);
                    send(ReaderSession.notification(data));
                }
                AntennaConfiguration config = configs.getOrDefault(antenna, configs.get(0));
                List<C1G2Filter> filters = new ArrayList<>();
                for (AirProtocolInventoryCommandSettings command : config == null ? List.<AirProtocolInventoryCommandSettings>of()
                        : config.getAirProtocolInventoryCommandSettingsList()) {
                    filters.addAll(((C1G2InventoryCommand) command).getC1G2FilterList());
                }
                for (TagPopulation.Tag tag : reader.tags) {
                    if (!tag.killed && reader.io.antennaConnected(antenna) && tag.rssi(antenna) != null
                            && selected(tag, filters)) {
                        singulate(tag, antenna, config);
                    }
                }
            }
        }
        // Any stop trigger type other than Null ends the AISpec after this one round in this stub,
        // Duration and GPI with timeout included, unlike LLRP, which runs a Duration AISpec for
        // its milliseconds and waits for the GPI event or timeout.
        if (ai.getAISpecStopTrigger().getAISpecStopTriggerType().intValue() == AISpecStopTriggerType.Null) {
            return false;
        }
        AISpecEvent end = new AISpecEvent();
        end.setEventType(new AISpecEventType(AISpecEventType.End_Of_AISpec));
        end.setROSpecID(running.getROSpecID());
        // SpecIndex is always 1 in this stub, unlike LLRP, where it is the AISpec's 1-based
        // position in the ROSpec, so an AISpec that is not first still reports 1.
        end.setSpecIndex(new UnsignedShort(1));
        ReaderEventNotificationData data = ReaderSession.eventData();
        data.setAISpecEvent(end);
        if (reportSpec().getROReportTrigger().intValue() == ROReportTriggerType.Upon_N_Tags_Or_End_Of_AISpec) {
            report();
        }
        event(NotificationEventType.AISpec_Event, data);
        return true;
    }

    private void singulate(TagPopulation.Tag tag, int antenna, AntennaConfiguration config) {
        ROReportSpec spec = reportSpec();
        String key = tag.epc() + (on(spec.getTagReportContentSelector().getEnableAntennaID()) ? "/" + antenna : "");
        Sighting sighting = unreported.computeIfAbsent(key, k -> new Sighting(tag, antenna));
        sighting.last = micros();
        sighting.count++;
        sighting.rssi = Math.max(sighting.rssi, tag.rssi(antenna));
        // The channel index cycles from 1 to 50 with the round count in this stub (round 7 gives
        // 8, round 50 gives 1), unlike a reader, which reports the channel it actually transmitted
        // on.
        sighting.channel = 1 + round % 50;
        if (config != null && config.getRFTransmitter() != null) {
            sighting.power = config.getRFTransmitter().getTransmitPower().intValue();
        }
        // the same data for each sighting until it is reported
        reader.accessSpecs.execute(tag, antenna, sighting.access);
        int n = spec.getN().intValue();
        if (spec.getROReportTrigger().intValue() != ROReportTriggerType.None && n > 0 && unreported.size() >= n) {
            report();
        }
    }

    /** Sends the sightings not yet reported in one RO_ACCESS_REPORT, if there are any. */
    private void report() {
        if (unreported.isEmpty()) {
            return;
        }
        RO_ACCESS_REPORT report = new RO_ACCESS_REPORT();
        for (Sighting sighting : unreported.values()) {
            report.addToTagReportDataList(data(sighting, reportSpec()));
        }
        unreported.clear();
        send(report);
    }

    /** The ROSpec's (or else the reader's) ROReportSpec. */
    private ROReportSpec reportSpec() {
        ROSpec spec = running != null ? running : reader.config.roSpecs.values().stream().findFirst().orElse(null);
        return spec != null && spec.getROReportSpec() != null ? spec.getROReportSpec() : reader.config.roReportSpec;
    }

    private TagReportData data(Sighting s, ROReportSpec spec) {
        TagReportContentSelector select = spec.getTagReportContentSelector();
        TagReportData data = new TagReportData();
        data.setEPCParameter(epcData(s.tag));
        if (on(select.getEnableAntennaID())) {
            AntennaID antenna = new AntennaID();
            antenna.setAntennaID(new UnsignedShort(s.antenna));
            data.setAntennaID(antenna);
        }
        if (on(select.getEnablePeakRSSI())) {
            PeakRSSI rssi = new PeakRSSI();
            rssi.setPeakRSSI(new SignedByte((int) Math.round(s.rssi)));
            data.setPeakRSSI(rssi);
        }
        if (on(select.getEnableChannelIndex())) {
            ChannelIndex channel = new ChannelIndex();
            channel.setChannelIndex(new UnsignedShort(s.channel));
            data.setChannelIndex(channel);
        }
        if (on(select.getEnableFirstSeenTimestamp())) {
            FirstSeenTimestampUTC first = new FirstSeenTimestampUTC();
            first.setMicroseconds(new UnsignedLong_DATETIME(s.first));
            data.setFirstSeenTimestampUTC(first);
        }
        if (on(select.getEnableLastSeenTimestamp())) {
            LastSeenTimestampUTC last = new LastSeenTimestampUTC();
            last.setMicroseconds(new UnsignedLong_DATETIME(s.last));
            data.setLastSeenTimestampUTC(last);
        }
        if (on(select.getEnableTagSeenCount())) {
            TagSeenCount count = new TagSeenCount();
            count.setTagCount(new UnsignedShort(Math.min(s.count, 0xFFFF)));
            data.setTagSeenCount(count);
        }
        for (AirProtocolEPCMemorySelector memory : select.getAirProtocolEPCMemorySelectorList()) {
            if (on(((C1G2EPCMemorySelector) memory).getEnableCRC())) {
                C1G2_CRC crc = new C1G2_CRC();
                crc.setCRC(new UnsignedShort(s.tag.crc()));
                data.addToAirProtocolTagDataList(crc);
            }
            if (on(((C1G2EPCMemorySelector) memory).getEnablePCBits())) {
                C1G2_PC pc = new C1G2_PC();
                pc.setPC_Bits(new UnsignedShort(s.tag.banks[TagMemory.EPC][1]));
                data.addToAirProtocolTagDataList(pc);
            }
        }
        if (on(select.getEnableAccessSpecID())) {
            data.setAccessSpecID(s.access.getAccessSpecID());
        }
        s.access.getAccessCommandOpSpecResultList().forEach(data::addToAccessCommandOpSpecResultList);
        for (Custom custom : spec.getCustomList()) {
            if (custom instanceof DordavoTagReportContentSelector) {
                dordavoContents((DordavoTagReportContentSelector) custom, s, data);
            }
        }
        return data;
    }

    /** The Dordavo contents; phase and Doppler follow from the EPC, antenna and channel. */
    private void dordavoContents(DordavoTagReportContentSelector select, Sighting s, TagReportData data) {
        int hash = (s.tag.epc() + s.antenna + "/" + s.channel).hashCode();
        if (select.getDordavoEnableSerializedTID() != null && on(select.getDordavoEnableSerializedTID().getSerializedTIDMode())) {
            DordavoSerializedTID tid = new DordavoSerializedTID();
            tid.setTID(words(s.tag.banks[TagMemory.TID]));
            data.addToCustomList(tid);
        }
        if (select.getDordavoEnableRFPhaseAngle() != null && on(select.getDordavoEnableRFPhaseAngle().getRFPhaseAngleMode())) {
            DordavoRFPhaseAngle phase = new DordavoRFPhaseAngle();
            // The phase angle is the hash mod 4096, so it lies in 0 to 4095 and repeats exactly
            // whenever EPC, antenna and channel repeat, unlike a measured phase.
            phase.setPhaseAngle(new UnsignedShort(Math.floorMod(hash, 4096)));
            data.addToCustomList(phase);
        }
        if (select.getDordavoEnablePeakRSSI() != null && on(select.getDordavoEnablePeakRSSI().getPeakRSSIMode())) {
            DordavoPeakRSSI rssi = new DordavoPeakRSSI();
            rssi.setRSSI(new SignedShort((short) Math.round(s.rssi * 100)));
            data.addToCustomList(rssi);
        }
        if (select.getDordavoEnableRFDopplerFrequency() != null
                && on(select.getDordavoEnableRFDopplerFrequency().getRFDopplerFrequencyMode())) {
            DordavoRFDopplerFrequency doppler = new DordavoRFDopplerFrequency();
            // The Doppler value is the hash mod 64 minus 32, so it lies in -32 to 31 and never
            // changes for the same EPC, antenna and channel, unlike a measured frequency.
            doppler.setDopplerFrequency(new SignedShort((short) (Math.floorMod(hash, 64) - 32)));
            data.addToCustomList(doppler);
        }
        if (select.getDordavoEnableGPSCoordinates() != null && on(select.getDordavoEnableGPSCoordinates().getGPSCoordinatesMode())) {
            DordavoGPSCoordinates gps = new DordavoGPSCoordinates();
            gps.setLatitude(new SignedInteger(LATITUDE));
            gps.setLongitude(new SignedInteger(LONGITUDE));
            data.addToCustomList(gps);
        }
        if (select.getDordavoEnableXPCWords() != null && on(select.getDordavoEnableXPCWords().getXPCWordsMode())
                && s.tag.xpc.length > 0) {
            DordavoXPCWords xpc = new DordavoXPCWords();
            xpc.setXPCWords(words(s.tag.xpc));
            data.addToCustomList(xpc);
        }
        if (select.getDordavoEnableTxPower() != null && on(select.getDordavoEnableTxPower().getTxPowerReportingMode())) {
            DordavoTxPower power = new DordavoTxPower();
            power.setTxPower(new UnsignedShort(StandinReader.transmitPower(s.power)));
            data.addToCustomList(power);
        }
        if (select.getDordavoEnableOptimizedRead() != null && on(select.getDordavoEnableOptimizedRead().getOptimizedReadMode())) {
            for (C1G2Read read : select.getDordavoEnableOptimizedRead().getC1G2ReadList()) {
                data.addToAccessCommandOpSpecResultList(AccessSpecs.read(s.tag, read));
            }
        }
    }

    /** Reports the located tags (LISpec) or the tags in enabled sectors (DISpec) each update interval. */
    private void spatial(SpecParameter spec) {
        long now = System.currentTimeMillis();
        if (now < nextSpatialUpdate) {
            return;
        }
        DordavoLISpec li = spec instanceof DordavoLISpec ? (DordavoLISpec) spec : null;
        DordavoDISpec di = spec instanceof DordavoDISpec ? (DordavoDISpec) spec : null;
        int interval = li != null ? li.getDordavoLocationConfig().getUpdateIntervalSeconds().intValue()
                : di.getDordavoDirectionConfig().getUpdateIntervalSeconds().intValue();
        nextSpatialUpdate = now + Math.max(1, interval) * 1000L;
        Bit[] enable = { null, null, null }; // entry, update, diagnostic
        for (Custom c : reader.config.dordavo.values()) {
            if (li != null && c instanceof DordavoLocationReporting) {
                DordavoLocationReporting r = (DordavoLocationReporting) c;
                enable = new Bit[] { r.getEnableEntryReport(), r.getEnableUpdateReport(), r.getEnableDiagnosticReport() };
            } else if (di != null && c instanceof DordavoDirectionReporting) {
                DordavoDirectionReporting r = (DordavoDirectionReporting) c;
                enable = new Bit[] { r.getEnableEntryReport(), r.getEnableUpdateReport(), r.getEnableDiagnosticReport() };
            }
        }
        List<C1G2Filter> filters = li != null ? li.getDordavoC1G2LocationConfig().getC1G2FilterList()
                : di.getDordavoC1G2DirectionConfig().getC1G2FilterList();
        RO_ACCESS_REPORT report = new RO_ACCESS_REPORT();
        for (TagPopulation.Tag tag : reader.tags) {
            boolean seen = li != null ? tag.x != null : sectorEnabled(di, tag.firstSector) && sectorEnabled(di, tag.lastSector);
            if (!seen || !selected(tag, filters)) {
                continue;
            }
            boolean entry = located.add(tag.epc());
            if (!on(enable[entry ? 0 : 1])) {
                continue;
            }
            DordavoExtendedTagInformation info = new DordavoExtendedTagInformation();
            info.addToEPCDataList(epcData(tag));
            if (li != null) {
                DordavoLocationConfidence confidence = new DordavoLocationConfidence();
                // The read count is the round number and the confidence is a fixed 100 in this
                // stub, not worked out from the tag's reads.
                confidence.setReadCount(new UnsignedShort(round));
                confidence.setConfidenceData(new UnsignedIntegerArray(new UnsignedInteger[] { new UnsignedInteger(100) }));
                DordavoLocationReportData location = new DordavoLocationReportData();
                location.setLocXCentimeters(new SignedInteger(tag.x));
                location.setLocYCentimeters(new SignedInteger(tag.y));
                location.setType(new UnsignedShort(entry ? 0 : 1));
                location.setLastSeenTimestampUTC(new UnsignedLong(micros()));
                location.setDordavoLocationConfidence(confidence);
                info.setDordavoLocationReportData(location);
            } else {
                DordavoDirectionReportData direction = new DordavoDirectionReportData();
                direction.setFirstSeenSectorID(new UnsignedByte(tag.firstSector));
                direction.setLastSeenSectorID(new UnsignedByte(tag.lastSector));
                // The first-seen time is the run's start for every tag in this stub, not the
                // moment that tag was first seen.
                direction.setFirstSeenTimestampUTC(new UnsignedLong(runStart * 1000));
                direction.setLastSeenTimestampUTC(new UnsignedLong(micros()));
                direction.setTagPopulationStatus(new DordavoDirectionTagPopulationStatus(0));
                direction.setType(new DordavoDirectionReportType(entry ? 0 : 1));
                info.setDordavoDirectionReportData(direction);
            }
            report.addToCustomList(info);
        }
        if (on(enable[2])) {
            DordavoDiagnosticReport diagnostic = new DordavoDiagnosticReport();
            diagnostic.setMetric(new UnsignedIntegerArray(new UnsignedInteger[] { new UnsignedInteger(located.size()),
                    new UnsignedInteger(round) }));
            report.addToCustomList(diagnostic);
        }
        if (!report.getCustomList().isEmpty()) {
            send(report);
        }
    }

    private static boolean sectorEnabled(DordavoDISpec di, int sector) {
        for (int i = 0; i < di.getDordavoDirectionSectors().getEnabledSectorIDs().size(); i++) {
            if (di.getDordavoDirectionSectors().getEnabledSectorIDs().get(i).intValue() == sector) {
                return true;
            }
        }
        return false;
    }

    /** Whether the tag's SL flag is set after the filters (Select commands) in order; all tags without filters. */
    private static boolean selected(TagPopulation.Tag tag, List<C1G2Filter> filters) {
        boolean sl = filters.isEmpty();
        for (C1G2Filter filter : filters) {
            C1G2TagInventoryMask mask = filter.getC1G2TagInventoryMask();
            int bank = mask.getMB().intValue();
            int pointer = mask.getPointer().intValue();
            boolean match = pointer + mask.getTagMask().size() <= tag.banks[bank].length * 16;
            for (int i = 0; match && i < mask.getTagMask().size(); i++) {
                match = tag.bit(bank, pointer + i) == mask.getTagMask().get(i).intValue();
            }
            // State-aware filter actions and truncation are never read in this stub, so every
            // filter acts as a state-unaware one on SL; a missing action counts as action 0.
            int action = filter.getC1G2TagInventoryStateUnawareFilterAction() == null ? 0
                    : filter.getC1G2TagInventoryStateUnawareFilterAction().getAction().intValue();
            int change = match ? ON_MATCH[action] : ON_NON_MATCH[action];
            sl = change == 0 ? sl : change > 0;
        }
        return sl;
    }

    /**
     * Carries out GET_REPORT (reports the tags not yet reported) and ENABLE_EVENTS_AND_REPORTS (sends the held
     * messages), which have no response; false for other requests.
     */
    boolean request(LLRPMessage m) {
        if (m instanceof GET_REPORT) {
            report();
        } else if (m instanceof ENABLE_EVENTS_AND_REPORTS) {
            warned = false;
            overflowed = false;
            held.forEach(session::send);
            held.clear();
        }
        return m instanceof GET_REPORT || m instanceof ENABLE_EVENTS_AND_REPORTS;
    }

    /** Sends the event if its NotificationEventType is enabled. */
    void event(int type, ReaderEventNotificationData data) {
        if (enabled(type)) {
            send(ReaderSession.notification(data));
        }
    }

    private boolean enabled(int type) {
        if (reader.config.eventNotifications != null) {
            for (EventNotificationState state : reader.config.eventNotifications.getEventNotificationStateList()) {
                if (state.getEventType().intValue() == type && on(state.getNotificationState())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends an event or report to the client; while none is connected, holds it if the EventsAndReports ask for
     * that (a warning event at {@link #WARNING_PERCENT} of the report buffer, an overflow event when it is full).
     */
    void send(LLRPMessage m) {
        if (held.isEmpty() && (session.send(m) || !on(reader.config.eventsAndReports.getHoldEventsAndReportsUponReconnect()))) {
            return;
        }
        ReaderEventNotificationData data = ReaderSession.eventData();
        if (held.size() >= reader.reportBufferSize) {
            if (!overflowed) {
                overflowed = true;
                data.setReportBufferOverflowErrorEvent(new ReportBufferOverflowErrorEvent());
                held.add(ReaderSession.notification(data));
            }
            return;
        }
        held.add(m);
        if (!warned && held.size() * 100 >= reader.reportBufferSize * WARNING_PERCENT
                && enabled(NotificationEventType.Report_Buffer_Fill_Warning)) {
            warned = true;
            ReportBufferLevelWarningEvent warning = new ReportBufferLevelWarningEvent();
            warning.setReportBufferPercentageFull(new UnsignedByte(held.size() * 100 / reader.reportBufferSize));
            data.setReportBufferLevelWarningEvent(warning);
            held.add(ReaderSession.notification(data));
        }
    }

    private ReaderEventNotificationData roSpecEvent(int type) {
        ROSpecEvent event = new ROSpecEvent();
        event.setEventType(new ROSpecEventType(type));
        event.setROSpecID(running.getROSpecID());
        event.setPreemptingROSpecID(new UnsignedInteger(0));
        ReaderEventNotificationData data = ReaderSession.eventData();
        data.setROSpecEvent(event);
        return data;
    }

    private static EPCData epcData(TagPopulation.Tag tag) {
        EPCData epc = new EPCData();
        epc.setEPC(new BitArray_HEX(tag.epc()));
        return epc;
    }

    private static UnsignedShortArray_HEX words(int[] words) {
        UnsignedShortArray_HEX array = new UnsignedShortArray_HEX();
        for (int word : words) {
            array.add(new UnsignedShort(word));
        }
        return array;
    }

    private static boolean on(Bit flag) {
        return flag != null && flag.toBoolean();
    }

    /** Whether a Dordavo mode is 1 (enabled). */
    private static boolean on(UnsignedShort mode) {
        return mode != null && mode.intValue() == 1;
    }

    private static long micros() {
        // Microseconds are derived from the millisecond clock, so every timestamp ends in 000 (12
        // ms gives 12000) and has only millisecond precision.
        return System.currentTimeMillis() * 1000;
    }
}
