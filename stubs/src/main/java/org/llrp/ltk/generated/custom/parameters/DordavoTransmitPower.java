// Stands in for the reader vendor's LLRP extension (Dordavo): a transmit power index.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoTransmitPower extends DordavoCustomParameter {

    private UnsignedShort transmitPower;

    public DordavoTransmitPower() {
        super(DordavoSubtypes.DordavoTransmitPower);
    }

    @Override
    protected void fields(DordavoFields f) {
        transmitPower = f.u16(transmitPower);
    }

    public UnsignedShort getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(UnsignedShort transmitPower) {
        this.transmitPower = transmitPower;
    }
}
