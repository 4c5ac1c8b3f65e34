// Stands in for the reader vendor's LLRP extension (Dordavo): a block permalock operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class DordavoBlockPermalock extends DordavoAccessOpSpec {

    private TwoBitField mB;
    private UnsignedShort blockPointer;
    private UnsignedShortArray_HEX blockMask;

    public DordavoBlockPermalock() {
        super(DordavoSubtypes.DordavoBlockPermalock);
    }

    @Override
    protected void fields(DordavoFields f) {
        super.fields(f);
        mB = f.twoBits(mB);
        blockPointer = f.u16(blockPointer);
        blockMask = f.u16ArrayHex(blockMask);
    }

    /**
     * MB can be set but not read back in this stub, unlike the LTK-generated classes, which give
     * every field a getter.
     */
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
