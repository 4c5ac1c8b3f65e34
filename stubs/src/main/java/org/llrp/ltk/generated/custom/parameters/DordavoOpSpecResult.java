// Stands in for the reader vendor's LLRP extension (Dordavo): the base of its op-spec results.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.types.UnsignedShort;

/**
 * A Dordavo op-spec result: the op spec's ID and its result code, then the subclass's own fields.
 */
public abstract class DordavoOpSpecResult extends DordavoCustomParameter {

    private UnsignedShort opSpecID;
    private UnsignedShort result;

    protected DordavoOpSpecResult(int subtype) {
        super(subtype);
    }

    @Override
    protected void fields(DordavoFields f) {
        opSpecID = f.u16(opSpecID);
        result = f.u16(result);
    }

    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public UnsignedShort getResult() {
        return result;
    }

    public void setResult(UnsignedShort result) {
        this.result = result;
    }
}
