package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Lock action applied to a tag memory area; the values are the LLRP C1G2LockPrivilege values, None is never sent.
 */
public enum TagLockState {
    Lock(0),
    Permalock(1),
    Permaunlock(2),
    Unlock(3),
    None(4);

    private final int value;

    /**
     * Reverse lookup from value to constant, filled once when the enum class loads.
     */
    private static Map<Integer, TagLockState> map = new HashMap<Integer, TagLockState>();
    static {
        for (TagLockState v : TagLockState.values()) {
            map.put(v.value, v);
        }
    }

    TagLockState(int value) {
        this.value = value;
    }

    /**
     * Returns null for any value outside 0 to 4, because the map holds only those keys.
     */
    public static TagLockState valueOf(int value) {
        return map.get(value);
    }

    public int getValue() {
        return value;
    }
}
