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
 * Reader persistent settings file definition.
 */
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

  /**
   * Initialize the settings object with defaults
   *
   * @param numberOfAntennas Number of antennas supported
   * @param numberOfGpis     Number of GPIs supported
   * @param numberOfGpos     Number of GPOs supported
   */
  Settings(long numberOfAntennas, int numberOfGpis, int numberOfGpos) {
    initVars();
    setConfigDefaults(numberOfAntennas, numberOfGpis, numberOfGpos);
  }

  public static Settings load(String path) throws IOException {
    Gson gson = new Gson();
    try (BufferedReader br = new BufferedReader(new FileReader(path))) {
      return gson.fromJson(br, Settings.class);
    }
  }

  private void setConfigDefaults(long numberOfAntennas, int numberOfGpis, int numberOfGpos) {
    antennas = new AntennaConfigGroup(numberOfAntennas);
    for (AntennaConfig antenna : antennas) {
      antenna.setEnabled(true);
      antenna.setIsMaxRxSensitivity(true);
      antenna.setIsMaxTxPower(true);
    }

    gpis = new GpiConfigGroup(numberOfGpis);
    int i = 1;
    for (GpiConfig gpi : gpis) {
      gpi.setIsEnabled(true);
      gpi.setDebounceInMs(0L);
      gpi.setPortNumber(i);
      i++;
    }

    gpos = new GpoConfigGroup(numberOfGpos);
    i = 1;
    for (GpoConfig gpo : gpos) {
      gpo.setGpoPulseDurationMsec(0L);
      gpo.setMode(GpoMode.Normal);
      gpo.setPortNumber(i);
      i++;
    }

    autoStart.setMode(AutoStartMode.None);
    autoStop.setMode(AutoStopMode.None);

    readerMode = ReaderMode.AutoSetDenseReader;
    searchMode = SearchMode.DualTarget;
    session = 2;
    tagPopulationEstimate = 32;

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

    keepalives.setEnabled(false);
    keepalives.setEnableLinkMonitorMode(false);

    lowDutyCycle.setIsEnabled(false);

    filters.setMode(TagFilterMode.None);
    filters.getTagFilter1().setBitCount(0L);
    filters.getTagFilter2().setBitCount(0L);

    txFrequenciesInMhz.clear();
    holdReportsOnDisconnect = false;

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
   * @return Auto-start settings
   */
  public AutoStartConfig getAutoStart() {
    return autoStart;
  }

  /**
   * @param autoStart Auto-start settings
   */
  public void setAutoStart(AutoStartConfig autoStart) {
    this.autoStart = autoStart;
  }

  /**
   * @return Auto-stop settings
   */
  public AutoStopConfig getAutoStop() {
    return autoStop;
  }

  /**
   * @param autoStop Auto-stop settings
   */
  public void setAutoStop(AutoStopConfig autoStop) {
    this.autoStop = autoStop;
  }

  /**
   * @return Reader mode defining the inventory algorithm and link characteristics
   */
  public ReaderMode getReaderMode() {
    return readerMode;
  }

  /**
   * @param readerMode Reader mode defining the inventory algorithm and link characteristics
   */
  public void setReaderMode(ReaderMode readerMode) {
    this.readerMode = readerMode;
  }

  /**
   * @return The search mode used to select and singulate tags
   */
  public SearchMode getSearchMode() {
    return searchMode;
  }

  /**
   * @param searchMode The search mode used to select and singulate tags
   */
  public void setSearchMode(SearchMode searchMode) {
    this.searchMode = searchMode;
  }

  /**
   * @return Inventory session
   */
  public int getSession() {
    return session;
  }

  /**
   * @param session Inventory session
   */
  public void setSession(int session) {
    this.session = session;
  }

  /**
   * @return An estimation of the number of tags anticipated to be in the field of view.
   */
  public int getTagPopulationEstimate() {
    return tagPopulationEstimate;
  }

  /**
   * @param tagPopulationEstimate An estimation of the number of tags anticipated to be in the field of view.
   */
  public void setTagPopulationEstimate(int tagPopulationEstimate) {
    this.tagPopulationEstimate = tagPopulationEstimate;
  }

  /**
   * @return Low duty cycle mode setting
   */
  public LowDutyCycleSettings getLowDutyCycle() {
    return lowDutyCycle;
  }

  /**
   * @param lowDutyCycle Low duty cycle mode setting
   */
  public void setLowDutyCycle(LowDutyCycleSettings lowDutyCycle) {
    this.lowDutyCycle = lowDutyCycle;
  }

  /**
   * @return Tag filtering settings
   */
  public FilterSettings getFilters() {
    return filters;
  }

  /**
   * @param filters Tag filtering settings
   */
  public void setFilters(FilterSettings filters) {
    this.filters = filters;
  }

  /**
   * @return Report configuration
   */
  public ReportConfig getReport() {
    return report;
  }

  /**
   * @param report Report configuration
   */
  public void setReport(ReportConfig report) {
    this.report = report;
  }

  /**
   * @return Antenna configuration
   */
  public AntennaConfigGroup getAntennas() {
    return antennas;
  }

  /**
   * @param antennas Antenna configuration
   */
  public void setAntennas(AntennaConfigGroup antennas) {
    this.antennas = antennas;
  }

  /**
   * @return GPI configuration
   */
  public GpiConfigGroup getGpis() {
    return gpis;
  }

  /**
   * @param gpis GPI configuration
   */
  public void setGpis(GpiConfigGroup gpis) {
    this.gpis = gpis;
  }

  /**
   * @return GPO configuration
   */
  public GpoConfigGroup getGpos() {
    return gpos;
  }

  /**
   * @param gpos GPO configuration
   */
  public void setGpos(GpoConfigGroup gpos) {
    this.gpos = gpos;
  }

  /**
   * @return Keepalive configuration
   */
  public KeepaliveConfig getKeepalives() {
    return keepalives;
  }

  /**
   * @param keepalives Keepalive configuration
   */
  public void setKeepalives(KeepaliveConfig keepalives) {
    this.keepalives = keepalives;
  }

  /**
   * @return Controls behavior upon loss of connection
   * <p>
   * When set, reads are held at the reader when no connection is present.
   */
  public Boolean getHoldReportsOnDisconnect() {
    return holdReportsOnDisconnect;
  }

  /**
   * @param holdReportsOnDisconnect Controls behavior upon loss of connection
   *                                <p>
   *                                When set, reads are held at the reader when no connection is present.
   */
  public void setHoldReportsOnDisconnect(Boolean holdReportsOnDisconnect) {
    this.holdReportsOnDisconnect = holdReportsOnDisconnect;
  }

  /**
   * @return Transmission frequencies in MHz
   */
  public ArrayList<Double> getTxFrequenciesInMhz() {
    return txFrequenciesInMhz;
  }

  /**
   * @param txFrequenciesInMhz The set of allowable transmission frequencies in MHz
   */
  public void setTxFrequenciesInMhz(ArrayList<Double> txFrequenciesInMhz) {
    this.txFrequenciesInMhz = txFrequenciesInMhz;
  }

  /**
   * @return XArray reader settings
   * @deprecated Use getSpatialConfig()
   */
  @Deprecated
  public XArrayConfig getXArray() {
    return this.xArray;
  }

  /**
   * @param xArray XArray reader settings
   * @deprecated Use setSpatialConfig()
   */
  @Deprecated
  public void setXArray(XArrayConfig xArray) {
    this.xArray = xArray;
  }

  /**
   * @return SpatialConfig reader settings
   */
  public SpatialConfig getSpatialConfig() {
    return xArray.getSpatialConfig();
  }

  public void setSpatialConfig(SpatialConfig spatialConfig) {
    xArray.setSpatialConfig(spatialConfig);
  }

  private void initVars() {
    autoStart = new AutoStartConfig();
    autoStop = new AutoStopConfig();
    lowDutyCycle = new LowDutyCycleSettings();
    filters = new FilterSettings();
    report = new ReportConfig();
    keepalives = new KeepaliveConfig();

    txFrequenciesInMhz = new ArrayList<>();
    xArray = new XArrayConfig();
  }

  public void save(String path) throws IOException {
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    String output = gson.toJson(this);

    File file = new File(path);
    BufferedWriter out = new BufferedWriter(new FileWriter(file));
    out.write(output);
    out.close();
  }
}
