package com.dordavo.octane;

import org.llrp.ltk.types.UnsignedShort;

/**
 * Contains a single entry of the receive sensitivity table.
 * */
public class RxSensitivityTableEntry {

    public UnsignedShort Index;

    public double Dbm;
}
