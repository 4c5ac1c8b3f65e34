// Stands in for the reader vendor's LLRP extension (Dordavo): the TID of a reported tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class DordavoSerializedTID extends DordavoCustomParameter {

    private UnsignedShortArray_HEX tID;

    public DordavoSerializedTID() {
        super(DordavoSubtypes.DordavoSerializedTID);
    }

    @Override
    protected void fields(DordavoFields f) {
        tID = f.u16ArrayHex(tID);
    }

    public UnsignedShortArray_HEX getTID() {
        return tID;
    }

    public void setTID(UnsignedShortArray_HEX tID) {
        this.tID = tID;
    }
}
