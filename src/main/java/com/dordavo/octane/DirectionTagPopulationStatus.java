package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionTagPopulationStatus;

/**
 * Status of tag population.
 */
public enum DirectionTagPopulationStatus {
    /** Population contains no reported overflows */
    OK(0),
    /** Reader has exceeded its internal tag limits; results may be inaccurate */
    SYSTEM_OVERFLOW(2),
    /** The first N tags were reported correctly; the rest were not. */
    USER_OVERFLOW(1);

    DirectionTagPopulationStatus(int populationStatus) {
        dordavoDirectionTagPopulationStatus = new DordavoDirectionTagPopulationStatus(populationStatus);
    }

    /**
     * Package-private; gives the wrapped value that serves as this constant's map key.
     */
    DordavoDirectionTagPopulationStatus toDordavoDirectionTagPopulationStatus() {
        return dordavoDirectionTagPopulationStatus;
    }


    /**
     * Looks up a status by its numeric value, not its declaration position. SYSTEM_OVERFLOW (2)
     * precedes USER_OVERFLOW (1), so ordinal() would not match. Unknown values return null.
     */
    public static DirectionTagPopulationStatus valueOf(int populationStatus) {
        return  map.get(populationStatus);
    }

    private static Map<Integer, DirectionTagPopulationStatus> map = new HashMap<>();

    static {
        for (DirectionTagPopulationStatus populationStatus : DirectionTagPopulationStatus.values())
            map.put(populationStatus.toDordavoDirectionTagPopulationStatus().toInteger(), populationStatus);
    }

    private final DordavoDirectionTagPopulationStatus dordavoDirectionTagPopulationStatus;
}
