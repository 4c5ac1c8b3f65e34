// Stands in for the reader vendor's LLRP extension (Dordavo): a margin read operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class DordavoMarginRead extends DordavoAccessOpSpec {

    private TwoBitField mB;
    private UnsignedShort bitPointer;
    private UnsignedByte bitLength;
    private UnsignedShortArray_HEX mask;

    public DordavoMarginRead() {
        super(DordavoSubtypes.DordavoMarginRead);
    }

    @Override
    protected void fields(DordavoFields f) {
        super.fields(f);
        mB = f.twoBits(mB);
        bitPointer = f.u16(bitPointer);
        bitLength = f.u8(bitLength);
        mask = f.u16ArrayHex(mask);
    }

    public TwoBitField getMB() {
        return mB;
    }

    public void setMB(TwoBitField mB) {
        this.mB = mB;
    }

    public UnsignedShort getBitPointer() {
        return bitPointer;
    }

    public void setBitPointer(UnsignedShort bitPointer) {
        this.bitPointer = bitPointer;
    }

    public UnsignedByte getBitLength() {
        return bitLength;
    }

    public void setBitLength(UnsignedByte bitLength) {
        this.bitLength = bitLength;
    }

    public UnsignedShortArray_HEX getMask() {
        return mask;
    }

    public void setMask(UnsignedShortArray_HEX mask) {
        this.mask = mask;
    }
}
