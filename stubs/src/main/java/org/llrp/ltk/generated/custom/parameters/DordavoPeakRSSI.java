// Stands in for the reader vendor's LLRP extension (Dordavo): the peak RSSI of a reported tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.SignedShort;

public class DordavoPeakRSSI extends DordavoCustomParameter {

    private SignedShort rSSI;

    public DordavoPeakRSSI() {
        super(DordavoSubtypes.DordavoPeakRSSI);
    }

    @Override
    protected void fields(DordavoFields f) {
        rSSI = f.s16(rSSI);
    }

    public SignedShort getRSSI() {
        return rSSI;
    }

    public void setRSSI(SignedShort rSSI) {
        this.rSSI = rSSI;
    }
}
