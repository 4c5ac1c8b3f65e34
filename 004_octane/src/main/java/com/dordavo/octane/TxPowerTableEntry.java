package com.dordavo.octane;

import org.llrp.ltk.types.UnsignedShort;

/**
 * 
 * Represents one entry in the reader's transmit power table.
 * 
 */

public class TxPowerTableEntry {
	public UnsignedShort Index;
	public double Dbm;
}
