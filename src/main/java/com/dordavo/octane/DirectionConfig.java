package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Direction configuration options
 */
public class DirectionConfig {

    /**
     * These also serve as field initialisers below, so a new config starts with 2-second intervals
     * and the reader-selected view.
     */
    static final short DEFAULT_TAG_AGE_INTERVAL_SECONDS = 2;
    static final short DEFAULT_UPDATE_INTERVAL_SECONDS = 2;
    static final DirectionFieldOfView DEFAULT_FIELD_OF_VIEW = DirectionFieldOfView.READER_SELECTED;

    public void enableSector(short id) {
        // The short is boxed to Short, so contains compares values and a repeated ID is not added
        // twice.
        if (!enabledSectors.contains(id)) {
            enabledSectors.add(id);
        }
    }

    public void removeSector(short id) {
        // Boxing is required here. remove(short) would widen to remove(int index) and delete by
        // position instead of by value.
        enabledSectors.remove(Short.valueOf(id));
    }

    public void removeAllSectors() {
       enabledSectors.clear();
    }

    public boolean isSectorEnabled(short id) {
        return enabledSectors.contains(id);
    }

    /**
     * Validates if list of sectors is valid, as per software implementation requirements.
     * Software implementation is meant to accommodate a user's monitoring of the direction
     * of movement of items entering/exiting a field of view.
     *
     * If the enabled sectors list is not valid, then the Direction feature
     * will not function as intended. For details, see reader and direction documentation.
     *
     * @return true if enabled sectors list is valid
     */
    @Deprecated
    public boolean isSectorConfigurationValid() {
        // An empty sector list is always invalid.
        if (enabledSectors.isEmpty()) {
            return false;
        }
        // Valid ranges of sectors.
        short MIN_SECTOR_NUMBER = 2;
        short MAX_SECTOR_NUMBER = 9;
        // Disallow enabling both the lowest and the highest sector
        if (enabledSectors.contains(MIN_SECTOR_NUMBER) && enabledSectors.contains(MAX_SECTOR_NUMBER)) {
            return false;
        }
        // Disallow enabling any sectors with consecutive numbers
        Collections.sort(enabledSectors);
        for (int i = 1; i < enabledSectors.size(); i++) {
            // The right side is int arithmetic, so the left Short is unboxed and values are
            // compared: [3, 4] fails and [3, 5] passes. Only the 2/9 pair and neighbours are
            // checked; other numbers pass.
            if (enabledSectors.get(i) == enabledSectors.get(i - 1) + 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets an array of enabled sectors
     * @return array of enabled sectors
     */
    public Short[] getEnabledSectors() {
        // Returns a new array, so changes to it do not reach the config.
        return enabledSectors.toArray(new Short[0]);
    }

    /**
     * @return the user tag population limit
     */
    public short getUserTagPopulationLimit() {
        return userTagPopulationLimit;
    }

    /**
     * Sets the user tag population limit for the direction report.
     * @param userTagPopulationLimit the user tag population limit
     */
    public void setUserTagPopulationLimit(short userTagPopulationLimit) {
        this.userTagPopulationLimit = userTagPopulationLimit;
    }

    /**
     * @return true for maximum transmit power, false otherwise.
     */
    public boolean getIsMaxTxPower() {
        return isMaxTxPower;
    }

    /**
     * Sets direction transmit power to max if set to true.
     * @param maxTxPower - direction transmit power
     */
    public void setIsMaxTxPower(boolean maxTxPower) {
        isMaxTxPower = maxTxPower;
    }

    /**
     * @return direction transmit power in dBm
     */
    public double getTxPowerinDbm() {
        return txPowerinDbm;
    }

    /**
     * Sets direction transmit power in dBm. Note that setting tx power will also force isMaxTxPower to false.
     * @param txPowerinDbm - direction transmit power
     */
    public void setTxPowerinDbm(double txPowerinDbm) {
        // Setting a power always clears the max flag. Turning the flag on later leaves the stored
        // dBm in place.
        setIsMaxTxPower(false);
        this.txPowerinDbm = txPowerinDbm;
    }

    /**
     * @return amount of time since last update before tag age is set to zero.
     * Default: 2 seconds.
     */
    public short getTagAgeIntervalSeconds() {
        return tagAgeIntervalSeconds;
    }

    /**
     * Sets amount of time since last update before tag age is set to zero.
     * Default: 2 seconds. Minimum set value is 1 second.
     * @param tagAgeIntervalSeconds ageInterval - amount of time in seconds
     */
    public void setTagAgeIntervalSeconds(short tagAgeIntervalSeconds) {
        // Values below 1, including 0 and negatives, become 1; there is no upper bound.
        if (tagAgeIntervalSeconds < 1) {
            this.tagAgeIntervalSeconds = 1;
        } else {
            this.tagAgeIntervalSeconds = tagAgeIntervalSeconds;
        }
    }

    /**
     * @return amount of time between reporting messages. Default 2 seconds.
     */
    public short getUpdateIntervalSeconds() {
        return updateIntervalSeconds;
    }

    /**
     * Sets amount of time between reporting messages. Default 2 seconds. Minimum set value is 1 second.
     * @param updateIntervalSeconds update interval - amount of time in seconds.
     */
    public void setUpdateIntervalSeconds(short updateIntervalSeconds) {
        // Same floor of 1 as the tag age interval; there is no upper bound.
        if (updateIntervalSeconds < 1) {
            this.updateIntervalSeconds = 1;
        } else {
            this.updateIntervalSeconds = updateIntervalSeconds;
        }
    }

    public boolean isUpdateReportEnabled() {
        return updateReportEnabled;
    }

    public void setUpdateReportEnabled(boolean updateReportEnabled) {
        this.updateReportEnabled = updateReportEnabled;
    }

    public boolean isEntryReportEnabled() {
        return entryReportEnabled;
    }

    public void setEntryReportEnabled(boolean entryReportEnabled) {
        this.entryReportEnabled = entryReportEnabled;
    }

    public boolean isExitReportEnabled() {
        return exitReportEnabled;
    }

    public void setExitReportEnabled(boolean exitReportEnabled) {
        this.exitReportEnabled = exitReportEnabled;
    }

    public boolean isDiagnosticReportEnabled() {
        return diagnosticReportEnabled;
    }

    public void setDiagnosticReportEnabled(boolean diagnosticReportEnabled) {
        this.diagnosticReportEnabled = diagnosticReportEnabled;
    }

    /**
     * @return field of view
     * Default: READER_SELECTED
     */
    public DirectionFieldOfView getFieldOfView() {
        return fieldOfView;
    }

    /**
     * Sets the field of view
     * Default: READER_SELECTED
     * @param fieldOfView field of view
     */
    public void setFieldOfView(DirectionFieldOfView fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    public DirectionMode getMode() {
        return mode;
    }

    public void setMode(DirectionMode mode) {
        this.mode = mode;
    }

    /**
     * Defaults: max power on with 0 dBm stored, population limit 0, update, entry and exit reports
     * on, diagnostics off, and HighPerformance mode.
     */
    private List<Short> enabledSectors = new ArrayList<>();
    private short userTagPopulationLimit;
    private boolean isMaxTxPower = true;
    private double txPowerinDbm;
    private short tagAgeIntervalSeconds = DEFAULT_TAG_AGE_INTERVAL_SECONDS;
    private short updateIntervalSeconds = DEFAULT_UPDATE_INTERVAL_SECONDS;
    private boolean updateReportEnabled = true;
    private boolean entryReportEnabled = true;
    private boolean exitReportEnabled = true;
    private boolean diagnosticReportEnabled = false;
    private DirectionFieldOfView fieldOfView = DEFAULT_FIELD_OF_VIEW;
    private DirectionMode mode = DirectionMode.HighPerformance;
}
