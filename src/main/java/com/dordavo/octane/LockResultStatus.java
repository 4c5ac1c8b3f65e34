/*
 * Maps lock outcomes to codes 0 to 4, with Success at 0; valueOf(int) returns null for an
 * unmatched code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum LockResultStatus {
    Success(0),
    InsufficientPower(1),
    NonspecificTagError(2),
    NoResponseFromTag(3),
    NonspecificReaderError(4);

    private final int value;

    private static Map<Integer, LockResultStatus> map = new HashMap<Integer, LockResultStatus>();
    static {
        for (LockResultStatus lockResultStatusEnum : LockResultStatus.values()) {
            map.put(lockResultStatusEnum.value, lockResultStatusEnum);
        }
    }

    /**
     * Constants are built before the static map exists, so registration happens in the static
     * block, not here.
     */
    LockResultStatus(int value) {
        this.value = value;
    }

    public static LockResultStatus valueOf(int lockResultStatusValue) {
        return map.get(lockResultStatusValue);
    }

    public int getValue() {
        return value;
    }
}
