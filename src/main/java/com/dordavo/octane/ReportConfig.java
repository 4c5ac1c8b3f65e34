package com.dordavo.octane;

import java.util.ArrayList;

/**
 * Contains all tag report data configuration options.
 */
public class ReportConfig {
    /**
     * Every flag is a Boolean wrapper and stays null until its setter runs; unboxing a null flag
     * to boolean throws NullPointerException.
     */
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
    /**
     * The Settings defaults set every flag to false except includeXpcWords and includeTxPower,
     * which they leave null.
     */
    private Boolean includeXpcWords;
    private Boolean includeTxPower;

     /**
      * Starts empty; the getter hands out this same list, so changes made through it alter this
      * configuration.
      */
     private ArrayList<TagReadOp> optimizedReadOps  = new ArrayList<TagReadOp>();
     public ArrayList<TagReadOp>getOptimizedReadOps() {
         return optimizedReadOps;
     }
     /**
      * Protected, so only this package and subclasses can replace the list; the reference is
      * stored as given, without a copy.
      */
     protected void setOptimizedReadOps(ArrayList<TagReadOp> optimizedReadOps) {
         this.optimizedReadOps = optimizedReadOps;
     }

    /**
     * Get flag to include the antenna port number in the tag report.
     */
    public Boolean getIncludeAntennaPortNumber() {
        return includeAntennaPortNumber;
    }

    /**
     * Set flag to include the antenna port number in the tag report.
     */
    public void setIncludeAntennaPortNumber(Boolean includeAntennaPortNumber) {
        this.includeAntennaPortNumber = includeAntennaPortNumber;
    }

    /**
     * Get flag to include the transmit channel in the tag report.
     */
    public Boolean getIncludeChannel() {
        return includeChannel;
    }

    /**
     * Set flag to include the transmit channel in the tag report.
     */
    public void setIncludeChannel(Boolean includeChannel) {
        this.includeChannel = includeChannel;
    }

    /**
     * Get flag to include the first seen timestamp in the tag report.
     */
    public Boolean getIncludeFirstSeenTime() {
        return includeFirstSeenTime;
    }

    /**
     * Set flag to include the first seen timestamp in the tag report.
     */
    public void setIncludeFirstSeenTime(Boolean includeFirstSeenTime) {
        this.includeFirstSeenTime = includeFirstSeenTime;
    }

    /**
     * Get flag to include the last seen timestamp in the tag report.
     */
    public Boolean getIncludeLastSeenTime() {
        return includeLastSeenTime;
    }

    /**
     * Set flag to include the last seen timestamp in the tag report.
     */
    public void setIncludeLastSeenTime(Boolean includeLastSeenTime) {
        this.includeLastSeenTime = includeLastSeenTime;
    }

    /**
     * Get flag to include the peak RSSI in the tag report.
     */
    public Boolean getIncludePeakRssi() {
        return includePeakRssi;
    }

    /**
     * Set flag to include the peak RSSI in the tag report.
     */
    public void setIncludePeakRssi(Boolean includePeakRssi) {
        this.includePeakRssi = includePeakRssi;
    }

    /**
     * Get flag to include the seen count in the tag report.
     */
    public Boolean getIncludeSeenCount() {
        return includeSeenCount;
    }

    /**
     * Set flag to include the seen count in the tag report.
     */
    public void setIncludeSeenCount(Boolean includeSeenCount) {
        this.includeSeenCount = includeSeenCount;
    }

    /**
     * Get flag to include the FastID in the tag report.
     */
    public Boolean getIncludeFastId() {
        return includeFastId;
    }

    /**
     * Set flag to include the FastID in the tag report.
     */
    public void setIncludeFastId(Boolean includeFastId) {
        this.includeFastId = includeFastId;
    }

    /**
     * Get flag to include phase angle reports from the reader.
     */
    public Boolean getIncludePhaseAngle() {
        return includePhaseAngle;
    }

    /**
     * Set flag to include phase angle reports from the reader in the tag report.
     */
    public void setIncludePhaseAngle(Boolean includePhaseAngle) {
        this.includePhaseAngle = includePhaseAngle;
    }

    /**
     * Get flag to include Doppler frequency reports from the reader.
     */
    public Boolean getIncludeDopplerFrequency() {
        return includeDopplerFrequency;
    }

    /**
     * Set flag to include Doppler frequency reports from the reader in the tag report.
     */
    public void setIncludeDopplerFrequency(Boolean includeDopplerFrequency) {
        this.includeDopplerFrequency = includeDopplerFrequency;
    }

    /**
     * Get flag to include GPS coordinate reports from the reader (if a GPS is connected).
     */
    public Boolean getIncludeGpsCoordinates() {
        return includeGpsCoordinates;
    }

    /**
     * Set flag to include GPS coordinate reports from the reader in the tag report (if a GPS is connected).
     */
    public void setIncludeGpsCoordinates(Boolean includeGpsCoordinates) {
        this.includeGpsCoordinates = includeGpsCoordinates;
    }

    /**
     * Get flag to include the PC bits in the tag report.
     */
    public Boolean getIncludePcBits() {
        return includePcBits;
    }

    /**
     * Set flag to include the PC bits in the tag report.
     */
    public void setIncludePcBits(Boolean includePcBits) {
        this.includePcBits = includePcBits;
    }

    /**
     * Get flag to include the tag CRC in the tag report.
     */
    public Boolean getIncludeCrc() {
        return includeCrc;
    }

    /**
     * Set flag to include the tag CRC in the tag report.
     */
    public void setIncludeCrc(Boolean includeCrc) {
        this.includeCrc = includeCrc;
    }

    /**
     * Get the reporting mode for the reader.
     */
    public ReportMode getMode() {
        // Null until set; the Settings defaults use ReportMode.Individual.
        return mode;
    }

    /**
     * Set the reporting mode for the reader.
     */
    public void setMode(ReportMode mode) {
        this.mode = mode;
    }

    public Boolean getIncludeXpcWords() {
        // Returns null unless setIncludeXpcWords has run; the Settings defaults leave it unset.
        return includeXpcWords;
    }

    public void setIncludeXpcWords(Boolean includeXpcWords) {
        // Stored as given; passing null puts the flag back to unset.
        this.includeXpcWords = includeXpcWords;
    }

    public Boolean getIncludeTxPower() {
        // Like includeXpcWords, null until set; the Settings defaults leave it unset.
        return includeTxPower;
    }

    public void setIncludeTxPower(Boolean includeTxPower) {
        this.includeTxPower = includeTxPower;
    }
}
