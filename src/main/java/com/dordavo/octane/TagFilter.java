/*
 * Holds the settings of one tag filter (a mask string, a bit pointer, a bit count, a memory bank
 * and a filter operation), each read and written through a plain getter and setter.
 */
package com.dordavo.octane;

public class TagFilter {
	private String TagMask;
	private int BitPointer;
	private long BitCount;
	private MemoryBank MemoryBank;
	/**
	 * Fields stay null or zero until set, and no setter checks its value.
	 */
	private TagFilterOp FilterOp;

	public String getTagMask() {
		return TagMask;
	}

	public void setTagMask(String tagMask) {
		TagMask = tagMask;
	}

	public int getBitPointer() {
		return BitPointer;
	}

	public void setBitPointer(int bitPointer) {
		BitPointer = bitPointer;
	}

	public long getBitCount() {
		return BitCount;
	}

	public void setBitCount(long bitCount) {
		BitCount = bitCount;
	}

	public MemoryBank getMemoryBank() {
		return MemoryBank;
	}

	public void setMemoryBank(MemoryBank memoryBank) {
		MemoryBank = memoryBank;
	}

	public TagFilterOp getFilterOp() {
		return FilterOp;
	}

	public void setFilterOp(TagFilterOp filterOp) {
		FilterOp = filterOp;
	}
}
