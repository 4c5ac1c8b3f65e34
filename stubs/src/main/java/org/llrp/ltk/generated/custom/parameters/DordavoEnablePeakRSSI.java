// Stands in for the reader vendor's LLRP extension (Dordavo): the switch for the peak RSSI in tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoPeakRSSIMode;

public class DordavoEnablePeakRSSI extends DordavoCustomParameter {

    private DordavoPeakRSSIMode peakRSSIMode;

    public DordavoEnablePeakRSSI() {
        super(DordavoSubtypes.DordavoEnablePeakRSSI);
    }

    @Override
    protected void fields(DordavoFields f) {
        peakRSSIMode = f.u16(peakRSSIMode, DordavoPeakRSSIMode::new);
    }

    public DordavoPeakRSSIMode getPeakRSSIMode() {
        return peakRSSIMode;
    }

    public void setPeakRSSIMode(DordavoPeakRSSIMode peakRSSIMode) {
        this.peakRSSIMode = peakRSSIMode;
    }
}
