/*
 * Maps the seven outcomes of a tag write to integer codes 0 to 6, and maps those codes back to
 * constants through a lookup table.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a tag write or block write operation (values of the LLRP C1G2WriteOpSpecResult).
 */
public enum WriteResultStatus {
    Success(0),
    TagMemoryOverrunError(1),
    TagMemoryLockedError(2),
    InsufficientPower(3),
    NonspecificTagError(4),
    NoResponseFromTag(5),
    NonspecificReaderError(6);

    private final int value;

    private static Map<Integer, WriteResultStatus> map = new HashMap<Integer, WriteResultStatus>();
    static {
        for (WriteResultStatus v : WriteResultStatus.values()) {
            map.put(v.value, v);
        }
    }

    WriteResultStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code outside 0 to 6, such as 7.
     */
    public static WriteResultStatus valueOf(int value) {
        return map.get(value);
    }

    public int getValue() {
        return value;
    }
}
