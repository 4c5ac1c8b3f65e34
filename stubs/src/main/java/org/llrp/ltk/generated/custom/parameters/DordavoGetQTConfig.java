// Stands in for the reader vendor's LLRP extension (Dordavo): a QT get operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoGetQTConfig extends DordavoCustomParameter {

    private UnsignedShort opSpecID;
    private UnsignedInteger accessPassword;

    public DordavoGetQTConfig() {
        super(DordavoSubtypes.DordavoGetQTConfig);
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
