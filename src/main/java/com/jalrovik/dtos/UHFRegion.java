/*
 * Serializable value holder for a regulatory region: its name, per-antenna and total power limits
 * as doubles, and a flag that disables fixed-frequency mode. It has no logic, only accessors and
 * toString.
 */
package com.jalrovik.dtos;

import java.io.Serializable;

public class UHFRegion implements Serializable {

	private String name;
	private double maxPower;
	/**
	 * Kept apart from maxPower; this class does not check that one stays within the other.
	 */
	private double maxTotalPower;
	private boolean disableFixedFreqMode;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public double getMaxPower() {
		return maxPower;
	}
	
	public void setMaxPower(double maxPower) {
		this.maxPower = maxPower;
	}
	
	public double getMaxTotalPower() {
		return maxTotalPower;
	}
	
	public void setMaxTotalPower(double maxTotalPower) {
		this.maxTotalPower = maxTotalPower;
	}
	
	public boolean isDisableFixedFreqMode() {
		return disableFixedFreqMode;
	}
	
	public void setDisableFixedFreqMode(boolean disableFixedFreqMode) {
		this.disableFixedFreqMode = disableFixedFreqMode;
	}

	@Override
	public String toString() {
		return "UHFRegion [name=" + name + ", maxPower=" + maxPower + ", maxTotalPower=" + maxTotalPower
				+ ", disableFixedFreqMode=" + disableFixedFreqMode + "]";
	}
	
}
