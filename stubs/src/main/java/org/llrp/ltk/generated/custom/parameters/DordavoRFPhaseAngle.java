// Stands in for the reader vendor's LLRP extension (Dordavo): the phase angle of a reported tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoRFPhaseAngle extends DordavoCustomParameter {

    private UnsignedShort phaseAngle;

    public DordavoRFPhaseAngle() {
        super(DordavoSubtypes.DordavoRFPhaseAngle);
    }

    @Override
    protected void fields(DordavoFields f) {
        phaseAngle = f.u16(phaseAngle);
    }

    public UnsignedShort getPhaseAngle() {
        return phaseAngle;
    }

    public void setPhaseAngle(UnsignedShort phaseAngle) {
        this.phaseAngle = phaseAngle;
    }
}
