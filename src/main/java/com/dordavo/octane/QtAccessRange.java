/*
 * Maps QT access ranges to codes 0 to 2, with Unknown at 0; valueOf(int) returns null, not
 * Unknown, for any other code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum QtAccessRange
{
    Unknown(0),
    NormalRange(1),
    ShortRange(2);

    private final int value;

    /**
     * Filled by the static block below, which must come after this declaration.
     */
    private static Map<Integer, QtAccessRange> map = new HashMap<Integer, QtAccessRange>();
    static {
        for (QtAccessRange qtAccessRange : QtAccessRange.values()) {
            map.put(qtAccessRange.value, qtAccessRange);
        }
    }

    QtAccessRange(int value){
        this.value=value;
    }

    public static QtAccessRange valueOf(int qtAccessRangeValue) {
        return map.get(qtAccessRangeValue);
    }

    public int getValue() {
        return value;
    }
}
