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

import org.llrp.ltk.generated.parameters.C1G2Filter;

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
    private ArrayList<Double> reducedPowerFrequenciesInMhz;
    private XArrayConfig xArray;

    Settings() {
        initVars();
    }

    Settings(long numberOfAntennas, int numberOfGpis, int numberOfGpos, String firmwareVersion) {
        initVars();
        setConfigDefaults(numberOfAntennas, numberOfGpis, numberOfGpos, firmwareVersion);
    }

    public static Settings load(String path) throws IOException {
        Gson gson = new Gson();
        BufferedReader br = new BufferedReader(new FileReader(path));
        Settings settingsObject = gson.fromJson(br, Settings.class);
        return settingsObject;
    }

    private void setConfigDefaults(long numberOfAntennas, int numberOfGpis, int numberOfGpos, String firmwareVersion) {
        this.antennas = new AntennaConfigGroup(numberOfAntennas);
        for (AntennaConfig antenna : this.antennas) {
            antenna.setEnabled(true);
            antenna.setIsMaxRxSensitivity(true);
            antenna.setIsMaxTxPower(true);
        }

        this.gpis = new GpiConfigGroup(numberOfGpis);
        int i = 1;
        for (GpiConfig gpi : this.gpis) {
            gpi.setIsEnabled(true);
            gpi.setDebounceInMs(0L);
            gpi.setPortNumber(i);
            ++i;
        }

        this.gpos = new GpoConfigGroup(numberOfGpos);
        i = 1;
        for (GpoConfig gpo : this.gpos) {
            gpo.setGpoPulseDurationMsec(0L);
            gpo.setMode(GpoMode.Normal);
            gpo.setPortNumber(i);
            ++i;
        }

        this.autoStart.setMode(AutoStartMode.None);

        this.autoStop.setMode(AutoStopMode.None);

        this.readerMode = ReaderMode.AutoSetDenseReader;

        // Firmware with major version 6 or later defaults to ReaderMode.AutoSetDenseReaderDeepScan.
        if (firmwareVersion != null && !firmwareVersion.isEmpty()) {
            int majorVersion = Integer.parseInt(firmwareVersion.split("\\.")[0]);
            if (majorVersion >= 6) {
                this.readerMode = ReaderMode.AutoSetDenseReaderDeepScan;
            }
        }

        this.searchMode = SearchMode.DualTarget;

        this.session = 2;

        this.tagPopulationEstimate = 32;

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

        this.filters.setMode(TagFilterMode.None);
        this.filters.getTagFilter1().setBitCount(0L);
        this.filters.getTagFilter2().setBitCount(0L);

        this.txFrequenciesInMhz.clear();
        this.reducedPowerFrequenciesInMhz.clear();
        this.holdReportsOnDisconnect = false;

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

    public AutoStartConfig getAutoStart() {
        return autoStart;
    }

    public void setAutoStart(AutoStartConfig autoStart) {
        this.autoStart = autoStart;
    }

    public AutoStopConfig getAutoStop() {
        return autoStop;
    }

    public void setAutoStop(AutoStopConfig autoStop) {
        this.autoStop = autoStop;
    }

    public ReaderMode getReaderMode() {
        return readerMode;
    }

    public void setReaderMode(ReaderMode readerMode) {
        this.readerMode = readerMode;
    }

    public SearchMode getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(SearchMode searchMode) {
        this.searchMode = searchMode;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getTagPopulationEstimate() {
        return tagPopulationEstimate;
    }

    public void setTagPopulationEstimate(int tagPopulationEstimate) {
        this.tagPopulationEstimate = tagPopulationEstimate;
    }

    public LowDutyCycleSettings getLowDutyCycle() {
        return lowDutyCycle;
    }

    public void setLowDutyCycle(LowDutyCycleSettings lowDutyCycle) {
        this.lowDutyCycle = lowDutyCycle;
    }

    public FilterSettings getFilters() {
        return filters;
    }

    public void setFilters(FilterSettings filters) {
        this.filters = filters;
    }

    void loadFilterData(List<C1G2Filter> filters) {
        // Set filter data.
        if (filters != null && filters.size() > 0) {
            this.getFilters().getTagFilter1().setMemoryBank(
                    MemoryBank.valueOf(filters.get(0).getC1G2TagInventoryMask().getMB().intValue()));
            this.getFilters().getTagFilter1().setBitPointer(
                    filters.get(0).getC1G2TagInventoryMask().getPointer().intValue());
            this.getFilters().getTagFilter1().setTagMask(
                    filters.get(0).getC1G2TagInventoryMask().getTagMask().toString());

            if (filters.size() == 1) {
                this.getFilters().setMode(TagFilterMode.OnlyFilter1);
            }

            if (filters.size() == 2) {
                this.getFilters().getTagFilter2().setMemoryBank(
                        MemoryBank.valueOf(filters.get(1).getC1G2TagInventoryMask().getMB().intValue()));
                this.getFilters().getTagFilter2().setBitPointer(
                        filters.get(1).getC1G2TagInventoryMask().getPointer().intValue());
                this.getFilters().getTagFilter2().setTagMask(
                        filters.get(1).getC1G2TagInventoryMask().getTagMask().toString());

                // An action value of 2 on the second filter means both filters must match.
                int filter1AndFilter2Action = 2;

                if (filters.get(1).getC1G2TagInventoryStateUnawareFilterAction()
                        .getAction().intValue() == filter1AndFilter2Action) {
                    this.getFilters().setMode(TagFilterMode.Filter1AndFilter2);
                } else {
                    this.getFilters().setMode(TagFilterMode.Filter1OrFilter2);
                }
            }
        } else {
            this.getFilters().setMode(TagFilterMode.None);
        }
    }

    public ReportConfig getReport() {
        return report;
    }

    public void setReport(ReportConfig report) {
        this.report = report;
    }

    public AntennaConfigGroup getAntennas() {
        return antennas;
    }

    public void setAntennas(AntennaConfigGroup antennas) {
        this.antennas = antennas;
    }

    public GpiConfigGroup getGpis() {
        return gpis;
    }

    public void setGpis(GpiConfigGroup gpis) {
        this.gpis = gpis;
    }

    public GpoConfigGroup getGpos() {
        return gpos;
    }

    public void setGpos(GpoConfigGroup gpos) {
        this.gpos = gpos;
    }

    public KeepaliveConfig getKeepalives() {
        return keepalives;
    }

    public void setKeepalives(KeepaliveConfig keepalives) {
        this.keepalives = keepalives;
    }

    public Boolean getHoldReportsOnDisconnect() {
        return holdReportsOnDisconnect;
    }

    public void setHoldReportsOnDisconnect(Boolean holdReportsOnDisconnect) {
        this.holdReportsOnDisconnect = holdReportsOnDisconnect;
    }

    public ArrayList<Double> getTxFrequenciesInMhz() {
        return txFrequenciesInMhz;
    }

    public void setTxFrequenciesInMhz(ArrayList<Double> txFrequenciesInMhz) {
        this.txFrequenciesInMhz = txFrequenciesInMhz;
    }

    public ArrayList<Double> getReducedPowerFrequenciesInMhz() {
        return reducedPowerFrequenciesInMhz;
    }

    public void setReducedPowerFrequenciesInMhz(ArrayList<Double> reducedPowerFrequenciesInMhz) {
        this.reducedPowerFrequenciesInMhz = reducedPowerFrequenciesInMhz;
    }

    @Deprecated
    public XArrayConfig getXArray() {
        return this.xArray;
    }

    @Deprecated
    public void setXArray(final XArrayConfig xArray) {
        this.xArray = xArray;
    }

    public SpatialConfig getSpatialConfig() {
        return this.xArray.getSpatialConfig();
    }

    public void setSpatialConfig(final SpatialConfig spatialConfig) {
        xArray.setSpatialConfig(spatialConfig);
    }

    private void initVars() {
        this.autoStart = new AutoStartConfig();
        this.autoStop = new AutoStopConfig();
        this.lowDutyCycle = new LowDutyCycleSettings();
        this.filters = new FilterSettings();
        this.report = new ReportConfig();
        this.keepalives = new KeepaliveConfig();
        this.txFrequenciesInMhz = new ArrayList<Double>();
        this.reducedPowerFrequenciesInMhz = new ArrayList<Double>();
        this.xArray = new XArrayConfig();
    }

    public void save(String path) throws IOException {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String output = gson.toJson(this);

        final File file = new File(path);
        BufferedWriter out = new BufferedWriter(new FileWriter(file));
        out.write(output);
        out.close();
    }
}
