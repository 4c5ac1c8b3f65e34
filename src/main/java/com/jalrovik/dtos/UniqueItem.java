/*
 * Pairs a barcode with an RSSI offset and defines identity by the barcode alone, so hash-based
 * collections hold at most one item per barcode.
 */
package com.jalrovik.dtos;

import java.io.Serializable;

public class UniqueItem implements Serializable {

	private String barcode;
	private double rssiOffset;

	public UniqueItem(String barcode, double rssiOffset) {
		this.barcode = barcode;
		this.rssiOffset = rssiOffset;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public double getRssiOffset() {
		return rssiOffset;
	}

	public void setRssiOffset(double rssiOffset) {
		this.rssiOffset = rssiOffset;
	}

	@Override
	public String toString() {
		return "UniqueItem[barcode=" + barcode + ", rssiOffset=" + rssiOffset + "]";
	}
	
	@Override
	public boolean equals(Object otherUniqueItem) {
		if (otherUniqueItem == null)
			return false;

		if (!(otherUniqueItem instanceof UniqueItem)) 
			return false;
		
		UniqueItem uniqueItem = (UniqueItem)otherUniqueItem;
		return barcode.equals(uniqueItem.getBarcode());
	}
	
	@Override
	public int hashCode() {
		// Hashes only the barcode, matching equals; changing the barcode while the item is in a
		// HashSet leaves it under its old hash.
		return barcode.hashCode();
	}
		
	
}
