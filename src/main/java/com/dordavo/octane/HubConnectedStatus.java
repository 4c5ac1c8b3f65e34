/*
 * Maps hub connection states to numeric codes and back, through a map built once when the class
 * loads; valueOf(int) returns null for an unknown code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Connect status.
 *
 */
public enum HubConnectedStatus {
    /**
     * Unknown.
     */
    Unknown (0),

    /**
     * Disconnected.
     */
    Disconnected (1),

    /**
     * Connected.
     */
    Connected (2);

	private final int value;
    private static Map<Integer,HubConnectedStatus> map = new HashMap();

    static{
        for (HubConnectedStatus hubConnectedStatus : HubConnectedStatus.values()) {
            map.put(hubConnectedStatus.value, hubConnectedStatus);
        }
    }

    HubConnectedStatus(int value) {
        this.value = value;
    }

    /**
     * Looks up by code rather than by name, so 2 gives Connected, unlike the built-in
     * valueOf(String).
     */
    public static HubConnectedStatus valueOf(int HubConnectedStatusValue) {
        return map.get(HubConnectedStatusValue);
    }

    public int getValue() {
        return value;
    }
}
