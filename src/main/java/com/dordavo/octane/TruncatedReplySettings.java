/*
 * Holds the truncated reply settings with defaults of disabled, all tags, an EPC length of 0, an
 * empty tag mask and the EPC bit pointer. Callers read and write them through getters and setters
 * that have no checks.
 */
package com.dordavo.octane;

/**
 * Settings of the Gen2v2 truncated reply feature.
 */
public class TruncatedReplySettings {
    /**
     * The flags are boxed Boolean, so null can be stored. Unboxing a null getter result throws
     * NullPointerException.
     */
    private Boolean IsEnabled = false;
    private Boolean Gen2v2TagsOnly = false;
    private byte EpcLengthInWords;
    private String TagMask = "";
    private short BitPointer = BitPointers.Epc;

    public Boolean getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(Boolean IsEnabled) {
        this.IsEnabled = IsEnabled;
    }

    public Boolean getGen2v2TagsOnly() {
        return Gen2v2TagsOnly;
    }

    public void setGen2v2TagsOnly(Boolean Gen2v2TagsOnly) {
        this.Gen2v2TagsOnly = Gen2v2TagsOnly;
    }

    public byte getEpcLengthInWords() {
        return EpcLengthInWords;
    }

    public void setEpcLengthInWords(byte EpcLengthInWords) {
        this.EpcLengthInWords = EpcLengthInWords;
    }

    public String getTagMask() {
        return TagMask;
    }

    public void setTagMask(String TagMask) {
        this.TagMask = TagMask;
    }

    public short getBitPointer() {
        return BitPointer;
    }

    public void setBitPointer(short BitPointer) {
        this.BitPointer = BitPointer;
    }
}
