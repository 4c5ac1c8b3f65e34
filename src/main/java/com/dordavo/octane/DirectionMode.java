/*
 * Wraps each direction RF mode in an LLRP custom enumeration value built once per constant.
 */
package com.dordavo.octane;

import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionRFMode;

public enum DirectionMode {

    HighPerformance(1),
    /**
     * HighSensitivity sends 0 though it is declared second.
     */
    HighSensitivity(0);

    private final DordavoDirectionRFMode dordavoDirectionRFMode;

    DirectionMode(int directionRFMode) {
        this.dordavoDirectionRFMode = new DordavoDirectionRFMode(directionRFMode);
    }

    DordavoDirectionRFMode toDordavoDirectionRFMode() {
        return this.dordavoDirectionRFMode;
    }

}
