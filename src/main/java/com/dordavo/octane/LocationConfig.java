package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

/**
 * Location settings for reader.
 */
public class LocationConfig {
    /**
     * Seconds held as a short, so the largest value is 32767.
     */
    private short computeWindowSeconds;
    private short tagAgeIntervalSeconds;
    private short updateIntervalSeconds;
    private boolean updateReportEnabled;
    private boolean entryReportEnabled;
    private boolean exitReportEnabled;
    private boolean diagnosticReportEnabled;
    /**
     * Starts as true, meaning maximum power. txPowerinDbm only applies once this is false.
     */
    private Boolean isMaxTxPower = true;
    private double txPowerinDbm;
    /**
     * Both lists start empty and non-null. The getters return these same list objects.
     */
    private List<Short> disabledAntennaList =  new ArrayList<>();
    private List<Integer> locationAlgorithmControl = new ArrayList<>();

    /**
     * Gets compute window length.
     * @return ComputeWindowSeconds The time duration in seconds between the earliest and latest location updates.
     */
    public short getComputeWindowSeconds() {
        return computeWindowSeconds;
    }

    /**
     * Sets compute window length.
     * @param computeWindowSeconds The time duration in seconds between the earliest and latest location updates.
     */
    public void setComputeWindowSeconds(short computeWindowSeconds) {
        this.computeWindowSeconds = computeWindowSeconds;
    }

    /**
     * Gets tag age interval.
     * @return TagAgeIntervalSeconds The duration of time in seconds between each tag age scan.
     */
    public short getTagAgeIntervalSeconds() {
        return tagAgeIntervalSeconds;
    }

    /**
     * Sets tag age interval.
     * @param tagAgeIntervalSeconds The duration of time in seconds between each tag age scan.
     */
    public void setTagAgeIntervalSeconds(short tagAgeIntervalSeconds) {
        this.tagAgeIntervalSeconds = tagAgeIntervalSeconds;
    }

    /**
     * Gets location update interval.
     * @return UpdateIntervalSeconds The amount of time in seconds between location updates.
     */
    public short getUpdateIntervalSeconds() {
        return updateIntervalSeconds;
    }

    /**
     * Sets location update interval.
     * @param updateIntervalSeconds The amount of time in seconds between location updates.
     */
    public void setUpdateIntervalSeconds(short updateIntervalSeconds) {
        this.updateIntervalSeconds = updateIntervalSeconds;
    }

    /**
     * Gets whether location event data are enabled to be sent to a client for updates.
     * @return UpdateReportEnabled Whether location event data are enabled to be sent to a client for updates.
     */
    public boolean isUpdateReportEnabled() {
        return updateReportEnabled;
    }

    /**
     * Sets location event data for updates.
     * @param updateReportEnabled Whether location event data are enabled to be sent to a client for updates.
     */
    public void setUpdateReportEnabled(boolean updateReportEnabled) {
        this.updateReportEnabled = updateReportEnabled;
    }

    /**
     * Gets whether location event data are enabled to be sent to a client when tags enter or leave a designated zone.
     * @return EntryReportEnabled Whether location event data are enabled to be sent to a client when tags enter or leave a designated zone.
     */
    public boolean isEntryReportEnabled() {
        return entryReportEnabled;
    }

    /**
     * Sets tag report data.
     * @param entryReportEnabled Whether location event data are enabled to be sent to a client when tags enter or leave a designated zone.
     */
    public void setEntryReportEnabled(boolean entryReportEnabled) {
        this.entryReportEnabled = entryReportEnabled;
    }

    /**
     * Gets whether location event data are enabled to be sent to a client when tags exit the portal.
     * @return ExitReportEnabled Whether location event data are enabled to be sent to a client when tags exit the portal.
     */
    public boolean isExitReportEnabled() {
        return exitReportEnabled;
    }

    /**
     * Sets location event data enabled when tags exit the portal.
     * @param exitReportEnabled Whether location event data are enabled to be sent to a client when tags exit the portal.
     */
    public void setExitReportEnabled(boolean exitReportEnabled) {
        this.exitReportEnabled = exitReportEnabled;
    }

    /**
     * Gets whether the AppInfo channel is enabled to receive debug info from the tag locationing system.
     * @return DiagnosticReportEnabled Whether the AppInfo channel is enabled to receive debug info from the tag locationing system.
     */
    public boolean isDiagnosticReportEnabled() {
        return diagnosticReportEnabled;
    }

