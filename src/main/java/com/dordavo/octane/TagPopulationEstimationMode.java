/*
 * Maps the reader's three settings for tag population estimation to fixed integer codes, and back
 * again through a lookup table.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

/**
 * Use of the reader's tag population estimation algorithm; ReaderDefault sends no setting.
 */
public enum TagPopulationEstimationMode {
    Disabled(0),
    Enabled(1),
    ReaderDefault(2);

    private final int value;

    private static Map<Integer, TagPopulationEstimationMode> map = new HashMap<Integer, TagPopulationEstimationMode>();
    static {
        // The table is filled once, when the enum class is loaded, after every constant exists.
        for (TagPopulationEstimationMode v : TagPopulationEstimationMode.values()) {
            map.put(v.value, v);
        }
    }

    TagPopulationEstimationMode(int value) {
        this.value = value;
    }

    /**
     * Returns null for a code with no constant, such as 3. The enum's own valueOf(String) still
     * looks constants up by name.
     */
    public static TagPopulationEstimationMode valueOf(int value) {
        return map.get(value);
    }

    public int getValue() {
        return value;
    }
}
