/*
 * Pairs each auto-start mode with a fixed integer code; the static block fills a lookup map from
 * values() so codes convert back.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum AutoStartMode
{
    None(0),
    Immediate(1),
    Periodic(2),
    GpiTrigger(3);
    
    private final int value;
    private static Map<Integer, AutoStartMode> map = new HashMap<Integer, AutoStartMode>();

    private AutoStartMode(int autoStartModeValue)
    {
        value = autoStartModeValue;
    }

    static
    {
        for (AutoStartMode autoStartMode : AutoStartMode.values())
        {
            map.put(autoStartMode.value, autoStartMode);
        }
    }

    /**
     * Returns null for an unmapped code such as 4, rather than throwing.
     */
    public static AutoStartMode valueOf(int autoStartModeValue)
    {
        return map.get(autoStartModeValue);
    }

    public int getValue()
    {
        return value;
    }
}
