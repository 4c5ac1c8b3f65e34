// Stands in for the reader vendor's LLRP extension (Dordavo): the Dordavo content of tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoTagReportContentSelector extends DordavoCustomParameter {

    private DordavoEnableSerializedTID dordavoEnableSerializedTID;
    private DordavoEnableRFDopplerFrequency dordavoEnableRFDopplerFrequency;
    private DordavoEnableRFPhaseAngle dordavoEnableRFPhaseAngle;
    private DordavoEnablePeakRSSI dordavoEnablePeakRSSI;
    private DordavoEnableTxPower dordavoEnableTxPower;
    private DordavoEnableOptimizedRead dordavoEnableOptimizedRead;
    private DordavoEnableGPSCoordinates dordavoEnableGPSCoordinates;
    private DordavoEnableXPCWords dordavoEnableXPCWords;

    public DordavoTagReportContentSelector() {
        super(DordavoSubtypes.DordavoTagReportContentSelector);
    }

    @Override
    protected void fields(DordavoFields f) {
        dordavoEnableSerializedTID = f.param(dordavoEnableSerializedTID, DordavoEnableSerializedTID.class);
        dordavoEnableRFDopplerFrequency = f.param(dordavoEnableRFDopplerFrequency, DordavoEnableRFDopplerFrequency.class);
        dordavoEnableRFPhaseAngle = f.param(dordavoEnableRFPhaseAngle, DordavoEnableRFPhaseAngle.class);
        dordavoEnablePeakRSSI = f.param(dordavoEnablePeakRSSI, DordavoEnablePeakRSSI.class);
        dordavoEnableTxPower = f.param(dordavoEnableTxPower, DordavoEnableTxPower.class);
        dordavoEnableOptimizedRead = f.param(dordavoEnableOptimizedRead, DordavoEnableOptimizedRead.class);
        dordavoEnableGPSCoordinates = f.param(dordavoEnableGPSCoordinates, DordavoEnableGPSCoordinates.class);
        dordavoEnableXPCWords = f.param(dordavoEnableXPCWords, DordavoEnableXPCWords.class);
    }

    public DordavoEnableSerializedTID getDordavoEnableSerializedTID() {
        return dordavoEnableSerializedTID;
    }

    public void setDordavoEnableSerializedTID(DordavoEnableSerializedTID dordavoEnableSerializedTID) {
        this.dordavoEnableSerializedTID = dordavoEnableSerializedTID;
    }

    public DordavoEnableRFDopplerFrequency getDordavoEnableRFDopplerFrequency() {
        return dordavoEnableRFDopplerFrequency;
    }

    public void setDordavoEnableRFDopplerFrequency(DordavoEnableRFDopplerFrequency dordavoEnableRFDopplerFrequency) {
        this.dordavoEnableRFDopplerFrequency = dordavoEnableRFDopplerFrequency;
    }

    public DordavoEnableRFPhaseAngle getDordavoEnableRFPhaseAngle() {
        return dordavoEnableRFPhaseAngle;
    }

    public void setDordavoEnableRFPhaseAngle(DordavoEnableRFPhaseAngle dordavoEnableRFPhaseAngle) {
        this.dordavoEnableRFPhaseAngle = dordavoEnableRFPhaseAngle;
    }

    public DordavoEnablePeakRSSI getDordavoEnablePeakRSSI() {
        return dordavoEnablePeakRSSI;
    }

    public void setDordavoEnablePeakRSSI(DordavoEnablePeakRSSI dordavoEnablePeakRSSI) {
        this.dordavoEnablePeakRSSI = dordavoEnablePeakRSSI;
    }

    public DordavoEnableTxPower getDordavoEnableTxPower() {
        return dordavoEnableTxPower;
    }

    public void setDordavoEnableTxPower(DordavoEnableTxPower dordavoEnableTxPower) {
        this.dordavoEnableTxPower = dordavoEnableTxPower;
    }

    public DordavoEnableOptimizedRead getDordavoEnableOptimizedRead() {
        return dordavoEnableOptimizedRead;
    }

    public void setDordavoEnableOptimizedRead(DordavoEnableOptimizedRead dordavoEnableOptimizedRead) {
        this.dordavoEnableOptimizedRead = dordavoEnableOptimizedRead;
    }

    public DordavoEnableGPSCoordinates getDordavoEnableGPSCoordinates() {
        return dordavoEnableGPSCoordinates;
    }

    public void setDordavoEnableGPSCoordinates(DordavoEnableGPSCoordinates dordavoEnableGPSCoordinates) {
        this.dordavoEnableGPSCoordinates = dordavoEnableGPSCoordinates;
    }

    public DordavoEnableXPCWords getDordavoEnableXPCWords() {
        return dordavoEnableXPCWords;
    }

    public void setDordavoEnableXPCWords(DordavoEnableXPCWords dordavoEnableXPCWords) {
        this.dordavoEnableXPCWords = dordavoEnableXPCWords;
    }
}
