package com.dordavo.octane;

import java.util.ArrayList;

/**
 * Configuration of the data fields returned for each tag read.
 * <p>
 * The mode field controls when reports are sent for tag reads. Be careful
 * using report mode ReportMode.Individual as this will yield some of the
 * highest tag reported rates and depending on user code, could induce some
 * high CPU utilization.
 * </p>
 */
public class ReportConfig {

  private ReportMode mode;
  private Boolean includeAntennaPortNumber;
  private Boolean includeChannel;
  private Boolean includeFirstSeenTime;
  private Boolean includeLastSeenTime;
  private Boolean includePeakRssi;
  private Boolean includeSeenCount;
  private Boolean includeFastId;
  private Boolean includePhaseAngle;
  private Boolean includeDopplerFrequency;
  private Boolean includeGpsCoordinates;
  private Boolean includePcBits;
  private Boolean includeCrc;
  private ArrayList<TagReadOp> optimizedReadOps;
  private Boolean includeXpcWords;
  private Boolean includeTxPower;

  public ReportConfig()
  {
    optimizedReadOps = new ArrayList<TagReadOp>();
  }

  public ArrayList<TagReadOp> getOptimizedReadOps() {
    return optimizedReadOps;
  }

  protected void setOptimizedReadOps(ArrayList<TagReadOp> optimizedReadOps) {
    this.optimizedReadOps = optimizedReadOps;
  }

  public Boolean getIncludeAntennaPortNumber() {
    return includeAntennaPortNumber;
  }

  public void setIncludeAntennaPortNumber(Boolean includeAntennaPortNumber) {
    this.includeAntennaPortNumber = includeAntennaPortNumber;
  }

  public Boolean getIncludeChannel() {
    return includeChannel;
  }

  public void setIncludeChannel(Boolean includeChannel) {
    this.includeChannel = includeChannel;
  }

  public Boolean getIncludeFirstSeenTime() {
    return includeFirstSeenTime;
  }

  public void setIncludeFirstSeenTime(Boolean includeFirstSeenTime) {
    this.includeFirstSeenTime = includeFirstSeenTime;
  }

  public Boolean getIncludeLastSeenTime() {
    return includeLastSeenTime;
  }

  public void setIncludeLastSeenTime(Boolean includeLastSeenTime) {
    this.includeLastSeenTime = includeLastSeenTime;
  }

  public Boolean getIncludePeakRssi() {
    return includePeakRssi;
  }

  public void setIncludePeakRssi(Boolean includePeakRssi) {
    this.includePeakRssi = includePeakRssi;
  }

  public Boolean getIncludeSeenCount() {
    return includeSeenCount;
  }

  public void setIncludeSeenCount(Boolean includeSeenCount) {
    this.includeSeenCount = includeSeenCount;
  }

  public Boolean getIncludeFastId() {
    return includeFastId;
  }

  public void setIncludeFastId(Boolean includeFastId) {
    this.includeFastId = includeFastId;
  }

  public Boolean getIncludePhaseAngle() {
    return includePhaseAngle;
  }

  public void setIncludePhaseAngle(Boolean includePhaseAngle) {
    this.includePhaseAngle = includePhaseAngle;
  }

  public Boolean getIncludeDopplerFrequency() {
    return includeDopplerFrequency;
  }

  public void setIncludeDopplerFrequency(Boolean includeDopplerFrequency) {
    this.includeDopplerFrequency = includeDopplerFrequency;
  }

  public Boolean getIncludeGpsCoordinates() {
    return includeGpsCoordinates;
  }

  public void setIncludeGpsCoordinates(Boolean includeGpsCoordinates) {
    this.includeGpsCoordinates = includeGpsCoordinates;
  }

  public Boolean getIncludePcBits() {
    return includePcBits;
  }

  public void setIncludePcBits(Boolean includePcBits) {
    this.includePcBits = includePcBits;
  }

  public Boolean getIncludeCrc() {
    return includeCrc;
  }

  public void setIncludeCrc(Boolean includeCrc) {
    this.includeCrc = includeCrc;
  }

  public ReportMode getMode() {
    return mode;
  }

  public void setMode(ReportMode mode) {
    this.mode = mode;
  }

  public Boolean getIncludeXpcWords() {
    return includeXpcWords;
  }

  public void setIncludeXpcWords(Boolean includeXpcWords) {
    this.includeXpcWords = includeXpcWords;
  }

  public Boolean getIncludeTxPower() {
    return includeTxPower;
  }

  public void setIncludeTxPower(Boolean includeTxPower) {
    this.includeTxPower = includeTxPower;
  }
}
