// Stands in for the reader vendor's LLRP extension (Dordavo): a block permalock operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class DordavoBlockPermalock extends DordavoCustomParameter {

    private UnsignedShort opSpecID;
    private UnsignedInteger accessPassword;
    private TwoBitField mB;
    private UnsignedShort blockPointer;
    private UnsignedShortArray_HEX blockMask;

    public DordavoBlockPermalock() {
        super(DordavoSubtypes.DordavoBlockPermalock);
    }

    @Override
    protected void fields(DordavoFields f) {
        opSpecID = f.u16(opSpecID);
        accessPassword = f.u32(accessPassword);
        mB = f.twoBits(mB);
        blockPointer = f.u16(blockPointer);
        blockMask = f.u16ArrayHex(blockMask);
    }

    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public UnsignedInteger getAccessPassword() {
        return accessPassword;
    }

    public void setAccessPassword(UnsignedInteger accessPassword) {
        this.accessPassword = accessPassword;
    }

    public void setMB(TwoBitField mB) {
        this.mB = mB;
    }

    public UnsignedShort getBlockPointer() {
        return blockPointer;
    }

    public void setBlockPointer(UnsignedShort blockPointer) {
        this.blockPointer = blockPointer;
    }

    public UnsignedShortArray_HEX getBlockMask() {
        return blockMask;
    }

    public void setBlockMask(UnsignedShortArray_HEX blockMask) {
        this.blockMask = blockMask;
    }
}
