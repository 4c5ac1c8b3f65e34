// Stands in for the reader vendor's LLRP extension (Dordavo): the transmit power of a tag report.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoTxPower extends DordavoCustomParameter {

    private UnsignedShort txPower;

    public DordavoTxPower() {
        super(DordavoSubtypes.DordavoTxPower);
    }

    @Override
    protected void fields(DordavoFields f) {
        txPower = f.u16(txPower);
    }

    public UnsignedShort getTxPower() {
        return txPower;
    }

    public void setTxPower(UnsignedShort txPower) {
        this.txPower = txPower;
    }
}
