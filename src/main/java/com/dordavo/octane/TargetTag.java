package com.dordavo.octane;

/**
 * Selects the tags a TagOpSequence is applied to: the tag memory at BitPointer
 * of MemoryBank must match Data (hex) under Mask (hex; null masks every bit of Data).
 */
public class TargetTag {
    /**
     * Defaults are the EPC bank from bit 0 with empty Data. Mask stays null, which masks every bit
     * of Data.
     */
    private MemoryBank memoryBank = MemoryBank.Epc;
    private short bitPointer;
    private String data = "";
    private String mask;

    public MemoryBank getMemoryBank() {
        return memoryBank;
    }

    public void setMemoryBank(MemoryBank memoryBank) {
        this.memoryBank = memoryBank;
    }

    public short getBitPointer() {
        return bitPointer;
    }

    /**
     * Counted in bits. Being a short, it cannot exceed 32767.
     */
    public void setBitPointer(short bitPointer) {
        this.bitPointer = bitPointer;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
