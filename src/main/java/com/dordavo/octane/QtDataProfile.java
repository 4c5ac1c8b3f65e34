package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * This signifies the Gen2 data profile used with the QT command.
 */
public enum QtDataProfile
{

    /**
     *     Unknown signifies the configuration of the tag is unknown.
     */
    Unknown(0),

    Private(1),

    Public(2);

    private final int value;

    private static Map<Integer, QtDataProfile> map = new HashMap<Integer, QtDataProfile>();
    static {
        for (QtDataProfile qtDataProfile : QtDataProfile.values()) {
            map.put(qtDataProfile.value, qtDataProfile);
        }
    }

    QtDataProfile(int value){
        this.value=value;
    }

    /**
     * Returns null for an unmatched code rather than Unknown; Unknown is only what code 0 maps to.
     */
    public static QtDataProfile valueOf(int qtDataProfileValue) {
        return map.get(qtDataProfileValue);
    }

    public int getValue() {
        return value;
    }
}
