/*
 * Maps QT set-config outcomes to codes 0 to 5, with Success at 0; valueOf(int) returns null for
 * any other code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum QtSetConfigResultStatus {
    Success(0),
    InsufficientPower(1),
    NonspecificTagError(2),
    NoResponseFromTag(3),
    NonspecificReaderError(4),
    /**
     * IncorrectPasswordError is 5 here but 4 in QtGetConfigResultStatus, because this enum adds
     * InsufficientPower at 1.
     */
    IncorrectPasswordError(5);

    /**
     * Filled once at class load by the static block below.
     */
    private static Map<Integer, QtSetConfigResultStatus> map = new HashMap<Integer, QtSetConfigResultStatus>();
    static {
        for (QtSetConfigResultStatus qtSetConfigResultStatus : QtSetConfigResultStatus.values()) {
            map.put(qtSetConfigResultStatus.value, qtSetConfigResultStatus);
        }
    }

    private final int value;
    QtSetConfigResultStatus(int value){
        this.value=value;
    }

    public static QtSetConfigResultStatus valueOf(int qtSetConfigResultStatusValue) {
        return map.get(qtSetConfigResultStatusValue);
    }

    public int getValue() {
        return value;
    }
}
