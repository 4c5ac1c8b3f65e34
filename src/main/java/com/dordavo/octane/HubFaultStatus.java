/*
 * Maps hub fault conditions to codes 0 through 8 and back, through a map built once when the class
 * loads; any other code returns null.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Fault status.
 *
 */
public enum HubFaultStatus {
    /**
     * No fault.
     */
    No_Fault (0),

    /**
     * RF power.
     */
    RF_Power (1),

    /**
     * One code per hub: hub N has code N + 1, so hub 3 is 4.
     */
    RF_Power_On_Hub_1 (2),
    RF_Power_On_Hub_2 (3),
    RF_Power_On_Hub_3 (4),
    RF_Power_On_Hub_4 (5),

    /**
     * Hub is not initialized.
     */
    No_Init (6),

    Serial_Overflow (7),

    /**
     * Disconnected.
     */
    Disconnected (8);

	private final int value;
    private static Map<Integer,HubFaultStatus> map = new HashMap();

    static{
        for (HubFaultStatus hubFaultStatus : HubFaultStatus.values()) {
            map.put(hubFaultStatus.value, hubFaultStatus);
        }
    }

    HubFaultStatus(int value) {
        this.value = value;
    }

    /**
     * Looks up by numeric code, for example 6 gives No_Init; this is separate from
     * valueOf(String), which matches by name.
     */
    public static HubFaultStatus valueOf(int HubFaultStatusValue) {
        return map.get(HubFaultStatusValue);
    }

    public int getValue() {
        return value;
    }
}
