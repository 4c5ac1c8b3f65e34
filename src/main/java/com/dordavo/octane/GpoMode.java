package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * GPO modes (normal, or pulsed mode).
 *
 */
public enum GpoMode {
    /**
     * Output signal is updated to current value of the relevant data source.
     */
    Normal (0),

    /**
     * Output signal is pulsed when relevant data source change event
     * registers.
     * - If the current value of the data source is high, a low
     * pulse is generated for a configured pulse duration.
     * - If the current value of the data source is low, a high
     * pulse is generated for a configured pulse duration.
     */
    Pulsed (1),

    /**
     * This mode drives the signal high when the reader reports its entire
     * operational status as OPERATING and low for all other operational statuses.
     */
    ReaderOperationalStatus(2),

    /**
     * This mode drives the signal high when all LLRP client TCP sessions
     * report an expected keepalive within their expiration timeout and low
     * for all other client states.
     */
    LLRPConnectionStatus(3),

    /**
     * This mode drives the signal high when the reader reports a tag inventory
     * in its operational status and low for all other operational statuses.
     */
    ReaderInventoryStatus(4),

    /**
     * This mode drives the signal high when connectivity to the configured
     * network gateway is available and low when connectivity to the gateway
     * is not available.
     */
    NetworkConnectionStatus(5),

    /**
     * This mode drives the signal high when the reader reports at least one
     * tag seen in the last ReportEvidence property duration.
     * The signal is low for all other inventory conditions.
     */
    ReaderInventoryTagsStatus(6);

	private final int value;
    /**
     * Filled once from values() in the static block, keyed by each constant's code. Two constants
     * sharing a code would leave only the later one in the map.
     */
    private static Map<Integer,GpoMode> map = new HashMap();

    static{
        for (GpoMode gpoMode : GpoMode.values()) {
            map.put(gpoMode.value,gpoMode);
        }
    }

    /**
     * The code stored here is the key valueOf(int) looks up. Keep every code unique.
     */
    GpoMode(int value) {
        this.value = value;
    }

    /**
     * Overloads Enum.valueOf(String) with an int code. An unknown code returns null rather than
     * throwing, so callers must check for null.
     */
    public static GpoMode valueOf(int gpoModeValue) {
        return map.get(gpoModeValue);
    }

    public int getValue() {
        return value;
    }
}
