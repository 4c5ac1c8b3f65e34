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

/**
 * Provides an editable collection of settings necessary to configure an Dordavo reader.
 * */
public class Settings {

    private AutoStartConfig autoStart;
    private AutoStopConfig autoStop;
    private ReaderMode readerMode;
    private SearchMode searchMode;
    private int session;
    private int tagPopulationEstimate;
    private LowDutyCycleSettings lowDutyCycle;
    private FilterSettings filters;
    private ReportConfig report;
    private AntennaConfigGroup antennas;
    private GpiConfigGroup gpis;
    private GpoConfigGroup gpos;
    private KeepaliveConfig keepalives;
    private Boolean holdReportsOnDisconnect;
    private ArrayList<Double> txFrequenciesInMhz;
    private XArrayConfig xArray;

    Settings() {
        initVars();
    }

    Settings(long numberOfAntennas, int numberOfGpis, int numberOfGpos) {
        initVars();
        setConfigDefaults(numberOfAntennas, numberOfGpis, numberOfGpos);
        }

    /**
     * Loads a settings object from a JSON file.
     * @param path Path to settings file.
     */
    public static Settings load(String path) throws IOException {
        Gson gson = new Gson();

        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            Settings settingsObject = gson.fromJson(br, Settings.class);
            return settingsObject;
        }
    }

    /**
     * Set the reader default settings.
     */
    private void setConfigDefaults(long numberOfAntennas, int numberOfGpis, int numberOfGpos) {
        //
        // Antennas config
        //
        antennas = new AntennaConfigGroup(numberOfAntennas);

        for(AntennaConfig antenna : antennas) {
            antenna.setEnabled(true);
            antenna.setIsMaxRxSensitivity(true);
            antenna.setIsMaxTxPower(true);
        }

        //
        // GPIs config
        //
        gpis = new GpiConfigGroup(numberOfGpis);

        int i = 1;
        for (GpiConfig gpi : gpis) {
            gpi.setIsEnabled(true);
            gpi.setDebounceInMs(0);
            gpi.setPortNumber(i++);
        }

        //
        // GPOs config
        //
        gpos = new GpoConfigGroup(numberOfGpos);

        i = 1;
        for (GpoConfig gpo : gpos) {
            gpo.setGpoPulseDurationMsec(0);
            gpo.setMode(GpoMode.Normal);
            gpo.setPortNumber(i++);
        }

        //
        // Auto start config
        //
        autoStart.setMode(AutoStartMode.None);

        //
        // Auto stop config
        //
        autoStop.setMode(AutoStopMode.None);

        //
        // Global searcher settings
        //
        readerMode = ReaderMode.AutoSetDenseReader;
        searchMode = SearchMode.DualTarget;
        session = 2;
        tagPopulationEstimate = 32;

        //
        // Report settings
        //
        report.setIncludeAntennaPortNumber(false);
        report.setIncludeChannel(false);
        report.setIncludeFirstSeenTime(false);
        report.setIncludeLastSeenTime(false);
        report.setIncludePeakRssi(false);
        report.setIncludeSeenCount(false);
        report.setIncludeFastId(false);
        report.setIncludePhaseAngle(false);
        report.setIncludeDopplerFrequency(false);
        report.setIncludeGpsCoordinates(false);
        report.setIncludePcBits(false);
        report.setIncludeCrc(false);
        report.setMode(ReportMode.Individual);

        //
        // Keepalive settings
        //
        keepalives.setEnabled(false);
        keepalives.setEnableLinkMonitorMode(false);

        //
        // Low Duty Cycle configuration
        //
        lowDutyCycle.setIsEnabled(false);

        //
        // Filter settings
        //
        filters.setMode(TagFilterMode.None);
        filters.getTagFilter1().setBitCount(0);
        filters.getTagFilter2().setBitCount(0);

        txFrequenciesInMhz.clear();

        // Hold Reports on Disconnect
        holdReportsOnDisconnect = false;

        // xArray Settings
        xArray.setMode(XArrayMode.WideAreaMonitor);

        xArray.getPlacement().setHeightCm((short) 400);
        xArray.getPlacement().setFacilityXLocationCm(0);
        xArray.getPlacement().setFacilityYLocationCm(0);
        xArray.getPlacement().setOrientationDegrees((short) 0);

        xArray.getLocation().setEntryReportEnabled(true);
        xArray.getLocation().setExitReportEnabled(true);
        xArray.getLocation().setUpdateReportEnabled(true);
        xArray.getLocation().setDiagnosticReportEnabled(false);
        xArray.getLocation().setComputeWindowSeconds((short) 10);
        xArray.getLocation().setUpdateIntervalSeconds((short) 5);
        xArray.getLocation().setTagAgeIntervalSeconds((short) 20);

    }

    /**
     * Get the configuration settings for the reader's auto start behavior.
     */
    public AutoStartConfig getAutoStart() {
        return autoStart;
    }

    /**
     * Set the configuration settings for the reader's auto start behavior.
     */
    public void setAutoStart(AutoStartConfig autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Get the configuration settings for the reader's auto stop behavior.
     */
    public AutoStopConfig getAutoStop() {
        return autoStop;
    }

    /**
     * Set the configuration settings for the reader's auto stop behavior.
     */
    public void setAutoStop(AutoStopConfig autoStop) {
        this.autoStop = autoStop;
    }

    /**
     * Get the reader mode for the reader.
     */
    public ReaderMode getReaderMode() {
        return readerMode;
    }

    /**
     * Set the reader mode for the reader.
     */
    public void setReaderMode(ReaderMode readerMode) {
        this.readerMode = readerMode;
    }

    /**
     * Get the search mode for the reader.
     */
    public SearchMode getSearchMode() {
        return searchMode;
    }

    /**
     * Set the search mode for the reader.
     */
    public void setSearchMode(SearchMode searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Get the EPC session used during singulation.
     */
    public int getSession() {
        return session;
    }

    /**
     * Set the EPC session used during singulation.
     */
    public void setSession(int session) {
        this.session = session;
    }

    /**
     * Get the tag population estimate used during singulation.
     */
    public int getTagPopulationEstimate() {
        return tagPopulationEstimate;
    }

    /**
     * Set the tag population estimate used during singulation.
     */
    public void setTagPopulationEstimate(int tagPopulationEstimate) {
        this.tagPopulationEstimate = tagPopulationEstimate;
    }

    /**
     * Get the Low Duty Cycle settings that are in place on the reader.
     */
    public LowDutyCycleSettings getLowDutyCycle() {
        return lowDutyCycle;
    }

    /**
     * Set the Low Duty Cycle settings for the reader.
     */
    public void setLowDutyCycle(LowDutyCycleSettings lowDutyCycle) {
        this.lowDutyCycle = lowDutyCycle;
    }

    /**
     * Get the FilterSettings currently configured on the reader.
     */
    public FilterSettings getFilters() {
        return filters;
    }

    /**
     * Set the FilterSettings currently configured on the reader.
     */
    public void setFilters(FilterSettings filters) {
        this.filters = filters;
    }

    /**
     * Get the tag data report settings currently configured for the reader.
     */
    public ReportConfig getReport() {
        return report;
    }

    /**
     * Set the tag data report settings for the reader.
     */
    public void setReport(ReportConfig report) {
        this.report = report;
    }

    /**
     * Get the configuration settings for each of the reader's antennas.
     */
    public AntennaConfigGroup getAntennas() {
        return antennas;
    }

    /**
     * Set the configuration settings for each of the reader's antennas.
     */
    public void setAntennas(AntennaConfigGroup antennas) {
        this.antennas = antennas;
    }

    /**
     * Get the configuration settings for each of the reader's GPI ports.
     */
    public GpiConfigGroup getGpis() {
        return gpis;
    }

    /**
     * Set the configuration settings for each of the reader's GPI ports.
     */
    public void setGpis(GpiConfigGroup gpis) {
        this.gpis = gpis;
    }

    /**
     * Get the configuration settings for each of the reader's GPO ports.
     */
    public GpoConfigGroup getGpos() {
        return gpos;
    }

    /**
     * Set the configuration settings for each of the reader's GPO ports.
     */
    public void setGpos(GpoConfigGroup gpos) {
        this.gpos = gpos;
    }

    /**
     * Get the configuration settings for the reader's keepalive behavior.
     */
    public KeepaliveConfig getKeepalives() {
        return keepalives;
    }

    /**
     * Set the configuration settings for the reader's keepalive behavior.
     */
    public void setKeepalives(KeepaliveConfig keepalives) {
        this.keepalives = keepalives;
    }

    /**
     * Get the flag designating whether to hold reports on disconnect or not.
     */
    public Boolean getHoldReportsOnDisconnect() {
        return holdReportsOnDisconnect;
    }

    /**
     * Set the flag designating whether to hold reports on disconnect or not.
     */
    public void setHoldReportsOnDisconnect(Boolean holdReportsOnDisconnect) {
        this.holdReportsOnDisconnect = holdReportsOnDisconnect;
    }

    /**
     * Get the transmit frequency channel configuration for the reader.
     */
    public ArrayList<Double> getTxFrequenciesInMhz() {
        return txFrequenciesInMhz;
    }

    /**
     * Set the transmit frequency channel configuration for the reader.
     */
    public void setTxFrequenciesInMhz(ArrayList<Double> txFrequenciesInMhz) {
        this.txFrequenciesInMhz = txFrequenciesInMhz;
    }

    /**
     * Get the xArray specific settings for the reader.
     */
    public XArrayConfig getXArray() {
        return xArray;
    }

    /**
     * Set the xArray specific settings for the reader.
     */
    public void setXArray(XArrayConfig xArray) {
        this.xArray = xArray;
    }

    /**
     * Creates the nested configuration objects.
     */
    private void initVars() {
        autoStart = new AutoStartConfig();
        autoStop = new AutoStopConfig();
        lowDutyCycle = new LowDutyCycleSettings();
        filters = new FilterSettings();
        report = new ReportConfig();
        keepalives = new KeepaliveConfig();
        txFrequenciesInMhz = new ArrayList<Double>();
        xArray = new XArrayConfig();
    }

    /**
     * Saves a settings object to a JSON file.
     * @param path Path to settings file.
     */
    public void save(String path) throws IOException {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String output = gson.toJson(this);

        File file = new File(path);

        BufferedWriter out = new BufferedWriter(new FileWriter(file));
        out.write(output);
        out.close();
    }
}
