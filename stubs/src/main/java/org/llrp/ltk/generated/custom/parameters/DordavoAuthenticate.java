// Stands in for the reader vendor's LLRP extension (Dordavo): an authenticate operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.UnsignedByte;

public class DordavoAuthenticate extends DordavoAccessOpSpec {

    private Bit sendRep;
    private Bit incRepLen;
    private UnsignedByte cSI;
    private BitArray_HEX message;

    public DordavoAuthenticate() {
        super(DordavoSubtypes.DordavoAuthenticate);
    }

    @Override
    protected void fields(DordavoFields f) {
        super.fields(f);
        sendRep = f.bit(sendRep);
        incRepLen = f.bit(incRepLen);
        cSI = f.u8(cSI);
        message = f.bitArrayHex(message);
    }

    public void setSendRep(Bit sendRep) {
        this.sendRep = sendRep;
    }

    public void setIncRepLen(Bit incRepLen) {
        this.incRepLen = incRepLen;
    }

    public UnsignedByte getCSI() {
        return cSI;
    }

    public void setCSI(UnsignedByte cSI) {
        this.cSI = cSI;
    }

    public BitArray_HEX getMessage() {
        return message;
    }

    public void setMessage(BitArray_HEX message) {
        this.message = message;
    }
}
