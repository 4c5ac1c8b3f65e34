package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectionConfig {
	
	/**
	 * Minimum sector number allowed
	 */
	static final short MIN_SECTOR_NUMBER           = 2;
	/**
	 * Maximum sector number allowed
	 */
    static final short MAX_SECTOR_NUMBER           = 9;
    /**
	 * Default tag age interval, in seconds
	 */
    static final short DEFAULT_TAG_AGE_INTERVAL_SECONDS = 2;
    /**
	 * Default update report interval, in seconds
	 */
    static final short DEFAULT_UPDATE_INTERVAL_SECONDS  = 2;
    /**
	 * Default field of view
	 */
    static final DirectionFieldOfView DEFAULT_FIELD_OF_VIEW = DirectionFieldOfView.READER_SELECTED;

    private List<Short> enabledSectors = new ArrayList<Short>();
   
	private short userTagPopulationLimit;
    private boolean isMaxTxPower = true;
    private double txPowerinDbm;
    private short tagAgeIntervalSeconds = DEFAULT_TAG_AGE_INTERVAL_SECONDS;
    private short updateIntervalSeconds = DEFAULT_UPDATE_INTERVAL_SECONDS;
    private boolean updateReportEnabled = true;
    private boolean entryReportEnabled = true;
    private boolean exitReportEnabled = true;
    private boolean diagnosticReportEnabled;
    private DirectionFieldOfView fieldOfView = DEFAULT_FIELD_OF_VIEW;
    private DirectionMode mode = DirectionMode.HighPerformance;
    
    public void enableSector(short sectorNumber) throws OctaneSdkException {
    	if (!enabledSectors.contains(sectorNumber)) {
	    	if (sectorNumber < MIN_SECTOR_NUMBER || sectorNumber > MAX_SECTOR_NUMBER) {
	    		throw new OctaneSdkException("Sector number out of bounds.");
	    	}
	        enabledSectors.add(sectorNumber);
    	}
    }
    
    public void removeSector(short sectorNumber) {
    	enabledSectors.remove(Short.valueOf(sectorNumber));
    }
    
    public void removeAllSectors() {
    	enabledSectors.clear();
    }
    
    public boolean isSectorEnabled(short sectorNumber)
    {
    	return enabledSectors.contains(sectorNumber);
    }
    
    public boolean isSectorConfigurationValid() {
    	if (enabledSectors.isEmpty()) {
    		return false;
    	}
    	// The first and last sectors count as adjacent
    	if (enabledSectors.contains(MIN_SECTOR_NUMBER) && enabledSectors.contains(MAX_SECTOR_NUMBER)) {
    		return false;
    	}
    	// Make sure no two enabled sectors are adjacent
    	Collections.sort(enabledSectors);
    	for (int i = 1; i < enabledSectors.size(); i++) {
    		if (enabledSectors.get(i) == (enabledSectors.get(i-1) + 1)) {
    			return false;
    		}
    	}
    	return true;
    }
 
    public Short[] getEnabledSectors() {
    	Short[] enabledSectorsArray = enabledSectors.toArray(new Short[0]);
    	return enabledSectorsArray;
    }

    /**
     * The maximum number of tags the AoA engine will process during each location update.
     * @return the value of the TagPopulation
     */
    public short getUserTagPopulationLimit()  {
        return userTagPopulationLimit;
    }

    public void setUserTagPopulationLimit(short userTagPopulationLimit) {
        this.userTagPopulationLimit = userTagPopulationLimit;
    }

    /**
     * Whether to use the reader maximum transmit power
     * @return true to use the reader maximum transmit power
     */
    public boolean getIsMaxTxPower()  {
        return isMaxTxPower;
    }

    public void setIsMaxTxPower(boolean value) {
        isMaxTxPower = value;
    }

    /**
     * The transmit power (in dBm).
     * @return the value of the transmit power
     */
    public double getTxPowerinDbm() {
        return txPowerinDbm;
    }

    // Setting an explicit power turns off the maximum transmit power flag
    public void setTxPowerinDbm(double value) {
        this.setIsMaxTxPower(false);
        txPowerinDbm = value;
    }

    /**
     * The approximate duration of time a tag is allowed to remain in the AoA engine.
     * Measured in seconds.
     * @return the tag age interval, in seconds
     */
    public short getTagAgeIntervalSeconds() {
		return tagAgeIntervalSeconds;
	}

    public void setTagAgeIntervalSeconds(short tagAgeIntervalSeconds) {
		if (tagAgeIntervalSeconds < 1){
			this.tagAgeIntervalSeconds = 1;
		}
		else {
			this.tagAgeIntervalSeconds = tagAgeIntervalSeconds;
		}
	}

	/**
     * The approximate time between AoA engine location updates. Measured in seconds.
     * @return the Location Update Interval, in seconds
     */
    public short getUpdateIntervalSeconds()  {
        return updateIntervalSeconds;
    }

    public void setUpdateIntervalSeconds(short updateIntervalSeconds) {
    	// Set to 1 second if user specifies less
    	if (updateIntervalSeconds < 1) {
    		this.updateIntervalSeconds = 1;
    	}
    	else {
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
     * The field of view used for direction reporting.
     * @return the field of view
     */
    public DirectionFieldOfView getFieldOfView() {
        return fieldOfView;
    }

    public void setFieldOfView(DirectionFieldOfView fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    /**
	 * Specifies the mode of operation for AoA location mode
     */
    public DirectionMode getMode() {
        return mode;
    }

    public void setMode(DirectionMode mode) {
        this.mode = mode;
    }
}
