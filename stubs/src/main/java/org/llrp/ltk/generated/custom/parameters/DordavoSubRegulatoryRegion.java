// Stands in for the reader vendor's LLRP extension (Dordavo): the reader's sub-regulatory region.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoSubRegulatoryRegion extends DordavoCustomParameter {

    private UnsignedShort regulatoryRegion;

    public DordavoSubRegulatoryRegion() {
        super(DordavoSubtypes.DordavoSubRegulatoryRegion);
    }

    @Override
    protected void fields(DordavoFields f) {
        regulatoryRegion = f.u16(regulatoryRegion);
    }

    public UnsignedShort getRegulatoryRegion() {
        return regulatoryRegion;
    }

    public void setRegulatoryRegion(UnsignedShort regulatoryRegion) {
        this.regulatoryRegion = regulatoryRegion;
    }
}
