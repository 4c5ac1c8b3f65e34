// Stands in for the reader vendor's LLRP extension (Dordavo): the switch for the Doppler frequency in tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoRFDopplerFrequencyMode;

public class DordavoEnableRFDopplerFrequency extends DordavoCustomParameter {

    private DordavoRFDopplerFrequencyMode rFDopplerFrequencyMode;

    public DordavoEnableRFDopplerFrequency() {
        super(DordavoSubtypes.DordavoEnableRFDopplerFrequency);
    }

    @Override
    protected void fields(DordavoFields f) {
        rFDopplerFrequencyMode = f.u16(rFDopplerFrequencyMode, DordavoRFDopplerFrequencyMode::new);
    }

    public DordavoRFDopplerFrequencyMode getRFDopplerFrequencyMode() {
        return rFDopplerFrequencyMode;
    }

    public void setRFDopplerFrequencyMode(DordavoRFDopplerFrequencyMode rFDopplerFrequencyMode) {
        this.rFDopplerFrequencyMode = rFDopplerFrequencyMode;
    }
}
