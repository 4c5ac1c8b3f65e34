package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum LocationReportType {

    /**
     *  ENTRY indicates a tag has entered the location report zone.
     */
    Entry(0),

    /**
     *  Regular LOCATION parameter.
     */
    Update(1),

    /**
     *         This indicates a tag has exited the location report zone.
     */
    Exit(2);

	private final int value;

	/**
	 * Filled once from values() when the class loads.
	 */
	private static Map<Integer, LocationReportType> map = new HashMap<Integer, LocationReportType>();
	static {
		for (LocationReportType locationReportType : LocationReportType.values()) {
			map.put(locationReportType.value, locationReportType);
		}
	}

    LocationReportType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire code to its constant, returning null rather than throwing for codes outside 0 to
     * 2.
     */
    public static LocationReportType valueOf(int locationReportTypeValue) {
        return map.get(locationReportTypeValue);
    }

    public int getValue() {
        return value;
    }

}
