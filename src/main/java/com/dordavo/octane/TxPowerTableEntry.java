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

	public TxPowerTableEntry() {
	}

	/**
	 * Index is rebuilt from its short value. A null other leaves Index null and Dbm 0.
	 */
	public TxPowerTableEntry(TxPowerTableEntry other) {
		if (other != null) {
			this.Index = other.Index != null ? new UnsignedShort(other.Index.toShort()) : null;
			this.Dbm = other.Dbm;
		}
	}
}
