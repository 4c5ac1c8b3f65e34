/*
 * Wraps each field-of-view choice in an LLRP custom enumeration value built once per constant.
 */
package com.dordavo.octane;

import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionFieldOfView;

public enum DirectionFieldOfView {

    READER_SELECTED(0),
    /**
     * Codes differ from declaration order: NARROW sends 2, WIDE sends 1.
     */
    NARROW(2),
    WIDE(1);

    private final DordavoDirectionFieldOfView dordavoDirectionFieldOfView;

    DirectionFieldOfView(int directionFieldOfView) {
        this.dordavoDirectionFieldOfView = new DordavoDirectionFieldOfView(directionFieldOfView);
    }

    DordavoDirectionFieldOfView toDordavoDirectionFieldOfView() {
        return this.dordavoDirectionFieldOfView;
    }
}
