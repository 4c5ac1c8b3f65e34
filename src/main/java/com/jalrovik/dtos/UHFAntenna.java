/*
 * Serializable value holder for one antenna's settings: its number, active flag, actual,
 * calculated and indexed transmit power, receive sensitivity with its index, and cable loss. It
 * has no logic beyond accessors and a toString of every field; all numeric fields start at 0 and
 * active starts false.
 */
package com.jalrovik.dtos;

import java.io.Serializable;

public class UHFAntenna implements Serializable {
	
	private int antennaNumber;
	private boolean active;
	private int txPowerActual;
	private int txPowerCalculated;
	private int txPowerIndex;
	private int rxSensitivity;
	private int rxSensitivityIndex;
	private int cableLoss;

	// this is -80 by default but -70 for Nordic ID
	public final static int MAX_RX_SENSITIVITY = -80;
	/**
	 * Sits 10 above MAX_RX_SENSITIVITY; nothing in this class chooses between the two limits, and
	 * no field is checked against either.
	 */
	public final static int NORDIC_MAX_RX_SENSITIVITY = -70;
	
	public int getAntennaNumber() {
		return antennaNumber;
	}
	
	public void setAntennaNumber(int antennaNumber) {
		this.antennaNumber = antennaNumber;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public int getTxPowerActual() {
		return txPowerActual;
	}
	
	public void setTxPowerActual(int txPowerActual) {
		this.txPowerActual = txPowerActual;
	}
	
	public int getTxPowerCalculated() {
		return txPowerCalculated;
	}
	
	public void setTxPowerCalculated(int txPowerCalculated) {
		this.txPowerCalculated = txPowerCalculated;
	}
	
	public int getTxPowerIndex() {
		return txPowerIndex;
	}
	
	public void setTxPowerIndex(int txPowerIndex) {
		this.txPowerIndex = txPowerIndex;
	}
	
	public int getRxSensitivity() {
		return rxSensitivity;
	}
	
	public void setRxSensitivity(int rxSensitivity) {
		this.rxSensitivity = rxSensitivity;
	}
	
	public int getRxSensitivityIndex() {
		return rxSensitivityIndex;
	}
	
	public void setRxSensitivityIndex(int rxSensitivityIndex) {
		this.rxSensitivityIndex = rxSensitivityIndex;
	}
	
	public int getCableLoss() {
		return cableLoss;
	}
	
	public void setCableLoss(int cableLoss) {
		this.cableLoss = cableLoss;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, so UHFReaderConfiguration.toString can print
		// each antenna inline.
		return "UHFAntenna [antennaNumber=" + antennaNumber + ", active=" + active + ", txPowerActual=" + txPowerActual
				+ ", txPowerCalculated=" + txPowerCalculated + ", txPowerIndex=" + txPowerIndex + ", rxSensitivity="
				+ rxSensitivity + ", rxSensitivityIndex=" + rxSensitivityIndex + ", cableLoss=" + cableLoss + "]";
	}

}
