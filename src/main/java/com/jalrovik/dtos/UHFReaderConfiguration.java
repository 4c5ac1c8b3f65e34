/*
 * Serializable holder for one reader's full setup: network address and port, device type, brand
 * and model, region, power range and step, search mode, session, timeouts, and the lists of
 * antennas and frequency channels. It holds no logic; every setter stores its argument unchanged.
 * The public constants name the accepted codes for the int mode fields, but no setter checks
 * against them, so any int is stored.
 */
package com.jalrovik.dtos;

import java.io.Serializable;
import java.util.List;

public class UHFReaderConfiguration implements Serializable {
	
	/**
	 * Every numeric field starts at 0, and region and both lists start null, until a setter runs.
	 */
	private long uhfReaderConfigurationID;
	private String ipAddress;
	private int portNumber;
	private String uhfDeviceType;
	private String description;
	private long brandNumber;
	private String brandName;
	private String model;
	/**
	 * Held by reference; toString prints it through UHFRegion.toString.
	 */
	private UHFRegion region;
	private int freqAutoSet;
	private int maxNumberOfAntennas;
	private int readerMode;
	private int searchMode;
	/**
	 * Expected to hold one of the SESSION_ codes, 0 to 3.
	 */
	private int sessionNumber;
	private int minPower;
	private int maxPower;
	/**
	 * A double while minPower and maxPower are ints, so a step can be fractional, for example 0.5
	 * between whole-number limits.
	 */
	private double incrementPower;
	/**
	 * The field starts at 0, not TIMEOUT_PERIOD_DEFAULT_VALUE; this class never applies that
	 * constant, so it only takes effect if a caller sets it.
	 */
	private int timeoutPeriod;
	private int readerStartStopControl;
	private long ldcEmptyFieldTimeout;
	private long ldcFieldPingInterval;
	private boolean antennaHub;
	private List<UHFAntenna> uhfAntennas;
	private List<UHFFrequency> uhfFrequencies;

	// Values
	public final static int TIMEOUT_PERIOD_DEFAULT_VALUE = 1000; // 1 sec

	// Auto Set Frequency Values
	public final static int FREQ_AUTOSET_AUTOMATIC = 1;
	/**
	 * A new instance has freqAutoSet 0, which matches neither code until setFreqAutoSet is called.
	 */
	public final static int FREQ_AUTOSET_MANUAL = 2;
	
	// Search modes
	public final static int SEARCH_MODE_READER_SELECTS = 0;
	/**
	 * Codes 0 to 3 are meant for searchMode; 0 leaves the choice to the reader.
	 */
	public final static int SEARCH_MODE_SINGLE_TARGET = 1;
	public final static int SEARCH_MODE_DUAL_TARGET = 2;
	public final static int SEARCH_MODE_SINGLE_TARGET_WITH_SUPPRESSION = 3;

	// Sessions
	public final static int SESSION_0 = 0;
	public final static int SESSION_1 = 1;
	public final static int SESSION_2 = 2;
	public final static int SESSION_3 = 3;
	
	/**
	 * String codes that fit the String-typed uhfDeviceType field; the class does not tie them to
	 * it.
	 */
	public final static String SINGLE = "SINGLE";
	public final static String MULTI = "MULTI";
	
	public long getUhfReaderConfigurationID() {
		return uhfReaderConfigurationID;
	}
	
	public void setUhfReaderConfigurationID(long uhfReaderConfigurationID) {
		this.uhfReaderConfigurationID = uhfReaderConfigurationID;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}
	
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public int getPortNumber() {
		return portNumber;
	}
	
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public String getUhfDeviceType() {
		return uhfDeviceType;
	}

	public void setUhfDeviceType(String uhfDeviceType) {
		this.uhfDeviceType = uhfDeviceType;
	}

	public String getBrandName() {
		return brandName;
	}
	
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public long getBrandNumber() {
		return brandNumber;
	}

