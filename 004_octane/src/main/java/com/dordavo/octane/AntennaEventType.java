package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum AntennaEventType {

	AntennaDisconnected(0),
	AntennaConnected(1);
	
	private final int value;
	
	private static Map<Integer, AntennaEventType> map;
	
	static {
		map = new HashMap<Integer, AntennaEventType>();
		
		for (AntennaEventType antennaEventType : AntennaEventType.values()) {
			map.put(antennaEventType.value, antennaEventType);
		}
	}

	AntennaEventType(int value) {
		this.value = value;
	}

	public static AntennaEventType valueOf(int antennaEventTypeValue) {
		return map.get(antennaEventTypeValue);
	}	
	
	public int getValue() {
		return value;
	}
}
