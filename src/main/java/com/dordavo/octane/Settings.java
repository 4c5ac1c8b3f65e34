package com.dordavo.octane;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.artifact.versioning.ComparableVersion;
import org.llrp.ltk.generated.parameters.C1G2Filter;

/**
 * The Settings class is used to configure an DordavoReader by specifying values
 * for all the configurable attributes. The {@link #save} method can be used to
 * save a copy of the settings. Use the {@link #load} method to load the saved
 * settings.
 */
public class Settings {

    /**
     * Settings constructor
     */
    Settings() {
        // Runs initVars only: the nested configs exist, but antennas, gpis and gpos stay null,
        // session and tagPopulationEstimate are 0, and the Boolean flags are null.
        initVars();
    }

    Settings(long numberOfAntennas, int numberOfGpis, int numberOfGpos, String firmwareVersion) {
        // initVars must come first: setConfigDefaults writes into autoStart, autoStop, report and
        // the other nested objects it creates, and would hit null without them.
        this.initVars();
        setConfigDefaults(numberOfAntennas, numberOfGpis, numberOfGpos, firmwareVersion);
    }

    /**
     * Load the settings from a JSON file.
     *
     * @param path Path to the file
     * @throws IOException on exception
     */
    public static Settings load(String path) throws IOException {
        Gson gson = new Gson();
        // Reads with the platform default charset, matching save's FileWriter. Gson builds the
        // object through the no-argument constructor, so fields absent from the file keep the
        // initVars values; an empty file gives null.
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            return gson.fromJson(br, Settings.class);
        }
    }

    /**
     * Sets default configuration values.
     *
     * @param numberOfAntennas   number of antennas
     * @param numberOfGpis       number of GPIs
     * @param numberOfGpos       number of GPOs
     * @param firmwareVersion    firmware version
     */
    private void setConfigDefaults(long numberOfAntennas, int numberOfGpis, int numberOfGpos, String firmwareVersion) {
        // Configure the antennas
        this.antennas = new AntennaConfigGroup(numberOfAntennas);
        for (AntennaConfig antenna : this.antennas) {
            antenna.setEnabled(true);
            antenna.setIsMaxRxSensitivity(true);
            antenna.setIsMaxTxPower(true);
        }

        // Configure the GPIs
        this.gpis = new GpiConfigGroup(numberOfGpis);
        for (GpiConfig gpi : this.gpis) {
            gpi.setIsEnabled(false);
            gpi.setDebounceInMs(0);
        }

        //Configure the GPOs
        this.gpos = new GpoConfigGroup(numberOfGpos);
        for (GpoConfig gpo : this.gpos) {
            gpo.setGpoPulseDurationMsec(0);
            gpo.setMode(GpoMode.Normal);
        }

        this.autoStart.setMode(AutoStartMode.None);
        this.autoStop.setMode(AutoStopMode.None);
        this.readerMode = ReaderMode.AutoSetDenseReaderDeepScan;
        // rfMode starts null alongside the deep-scan reader mode, the same pairing setReaderMode
        // produces.
        this.rfMode = null;
        this.searchMode = SearchMode.DualTarget;
        this.session = 2;
        this.tagPopulationEstimate = 32;

        if (firmwareVersion != null && !firmwareVersion.isEmpty()
                && checkIfSupportedFirmware(firmwareVersion,"8.0.0.0")) {
            this.tagPopulationEstimationAlgorithm = TagPopulationEstimationMode.Enabled;
        } else {
            this.tagPopulationEstimationAlgorithm = TagPopulationEstimationMode.ReaderDefault;
        }

        // Sets every report flag except includeXpcWords and includeTxPower, which stay null.
        this.report.setIncludeAntennaPortNumber(false);
        this.report.setIncludeChannel(false);
        this.report.setIncludeFirstSeenTime(false);
        this.report.setIncludeLastSeenTime(false);
        this.report.setIncludePeakRssi(false);
        this.report.setIncludeSeenCount(false);
        this.report.setIncludeFastId(false);
        this.report.setIncludePhaseAngle(false);
        this.report.setIncludeDopplerFrequency(false);
        this.report.setIncludeGpsCoordinates(false);
        this.report.setIncludePcBits(false);
        this.report.setIncludeCrc(false);
        this.report.setMode(ReportMode.Individual);

        this.keepalives.setEnabled(false);
        this.keepalives.setEnableLinkMonitorMode(false);

        this.lowDutyCycle.setIsEnabled(false);

        this.truncatedReply.setIsEnabled(false);
        this.truncatedReply.setGen2v2TagsOnly(false);
        this.truncatedReply.setEpcLengthInWords((byte)0);
        this.truncatedReply.setTagMask("");
        this.truncatedReply.setBitPointer(BitPointers.Epc);

        this.filters.setMode(TagFilterMode.None);
        this.filters.getTagFilter1().setBitCount(0);
        this.filters.getTagFilter2().setBitCount(0);

        // The lists come from initVars; clear empties them in place without replacing the
        // instances.
        this.txFrequenciesInMhz.clear();
        this.reducedPowerFrequenciesInMhz.clear();
        this.holdReportsOnDisconnect = false;
        this.startOfAntennaEvent = false;
        this.endOfCycleEvent = false;

        //XARRAY DEFAULTS
        this.xArray.setMode(XArrayMode.WideAreaMonitor);
        this.xArray.getPlacement().setHeightCm((short) 400);
        this.xArray.getPlacement().setFacilityXLocationCm(0);
        this.xArray.getPlacement().setFacilityYLocationCm(0);
        this.xArray.getPlacement().setOrientationDegrees((short) 0);

        this.xArray.getLocation().setEntryReportEnabled(true);
        this.xArray.getLocation().setExitReportEnabled(true);
        this.xArray.getLocation().setUpdateReportEnabled(true);
        this.xArray.getLocation().setDiagnosticReportEnabled(false);
        this.xArray.getLocation().setComputeWindowSeconds((short) 10);
        this.xArray.getLocation().setUpdateIntervalSeconds((short) 5);
        this.xArray.getLocation().setTagAgeIntervalSeconds((short) 20);
    }

    /**
     * Get the AutoStart configuration
     */
    public AutoStartConfig getAutoStart() {
        return this.autoStart;
    }

    /**
     * Set the AutoStart configuration
     *
     * @param autoStart The auto start configuration.
     */
    public void setAutoStart(AutoStartConfig autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Get the AutoStop configuration.
     */
    public AutoStopConfig getAutoStop() {
        return this.autoStop;
    }

    /**
     * Set the AutoStop configuration
     *
     * @param autoStop The auto stop configuration
     */
    public void setAutoStop(AutoStopConfig autoStop) {
        this.autoStop = autoStop;
    }

    /**
     * Get the ReaderMode
     */
    @Deprecated
    public ReaderMode getReaderMode() {
        return this.readerMode;
    }

    /**
     * Set the ReaderMode
     *
     * @param readerMode the reader mode
     */
    @Deprecated
    public void setReaderMode(ReaderMode readerMode) {
        this.readerMode = readerMode;
        // Clears rfMode, so call this before setRfMode; in the reverse order the RF mode is lost.
        // setRfMode leaves readerMode untouched.
        this.rfMode = null;
    }

    /**
     * Get the RfMode.
     */
    public Integer getRfMode() {
        return this.rfMode;
    }

    /**
     * Set the rfMode
     *
     * @param rfMode the rf mode
     */
    public void setRfMode(Integer rfMode) {
        // Leaves readerMode as is; a later setReaderMode call resets this to null.
        this.rfMode = rfMode;
    }

    /**
     * Get the SearchMode.
     */
    public SearchMode getSearchMode() {
        return this.searchMode;
    }

    /**
     * Set the searchMode
     *
     * @param searchMode The search mode
     */
    public void setSearchMode(SearchMode searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Get the Gen2 session
     */
    public int getSession() {
        return this.session;
    }

    /**
     * Set the Gen2 session (0-3).
     *
     * @param session session value
     */
    public void setSession(int session) {
        // Stored as given; nothing here enforces the 0-3 range.
        this.session = session;
    }

    /**
     * Get the tag population estimate.
     */
    public int getTagPopulationEstimate() {
        return this.tagPopulationEstimate;
    }

    /**
     * Set the tag population estimate.
     *
     * @param tagPopulationEstimate the tag population
     */
    public void setTagPopulationEstimate(int tagPopulationEstimate) {
        this.tagPopulationEstimate = tagPopulationEstimate;
    }

    /**
     * Get the LowDutyCycleSettings.
     */
    public LowDutyCycleSettings getLowDutyCycle() {
        return this.lowDutyCycle;
    }

    /**
     * Set the LowDutyCycleSettings.
     *
     * @param lowDutyCycle low duty cycle
     */
    public void setLowDutyCycle(LowDutyCycleSettings lowDutyCycle) {
        this.lowDutyCycle = lowDutyCycle;
    }

    /**
     * Get the filter settings.
     */
    public FilterSettings getFilters() {
        return this.filters;
    }

    /**
     * Set the filter settings.
     *
     * @param filters the filter
     */
    public void setFilters(FilterSettings filters) {
        this.filters = filters;
    }

    /**
     * Get the truncated reply settings.
     */
    public TruncatedReplySettings getTruncatedReply() {
        return this.truncatedReply;
    }

    /**
     * Set the truncated reply settings.
     *
     * @param truncatedReply truncated reply
     */
    public void setTruncatedReply(TruncatedReplySettings truncatedReply) {
        this.truncatedReply = truncatedReply;
    }

    /**
     * Rebuilds the filter settings from LLRP C1G2Filter parameters. Filter1 comes from the first
     * entry whenever the list is non-empty; Filter2 is loaded only when there are exactly two; the
     * tag-select list gets every entry.
     */
    void loadFilterData(List<C1G2Filter> filters) throws OctaneSdkException {
        if (filters == null || filters.size() <= 0) {

            // A null or empty list only switches the mode; Filter1, Filter2 and the tag-select
            // list keep their previous contents.
            this.getFilters().setMode(TagFilterMode.None);
        } else {

            this.getFilters().getTagFilter1()
                    .setMemoryBank(MemoryBank.valueOf(filters.get(0).getC1G2TagInventoryMask().getMB().intValue()));
            this.getFilters().getTagFilter1()
                    .setBitPointer(filters.get(0).getC1G2TagInventoryMask().getPointer().intValue());

            this.getFilters().getTagFilter1()
                    .setTagMask(filters.get(0).getC1G2TagInventoryMask().getTagMask().toString());

            if (filters.size() == 1) {
                this.getFilters().setMode(TagFilterMode.OnlyFilter1);
            }

            if (filters.size() == 2) {
                this.getFilters().getTagFilter2()
                        .setMemoryBank(MemoryBank.valueOf(filters.get(1).getC1G2TagInventoryMask().getMB().intValue()));
                this.getFilters().getTagFilter2()
                        .setBitPointer(filters.get(1).getC1G2TagInventoryMask().getPointer().intValue());
                this.getFilters().getTagFilter2()
                        .setTagMask(filters.get(1).getC1G2TagInventoryMask().getTagMask().toString());

                // Only the second filter's action picks between And and Or; the first filter's
                // action is not read here.
                int filter2Action = filters.get(1).getC1G2TagInventoryStateUnawareFilterAction().getAction().intValue();
                if (filter2Action == 2 || filter2Action == 3) { // Filter1AndFilter2's actions only unselect

                    this.getFilters().setMode(TagFilterMode.Filter1AndFilter2);

                } else {
                    this.getFilters().setMode(TagFilterMode.Filter1OrFilter2);
                }

            }

            // Three or more filters leave Filter2 as it was; only the tag-select list reflects
            // them.
            if (filters.size() > 2) {

                this.getFilters().setMode(TagFilterMode.UseTagSelectFilters);
            }

            List<TagSelectFilter> tagSelectFilterList = this.getFilters().getTagSelectFilterList();
            // Cleared first so it ends up with one entry per C1G2Filter, in input order, even when
            // the mode is OnlyFilter1 or an And/Or pair.
            tagSelectFilterList.clear();

            for (C1G2Filter filter : filters) {
                TagSelectFilter tagSelectFilter = new TagSelectFilter();
                tagSelectFilter.setTagMask(filter.getC1G2TagInventoryMask().getTagMask().toString());
                tagSelectFilter.setBitPointer(filter.getC1G2TagInventoryMask().getPointer().intValue());
                tagSelectFilter.setMemoryBank(MemoryBank.valueOf(filter.getC1G2TagInventoryMask().getMB().intValue()));
                final int c1g2StateUnawareAction =
                        filter.getC1G2TagInventoryStateUnawareFilterAction().getAction().intValue();
                final TagFilterStateUnawareActionPair tagFilterStateUnawareActions =
                        TagFilterStateUnawareAction.convertFromC1G2StateUnawareAction(c1g2StateUnawareAction);
                tagSelectFilter.setMatchingAction(tagFilterStateUnawareActions.matchingAction);
                tagSelectFilter.setNonMatchingAction(tagFilterStateUnawareActions.nonMatchingAction);
                tagSelectFilterList.add(tagSelectFilter);
            }

        }
    }

    /**
     * Get the tag report configuration.
     */
    public ReportConfig getReport() {
        return this.report;
    }

    /**
     * Set the tag report configuration.
     *
     * @param report the report configuration
     */
    public void setReport(ReportConfig report) {
        this.report = report;
    }

    /**
     * Get the antenna configuration.
     */
    public AntennaConfigGroup getAntennas() {
        return this.antennas;
    }

    /**
     * Set the antennaConfigGroup.
     *
     * @param antennas the antennas to set
     */
    public void setAntennas(AntennaConfigGroup antennas) {
        this.antennas = antennas;
    }

    /**
     * Get the GPI configuration.
     */
    public GpiConfigGroup getGpis() {
        return this.gpis;
    }

    /**
     * Set the gpi configuration.
     *
     * @param gpis the gpis to set
     */
    public void setGpis(GpiConfigGroup gpis) {
        this.gpis = gpis;
    }

    /**
     * Get the GPO configuration
     */
    public GpoConfigGroup getGpos() {
        return this.gpos;
    }

    /**
     * Set the GpoConfigGroup
     *
     * @param gpos the gpos to set
     */
    public void setGpos(GpoConfigGroup gpos) {
        this.gpos = gpos;
    }

    /**
     * Get the KeepaliveConfig
     */
    public KeepaliveConfig getKeepalives() {
        return this.keepalives;
    }

    /**
     * Set the KeepaliveConfig
     *
     * @param keepalives the keepalives to set
     */
    public void setKeepalives(KeepaliveConfig keepalives) {
        this.keepalives = keepalives;
    }

    /**
     * Get the holdReportOnDisconnect
     */
    public Boolean getHoldReportsOnDisconnect() {
        // Null on a Settings built with the no-argument constructor; the defaults set it to false.
        return this.holdReportsOnDisconnect;
    }

    /**
     * Set the holdReportOnDisconnect
     *
     * @param holdReportOnDisconnect HoldReportOnDisconnect
     */
    public void setHoldReportsOnDisconnect(Boolean holdReportOnDisconnect) {
        this.holdReportsOnDisconnect = holdReportOnDisconnect;
    }

    /**
     * Get the startOfAntennaEvent
     */
    public Boolean getStartOfAntennaEvent() {
        return this.startOfAntennaEvent;
    }

    /**
     * Set the startOfAntennaEvent
     *
     * @param sendStartOfAntennaEvents SendStartOfAntennaEvents
     */
    public void setStartOfAntennaEvent(Boolean sendStartOfAntennaEvents) {
        this.startOfAntennaEvent = sendStartOfAntennaEvents;
    }

    /**
     * Get the endOfCycleEvent
     */
    public Boolean getEndOfCycleEvent() {
        return this.endOfCycleEvent;
    }

    /**
     * Set the endOfCycleEvent
     *
     * @param sendEndOfRoundEvents the sendEndOfRoundEvents
     */
    public void setEndOfCycleEvent(Boolean sendEndOfRoundEvents) {
        this.endOfCycleEvent = sendEndOfRoundEvents;
    }

    /**
     * Get the TagPopulationEstimationAlgorithm
     */
    public TagPopulationEstimationMode getTagPopulationEstimationAlgorithm() { return this.tagPopulationEstimationAlgorithm; }

    /**
     * Set the TagPopulationEstimationAlgorithm
     *
     * @param tagPopulationEstimationAlgorithm the TagPopulationEstimationAlgorithm flag to use
     */
    public void setTagPopulationEstimationAlgorithm(TagPopulationEstimationMode tagPopulationEstimationAlgorithm) {
        this.tagPopulationEstimationAlgorithm = tagPopulationEstimationAlgorithm;
    }

    /**
     * Get the TxFrequenciesInMhz
     */
    public ArrayList<Double> getTxFrequenciesInMhz() {
        // Returns the stored list, not a copy; edits through it change these settings.
        return this.txFrequenciesInMhz;
    }

    /**
     * Set the TxFrequenciesInMhz
     *
     * @param frequencies the TxFrequenciesInMhz to set
     */
    public void setTxFrequenciesInMhz(ArrayList<Double> frequencies) {
        // Keeps the caller's list by reference.
        this.txFrequenciesInMhz = frequencies;
    }

    /**
     * Get the ReducedPowerFrequenciesInMhz
     */
    public ArrayList<Double> getReducedPowerFrequenciesInMhz() { return this.reducedPowerFrequenciesInMhz; }

    /**
     * Set the ReducedPowerFrequenciesInMhz
     *
     * @param frequencies the ReducedPowerFrequenciesInMhz to set
     */
    public void setReducedPowerFrequenciesInMhz(ArrayList<Double> frequencies) { this.reducedPowerFrequenciesInMhz = frequencies; }

    /**
     * Get the configured Dordavo Regulatory Region
     */
    public DordavoRegulatoryRegion getDordavoRegulatoryRegion() { return this.dordavoRegulatoryRegion; }

    /**
     * Set the Dordavo Regulatory Region
     *
     * @param dordavoRegulatoryRegion the DordavoRegulatoryRegion
     */
    protected void setDordavoRegulatoryRegion(DordavoRegulatoryRegion dordavoRegulatoryRegion) { this.dordavoRegulatoryRegion = dordavoRegulatoryRegion; }

    /**
     * Get the XArrayConfig
     */
    @Deprecated
    public XArrayConfig getXArray() {
        return this.xArray;
    }

    /**
     * Set the XArrayConfig
     *
     * @param xArrayConfig the xArrayConfig to set
     */
    @Deprecated
    public void setXArray(XArrayConfig xArrayConfig) {
        this.xArray = xArrayConfig;
    }

    /**
     * Get the Spatial configuration
     */
    public SpatialConfig getSpatialConfig() {
        // Delegates to xArray, so replacing it with setXArray also replaces the spatial
        // configuration; a null xArray makes this throw NullPointerException.
        return this.xArray.getSpatialConfig();
    }

    /**
     * Set the spatial config
     *
     * @param spatialConfig the spatial config to set
     */
    public void setSpatialConfig(SpatialConfig spatialConfig) {
        this.xArray.setSpatialConfig(spatialConfig);
    }

    /**
     * Creates every nested object that setConfigDefaults writes into, so their getters return
     * non-null until a setter replaces them. Antennas, gpis, gpos, rfMode and the Boolean flags
     * are left null here.
     */
    private void initVars() {
        this.autoStart = new AutoStartConfig();
        this.autoStop = new AutoStopConfig();
        this.lowDutyCycle = new LowDutyCycleSettings();
        this.truncatedReply = new TruncatedReplySettings();
        this.filters = new FilterSettings();
        this.report = new ReportConfig();
        this.keepalives = new KeepaliveConfig();
        this.txFrequenciesInMhz = new ArrayList<Double>();
        this.reducedPowerFrequenciesInMhz = new ArrayList<Double>();
        this.tagPopulationEstimationAlgorithm = TagPopulationEstimationMode.ReaderDefault;
        this.xArray = new XArrayConfig();
    }

    private Boolean checkIfSupportedFirmware(String firmwareVersion, String minimumFirmwareVersion) {
        return checkIfSupportedFirmware(new ComparableVersion(firmwareVersion), new ComparableVersion(minimumFirmwareVersion));
    }

    private Boolean checkIfSupportedFirmware(ComparableVersion firmwareVersion, ComparableVersion minimumFirmwareVersion) {
        return (firmwareVersion.compareTo(minimumFirmwareVersion) >= 0);
    }

    private AutoStartConfig autoStart;
    private AutoStopConfig autoStop;
    /**
     * Still written by save and read by load, so saved files keep this value.
     */
    @Deprecated
    private ReaderMode readerMode;
    /**
     * Null means no RF mode chosen; Gson omits null fields on save, so a reload keeps it null.
     */
    private Integer rfMode;
    private SearchMode searchMode;
    private int session;
    private int tagPopulationEstimate;
    private LowDutyCycleSettings lowDutyCycle;
    private FilterSettings filters;
    private TruncatedReplySettings truncatedReply;
    private ReportConfig report;
    private AntennaConfigGroup antennas;
    private GpiConfigGroup gpis;
    private GpoConfigGroup gpos;
    private KeepaliveConfig keepalives;
    private Boolean holdReportsOnDisconnect;
    private ArrayList<Double> txFrequenciesInMhz;
    private ArrayList<Double> reducedPowerFrequenciesInMhz;
    private Boolean startOfAntennaEvent;
    private Boolean endOfCycleEvent;
    private TagPopulationEstimationMode tagPopulationEstimationAlgorithm;
    /**
     * Set only through the protected setter; stays null otherwise, and Gson then leaves it out of
     * saved files.
     */
    private DordavoRegulatoryRegion dordavoRegulatoryRegion;
    private XArrayConfig xArray;

    public void save(String path) throws IOException {
        // Convert the config to a JSON string
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Serialises every non-transient field, including the deprecated readerMode and xArray;
        // null fields are omitted.
        String output = gson.toJson(this);

        // Save to a file
        File file = new File(path);
        // FileWriter replaces any existing file and uses the platform default charset;
        // try-with-resources closes it even when write fails.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write(output);
        }
    }
}
