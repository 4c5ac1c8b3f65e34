// Stands in for the reader vendor's LLRP extension (Dordavo): the XPC words of a reported tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class DordavoXPCWords extends DordavoCustomParameter {

    private UnsignedShortArray_HEX xPCWords;

    public DordavoXPCWords() {
        super(DordavoSubtypes.DordavoXPCWords);
    }

    @Override
    protected void fields(DordavoFields f) {
        xPCWords = f.u16ArrayHex(xPCWords);
    }

    public UnsignedShortArray_HEX getXPCWords() {
        return xPCWords;
    }

    public void setXPCWords(UnsignedShortArray_HEX xPCWords) {
        this.xPCWords = xPCWords;
    }
}
