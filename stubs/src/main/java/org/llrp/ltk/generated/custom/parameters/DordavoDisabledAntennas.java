// Stands in for the reader vendor's LLRP extension (Dordavo): the antennas left out of location.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShortArray;

public class DordavoDisabledAntennas extends DordavoCustomParameter {

    private UnsignedShortArray antennaIDs;

    public DordavoDisabledAntennas() {
        super(DordavoSubtypes.DordavoDisabledAntennas);
    }

    @Override
    protected void fields(DordavoFields f) {
        antennaIDs = f.u16Array(antennaIDs);
    }

    public UnsignedShortArray getAntennaIDs() {
        return antennaIDs;
    }

    public void setAntennaIDs(UnsignedShortArray antennaIDs) {
        this.antennaIDs = antennaIDs;
    }
}
