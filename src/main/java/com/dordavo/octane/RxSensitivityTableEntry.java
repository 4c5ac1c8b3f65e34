package com.dordavo.octane;

import org.llrp.ltk.types.UnsignedShort;

/**
 * An entry in the DordavoSectorLinkControl parameter
 *
 */
public class RxSensitivityTableEntry {

    /**
     * The index of the entry
     */
    public UnsignedShort Index;

    /**
     * The RX Sensitivity in DBm
     */
    public double Dbm;

    public RxSensitivityTableEntry() {
    }

    /**
     * A null source leaves Index null and Dbm 0; otherwise Index is copied into a new
     * UnsignedShort.
     */
    public RxSensitivityTableEntry(RxSensitivityTableEntry other) {
        if (other != null) {
            this.Index = other.Index != null ? new UnsignedShort(other.Index.toShort()) : null;
            this.Dbm = other.Dbm;
        }
    }

}
