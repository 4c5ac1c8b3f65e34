// Stands in for the reader vendor's LLRP extension (Dordavo): the base of its access operations.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * A Dordavo access operation: its op spec ID and the tag's access password, then the subclass's own fields.
 */
public abstract class DordavoAccessOpSpec extends DordavoCustomParameter {

    private UnsignedShort opSpecID;
    private UnsignedInteger accessPassword;

    protected DordavoAccessOpSpec(int subtype) {
        super(subtype);
    }

    @Override
    protected void fields(DordavoFields f) {
        opSpecID = f.u16(opSpecID);
        accessPassword = f.u32(accessPassword);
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
}
