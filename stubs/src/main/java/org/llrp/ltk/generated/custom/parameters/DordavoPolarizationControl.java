// Stands in for the reader vendor's LLRP extension (Dordavo): the polarization control switch.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.Bit;

public class DordavoPolarizationControl extends DordavoCustomParameter {

    private Bit polarizationControlEnabled;

    public DordavoPolarizationControl() {
        super(DordavoSubtypes.DordavoPolarizationControl);
    }

    @Override
    protected void fields(DordavoFields f) {
        polarizationControlEnabled = f.bit(polarizationControlEnabled);
    }

    public void setPolarizationControlEnabled(Bit polarizationControlEnabled) {
        this.polarizationControlEnabled = polarizationControlEnabled;
    }
}
