/*
 * Serializable holder for one tag-filter rule: a prefix to scan for, a prefix to replace and its
 * replacement text, an RSSI offset and a container-tag flag. The class only stores these values;
 * it applies no filtering itself.
 */
package com.jalrovik.dtos;

import java.io.Serializable;

public class UHFTagFilter implements Serializable {

	private String scanPrefixFilter;
	private String replacePrefixFilter;
	private String replaceWith;
	private double rssiOffset;
	private boolean containerTag;

	/**
	 * Explicit no-argument constructor; every string starts null, the offset 0.0 and the flag
	 * false until set.
	 */
	public UHFTagFilter(){}

	public String getScanPrefixFilter() {
		return scanPrefixFilter;
	}
	
	public void setScanPrefixFilter(String scanPrefixFilter) {
		this.scanPrefixFilter = scanPrefixFilter;
	}
	
	public String getReplacePrefixFilter() {
		return replacePrefixFilter;
	}
	
	public void setReplacePrefixFilter(String replacePrefixFilter) {
		this.replacePrefixFilter = replacePrefixFilter;
	}
	
	public String getReplaceWith() {
		return replaceWith;
	}
	
	public void setReplaceWith(String replaceWith) {
		this.replaceWith = replaceWith;
	}
	
	public double getRssiOffset() {
		return rssiOffset;
	}
	
	public void setRssiOffset(double rssiOffset) {
		this.rssiOffset = rssiOffset;
	}
	
	public boolean isContainerTag() {
		return containerTag;
	}

	public void setContainerTag(boolean containerTag) {
		this.containerTag = containerTag;
	}

	@Override
	public String toString() {
		// Null strings are printed as "null", so an unset rule is still printable.
		return "UHFTagFilter [scanPrefixFilter=" + scanPrefixFilter + ", replacePrefixFilter=" + replacePrefixFilter
				+ ", replaceWith=" + replaceWith + ", rssiOffset=" + rssiOffset + ", containerTag=" + containerTag
				+ "]";
	}
	
}
