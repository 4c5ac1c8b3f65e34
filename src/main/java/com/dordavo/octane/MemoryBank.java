/*
 * Maps tag memory banks to codes 0 to 3; valueOf(int) returns null for any other code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum MemoryBank {
	Reserved(0),
	/**
	 * Epc is 1 here but 2 in LockMemoryBank, so the two numberings differ.
	 */
	Epc(1),
	Tid(2),
	User(3);

    private static Map<Integer, MemoryBank> map = new HashMap<Integer, MemoryBank>();
    static {
        for (MemoryBank memoryBank : MemoryBank.values()) {
            map.put(memoryBank.value, memoryBank);
        }
    }

    private final int value;
    MemoryBank(int value){
        this.value=value;
    }

    public static MemoryBank valueOf(int memoryBankValue) {
        return map.get(memoryBankValue);
    }

    public int getValue() {
        return value;
    }
}
