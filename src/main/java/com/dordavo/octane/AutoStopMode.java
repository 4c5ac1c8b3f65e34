/*
 * Pairs each auto-stop mode with a fixed integer code; the static block fills a lookup map from
 * values() so codes convert back.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

public enum AutoStopMode
{
    None(0),
    Duration(1),
    GpiTrigger(2);

    private final int value;
    private static Map<Integer, AutoStopMode> map = new HashMap<Integer, AutoStopMode>();

    private AutoStopMode(int autoStopModeValue)
    {
        value = autoStopModeValue;
    }

    static
    {
        for (AutoStopMode autoStopMode : AutoStopMode.values())
        {
            map.put(autoStopMode.value, autoStopMode);
        }
    }

    /**
     * Returns null for an unmapped code such as 3, rather than throwing.
     */
    public static AutoStopMode valueOf(int autoStopModeValue)
    {
        return map.get(autoStopModeValue);
    }

    public int getValue()
    {
        return value;
    }
}
