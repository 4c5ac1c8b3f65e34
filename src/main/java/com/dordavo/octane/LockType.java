/*
 * Maps lock actions, from None at 0 to PermaLocked at 4, to integer codes and back.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum LockType {
    None(0),
    Unlocked(1),
    Locked(2),
    PermaUnlocked(3),
    PermaLocked(4);

    private static Map<Integer, LockType> map = new HashMap<Integer, LockType>();

    static {
        for (LockType lockType : LockType.values()) {
            map.put(lockType.value, lockType);
        }
    }

    private final int value;

    LockType(int value) {
        this.value = value;
    }

    /**
     * Returns null, not None, for a code outside 0 to 4.
     */
    public static LockType valueOf(int lockTypeValue) {
        return map.get(lockTypeValue);
    }

    public int getValue() {
        return value;
    }
}
