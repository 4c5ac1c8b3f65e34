package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Tag kill results.
 *
 */
public enum KillResultStatus {
    /**
     * Success.
     */
    Success (0),

    /**
     * Zero Kill Password error.
     */
    ZeroKillPasswordError (1),

    /**
     * Insufficient tag power.
     */
    InsufficientPower (2),

    /**
     * Nonspecific Tag Error.
     */
    NonspecificTagError (3),

    /**
     * No response from Tag.
     */
    NoResponseFromTag (4),

    /**
     * Nonspecific Reader Error.
     */
    NonspecificReaderError (5);

	/**
	 * Codes differ from LockResultStatus. InsufficientPower is 2 here but 1 there, because 1 is
	 * ZeroKillPasswordError.
	 */
	private final int value;
    private static Map<Integer,KillResultStatus> map = new HashMap();

    static{
        for (KillResultStatus killResultStatus : KillResultStatus.values()) {
            map.put(killResultStatus.value,killResultStatus);
        }
    }

    KillResultStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for codes outside 0 to 5.
     */
    public static KillResultStatus valueOf(int KillResultStatusValue) {
        return map.get(KillResultStatusValue);
    }

    public int getValue() {
        return value;
    }
}
