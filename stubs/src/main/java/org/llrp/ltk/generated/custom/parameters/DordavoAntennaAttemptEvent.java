// Stands in for the reader vendor's LLRP extension (Dordavo): an antenna attempt event.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoAntennaAttemptEvent extends DordavoCustomParameter {

    private UnsignedShort antennaID;

    public DordavoAntennaAttemptEvent() {
        super(DordavoSubtypes.DordavoAntennaAttemptEvent);
    }

    @Override
    protected void fields(DordavoFields f) {
        antennaID = f.u16(antennaID);
    }

    public UnsignedShort getAntennaID() {
        return antennaID;
    }

    public void setAntennaID(UnsignedShort antennaID) {
        this.antennaID = antennaID;
    }
}
