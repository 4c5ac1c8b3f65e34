/*
 * Maps QT get-config outcomes to codes 0 to 4, with Success at 0; valueOf(int) returns null for
 * any other code.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum QtGetConfigResultStatus {
    Success(0),
    /**
     * This enum has no InsufficientPower entry, so NonspecificTagError is 1 here but 2 in
     * QtSetConfigResultStatus.
     */
    NonspecificTagError(1),
    NoResponseFromTag(2),
    NonspecificReaderError(3),
    IncorrectPasswordError(4);

    private static Map<Integer, QtGetConfigResultStatus> map = new HashMap<Integer, QtGetConfigResultStatus>();
    static {
        for (QtGetConfigResultStatus qtGetConfigResultStatus : QtGetConfigResultStatus.values()) {
            map.put(qtGetConfigResultStatus.value, qtGetConfigResultStatus);
        }
    }

    private final int value;
    QtGetConfigResultStatus(int value){
        this.value=value;
    }

    public static QtGetConfigResultStatus valueOf(int qtGetConfigResultStatusValue) {
        return map.get(qtGetConfigResultStatusValue);
    }

    public int getValue() {
        return value;
    }
}
