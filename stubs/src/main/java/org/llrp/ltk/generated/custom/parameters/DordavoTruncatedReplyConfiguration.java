// Stands in for the reader vendor's LLRP extension (Dordavo): the truncated reply settings.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoTruncatedReplyConfiguration extends DordavoCustomParameter {

    private Bit gen2v2TagsOnly;
    private UnsignedByte ePCLength;
    private UnsignedShort pointer;
    private BitArray_HEX tagMask;

    public DordavoTruncatedReplyConfiguration() {
        super(DordavoSubtypes.DordavoTruncatedReplyConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        gen2v2TagsOnly = f.bit(gen2v2TagsOnly);
        ePCLength = f.u8(ePCLength);
        pointer = f.u16(pointer);
        tagMask = f.bitArrayHex(tagMask);
    }

    public Bit getGen2v2TagsOnly() {
        return gen2v2TagsOnly;
    }

    public void setGen2v2TagsOnly(Bit gen2v2TagsOnly) {
        this.gen2v2TagsOnly = gen2v2TagsOnly;
    }

    public UnsignedByte getEPCLength() {
        return ePCLength;
    }

    public void setEPCLength(UnsignedByte ePCLength) {
        this.ePCLength = ePCLength;
    }

    public UnsignedShort getPointer() {
        return pointer;
    }

    public void setPointer(UnsignedShort pointer) {
        this.pointer = pointer;
    }

    public BitArray_HEX getTagMask() {
        return tagMask;
    }

    public void setTagMask(BitArray_HEX tagMask) {
        this.tagMask = tagMask;
    }
}
