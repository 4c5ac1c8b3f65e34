/*
 * Maps the three direction report kinds to the custom LLRP enumeration codes 0, 1 and 2, and back
 * again. Each constant wraps a DordavoDirectionReportType built in its constructor. The static
 * block then indexes every constant by that wrapped integer so that valueOf(int) can find it.
 */
package com.dordavo.octane;

import java.util.HashMap;
import java.util.Map;

import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionReportType;

/**
 * Type of direction report.
 */
public enum DirectionReportType {
    ENTRY_REPORT(0),
    UPDATE_REPORT(1),
    EXIT_REPORT(2);

    DirectionReportType(int reportType) {
        this.dordavoDirectionReportType = new DordavoDirectionReportType(reportType);
    }

    public DordavoDirectionReportType toDordavoDirectionReportType() {
        return dordavoDirectionReportType;
    }

    /**
     * Looks the code up in the map, so valueOf(1) gives UPDATE_REPORT and an unknown code such as
     * 5 gives null.
     */
    public static DirectionReportType valueOf(int directionReportTypeValue) {
        return  map.get(directionReportTypeValue);
    }

    public String toString() {
        String reportTypeString = "";
        switch (this) {
            case ENTRY_REPORT:
                reportTypeString = "ENTRY_REPORT";
                break;
            case UPDATE_REPORT:
                reportTypeString = "UPDATE_REPORT";
                break;
            case EXIT_REPORT:
                reportTypeString = "EXIT_REPORT";
                break;
        }

        assert(!reportTypeString.isEmpty());

        return reportTypeString;
    }
    /**
     * Filled in the static block below, which runs after all constants exist, because enum
     * constants are initialised before other static fields.
     */
    private static Map<Integer, DirectionReportType> map = new HashMap<>();
    static {
        for (DirectionReportType directionReportType : DirectionReportType.values())
            map.put(directionReportType.toDordavoDirectionReportType().toInteger(), directionReportType);
    }

    private final DordavoDirectionReportType dordavoDirectionReportType;

}
