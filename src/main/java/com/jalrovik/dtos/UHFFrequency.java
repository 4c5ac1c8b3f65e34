/*
 * Serializable value holder for one frequency channel entry: its channel index, an active flag and
 * the ID of the hop table it belongs to, each defaulting to 0 or false.
 */
package com.jalrovik.dtos;

import java.io.Serializable;

public class UHFFrequency implements Serializable {
	
	private int channelIndex;
	private boolean active;
	private int hopTableID;
	
	public int getChannelIndex() {
		return channelIndex;
	}
	
	public void setChannelIndex(int channelIndex) {
		this.channelIndex = channelIndex;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public int getHopTableID() {
		return hopTableID;
	}
	
	public void setHopTableID(int hopTableID) {
		this.hopTableID = hopTableID;
	}

	@Override
	public String toString() {
		return "UHFFrequency [channelIndex=" + channelIndex + ", active=" + active + ", hopTableID=" + hopTableID
				+ "]";
	}

}