    /**
     * Sets tag diagnostic data report.
     * @param diagnosticReportEnabled Whether the AppInfo channel is enabled to receive debug info from the tag locationing system.
     */
    public void setDiagnosticReportEnabled(boolean diagnosticReportEnabled) {
        this.diagnosticReportEnabled = diagnosticReportEnabled;
    }

    /**
     * Gets whether location mode is configured to use the maximum Tx power or a manual power setting.
     * @return IsMaxTxPower Whether location mode is configured to use the maximum Tx power or a manual power setting.
     */
    public Boolean getIsMaxTxPower() {
        return isMaxTxPower;
    }

    /**
     * Sets whether location mode will be configured to use the maximum Tx power or a manual power setting.
     * @param isMaxTxPower Whether location mode will be configured to use the maximum Tx power or a manual power setting.
     */
    public void setIsMaxTxPower(Boolean isMaxTxPower) {
        this.isMaxTxPower = isMaxTxPower;
        // Every call zeroes the manual power, even setIsMaxTxPower(false). A manual power value
        // must therefore be set after the mode, not before.
        this.txPowerinDbm = 0;
    }

    /**
     * Gets the location reader uses when transmitting at a specified manual power setting.
     * @return TxPowerinDbm Location reader uses when transmitting at a specified manual power setting in dBm.
     */
    public double getTxPowerinDbm() {
        return txPowerinDbm;
    }

    /**
     * Sets location reader used, when transmitting at a manual power setting.
     * @param txPowerinDbm Location reader setting, when transmitting at a specified manual power setting.
     */
    public void setTxPowerinDbm(double txPowerinDbm) {
        // Order matters here because setIsMaxTxPower zeroes the power. Swapping these two lines
        // would always leave 0 dBm.
        this.setIsMaxTxPower(false);
        this.txPowerinDbm = txPowerinDbm;
		
    }

    /**
     * Gets disabled antennas to be used for location.
     * @return DisabledAntennaList The feature firmware is configured to use all the antennas in the array.
     */
    public List<Short> getDisabledAntennaList() {
        // Returns the held list itself, so changes made to it change these settings.
        return disabledAntennaList;
    }

    /**
     * Sets disabled antennas.
     * @param disabledAntennaList Disabled antennas for location.
     */
    public void setDisabledAntennaList(List<Short> disabledAntennaList) {
        // A null argument empties the list currently held instead of storing null. If that list
        // came from an earlier caller, that caller's list is emptied too.
        if (disabledAntennaList == null) {
            this.disabledAntennaList.clear();
        } else {
            // The list is stored by reference, not copied. Later changes made by the caller show
            // up here.
            this.disabledAntennaList = disabledAntennaList;
        }
    }

    /**
     * For setting a disabled antenna list for the reader
     * @param value The disabled antennas configuration to set
     */
	public void setDisabledAntennaList(short[] value)
	{
		// Initialize if needed.
		if (disabledAntennaList == null)
			disabledAntennaList = new ArrayList<Short>();
		else
			disabledAntennaList.clear();

		// Convert
		for (int i = 0; i < value.length; i++) {
			// The old contents are cleared in place before the copy, so a list passed earlier
			// through the List overload is rewritten. A null array is only hit after the clear,
			// leaving the list empty before the NullPointerException. Array order is kept.
			disabledAntennaList.add(value[i]);
		}
	}

    /**
     * Gets algorithm control bit values list for location.
     * @return Value A list of bit values that would be packed into a control bit vector that configures the location algorithm.
     */
    public List<Integer> getLocationAlgorithmControlList() {
        return locationAlgorithmControl;
    }

    /**
     * Sets algorithm control bit values for location.
     * @param value A list of bit values that would be packed into a control bit vector that configures the location algorithm.
     */
    public void setLocationAlgorithmControlList(List<Integer> value) {
        // A null argument empties the list currently held rather than storing null. A caller's
        // list passed in earlier is emptied along with it.
        if (value == null) {
            this.locationAlgorithmControl.clear();
        } else {
            // The list is stored by reference, not copied, so later changes made by the caller
            // show up here.
            this.locationAlgorithmControl = value;
        }
    }

    /**
     * For setting a location algorithm control list for the reader
     * @param value - The location algorithm control list to set
     */
	public void setLocationAlgorithmControlList(int[] value)
    {
        // Initialize if needed.
        if (locationAlgorithmControl == null)
            locationAlgorithmControl = new ArrayList<Integer>();
        else
            locationAlgorithmControl.clear();

        // Convert
        for (int i = 0; i < value.length; i++) {
            // Clears and refills the held list in place, keeping array order. A null array leaves
            // the list empty before the NullPointerException.
            locationAlgorithmControl.add(value[i]);
        }
    }
}
