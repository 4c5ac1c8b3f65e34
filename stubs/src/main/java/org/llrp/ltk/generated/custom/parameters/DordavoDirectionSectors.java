// Stands in for the reader vendor's LLRP extension (Dordavo): the enabled direction sectors.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShortArray;

public class DordavoDirectionSectors extends DordavoCustomParameter {

    private UnsignedShortArray enabledSectorIDs;

    public DordavoDirectionSectors() {
        super(DordavoSubtypes.DordavoDirectionSectors);
    }

    @Override
    protected void fields(DordavoFields f) {
        enabledSectorIDs = f.u16Array(enabledSectorIDs);
    }

    public UnsignedShortArray getEnabledSectorIDs() {
        return enabledSectorIDs;
    }

    public void setEnabledSectorIDs(UnsignedShortArray enabledSectorIDs) {
        this.enabledSectorIDs = enabledSectorIDs;
    }
}
