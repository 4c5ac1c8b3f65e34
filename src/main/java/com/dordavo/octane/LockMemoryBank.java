/*
 * Maps lock memory banks to codes 0 to 4; valueOf(int) returns null for any other code.
 */
package com.dordavo.octane;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum LockMemoryBank implements Serializable {
    KillPassword(0),
    AccessPassword(1),
    Epc(2),
    Tid(3),
    User(4);

    /**
     * Filled by the static block below, which must stay after this declaration because static
     * initialisers run in textual order.
     */
    private static Map<Integer, LockMemoryBank> map = new HashMap<Integer, LockMemoryBank>();

    static {
        for (LockMemoryBank lockMemoryBank : LockMemoryBank.values()) {
            map.put(lockMemoryBank.value, lockMemoryBank);
        }
    }

    private final int value;

    LockMemoryBank(int value) {
        this.value = value;
    }

    public static LockMemoryBank valueOf(int lockMemoryBankValue) {
        return map.get(lockMemoryBankValue);
    }

    public int getValue() {
        return value;
    }
}
