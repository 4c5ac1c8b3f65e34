// Stands in for the reader vendor's LLRP extension (Dordavo): the switch for the phase angle in tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoRFPhaseAngleMode;

public class DordavoEnableRFPhaseAngle extends DordavoCustomParameter {

    private DordavoRFPhaseAngleMode rFPhaseAngleMode;

    public DordavoEnableRFPhaseAngle() {
        super(DordavoSubtypes.DordavoEnableRFPhaseAngle);
    }

    @Override
    protected void fields(DordavoFields f) {
        rFPhaseAngleMode = f.u16(rFPhaseAngleMode, DordavoRFPhaseAngleMode::new);
    }

    public DordavoRFPhaseAngleMode getRFPhaseAngleMode() {
        return rFPhaseAngleMode;
    }

    public void setRFPhaseAngleMode(DordavoRFPhaseAngleMode rFPhaseAngleMode) {
        this.rFPhaseAngleMode = rFPhaseAngleMode;
    }
}