	public void setBrandNumber(long brandNumber) {
		this.brandNumber = brandNumber;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public UHFRegion getRegion() {
		return region;
	}

	public void setRegion(UHFRegion region) {
		this.region = region;
	}

	public int getFreqAutoSet() {
		return freqAutoSet;
	}

	public void setFreqAutoSet(int freqAutoSet) {
		this.freqAutoSet = freqAutoSet;
	}

	public int getMaxNumberOfAntennas() {
		return maxNumberOfAntennas;
	}

	public void setMaxNumberOfAntennas(int maxNumberOfAntennas) {
		this.maxNumberOfAntennas = maxNumberOfAntennas;
	}

	public int getReaderMode() {
		return readerMode;
	}

	public void setReaderMode(int readerMode) {
		this.readerMode = readerMode;
	}

	public int getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}

	public int getSessionNumber() {
		return sessionNumber;
	}

	public void setSessionNumber(int sessionNumber) {
		this.sessionNumber = sessionNumber;
	}
	
	public int getMinPower() {
		return minPower;
	}

	public void setMinPower(int minPower) {
		this.minPower = minPower;
	}

	public int getMaxPower() {
		return maxPower;
	}

	public void setMaxPower(int maxPower) {
		this.maxPower = maxPower;
	}

	public double getIncrementPower() {
		return incrementPower;
	}

	public void setIncrementPower(double incrementPower) {
		this.incrementPower = incrementPower;
	}

	public int getTimeoutPeriod() {
		return timeoutPeriod;
	}

	public void setTimeoutPeriod(int timeoutPeriod) {
		this.timeoutPeriod = timeoutPeriod;
	}

	public int getReaderStartStopControl() {
		return readerStartStopControl;
	}

	public void setReaderStartStopControl(int readerStartStopControl) {
		this.readerStartStopControl = readerStartStopControl;
	}

	public long getLdcEmptyFieldTimeout() {
		return ldcEmptyFieldTimeout;
	}

	public void setLdcEmptyFieldTimeout(long ldcEmptyFieldTimeout) {
		this.ldcEmptyFieldTimeout = ldcEmptyFieldTimeout;
	}

	public long getLdcFieldPingInterval() {
		return ldcFieldPingInterval;
	}

	public void setLdcFieldPingInterval(long ldcFieldPingInterval) {
		this.ldcFieldPingInterval = ldcFieldPingInterval;
	}
	
	public boolean isAntennaHub() {
		return antennaHub;
	}
	
	public void setAntennaHub(boolean antennaHub) {
		this.antennaHub = antennaHub;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it show up in this configuration.
	 */
	public List<UHFAntenna> getUhfAntennas() {
		return uhfAntennas;
	}

	/**
	 * Keeps the caller's list reference as given; null is accepted and is printed as "null" by
	 * toString.
	 */
	public void setUhfAntennas(List<UHFAntenna> uhfAntennas) {
		this.uhfAntennas = uhfAntennas;
	}

	public List<UHFFrequency> getUhfFrequencies() {
		return uhfFrequencies;
	}

	public void setUhfFrequencies(List<UHFFrequency> uhfFrequencies) {
		this.uhfFrequencies = uhfFrequencies;
	}

	/**
	 * The nested region, antenna and frequency objects are printed with their own toString
	 * methods, so one call prints the whole configuration.
	 */
	@Override
	public String toString() {
		return "UHFReaderConfiguration [uhfReaderConfigurationID=" + uhfReaderConfigurationID + ", ipAddress="
				+ ipAddress + ", portNumber=" + portNumber + ", uhfDeviceType=" + uhfDeviceType + ", description="
				+ description + ", brandNumber=" + brandNumber + ", brandName=" + brandName + ", model=" + model
				+ ", region=" + region + ", freqAutoSet=" + freqAutoSet + ", maxNumberOfAntennas="
				+ maxNumberOfAntennas + ", readerMode=" + readerMode + ", searchMode=" + searchMode
				+ ", sessionNumber=" + sessionNumber + ", minPower=" + minPower + ", maxPower=" + maxPower
				+ ", incrementPower=" + incrementPower + ", timeoutPeriod=" + timeoutPeriod
				+ ", readerStartStopControl=" + readerStartStopControl + ", ldcEmptyFieldTimeout="
				+ ldcEmptyFieldTimeout + ", ldcFieldPingInterval=" + ldcFieldPingInterval + ", antennaHub="
				+ antennaHub + ", uhfAntennas=" + uhfAntennas + ", uhfFrequencies=" + uhfFrequencies + "]";
	}

}
