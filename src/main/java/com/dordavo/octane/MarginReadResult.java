/*
 * Maps margin-read outcomes to codes 0 to 8, with Success at 0; valueOf(int) returns null for any
 * other code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum MarginReadResult {
    Success(0),
    Failure(1),
    InsufficientPower(2),
    NonspecificTagError(3),
    NoResponseFromTag(4),
    NonspecificReaderError(5),
    IncorrectPasswordError(6),
    TagMemoryOverrunError(7),
    TagMemoryLockedError(8);

    private static Map<Integer, MarginReadResult> map = new HashMap<Integer, MarginReadResult>();
    static {
        for (MarginReadResult marginReadResult : MarginReadResult.values()) {
            map.put(marginReadResult.value, marginReadResult);
        }
    }

    private final int value;
    MarginReadResult(int value){
        this.value=value;
    }

    /**
     * Codes differ from those in other status enums: for example, InsufficientPower is 2 here but
     * 1 in LockResultStatus.
     */
    public static MarginReadResult valueOf(int marginReadResultValue) {
        return map.get(marginReadResultValue);
    }

    public int getValue() {
        return value;
    }
}
