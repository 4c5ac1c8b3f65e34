// Stands in for the reader vendor's LLRP extension (Dordavo): the Doppler frequency of a reported tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.SignedShort;

public class DordavoRFDopplerFrequency extends DordavoCustomParameter {

    private SignedShort dopplerFrequency;

    public DordavoRFDopplerFrequency() {
        super(DordavoSubtypes.DordavoRFDopplerFrequency);
    }

    @Override
    protected void fields(DordavoFields f) {
        dopplerFrequency = f.s16(dopplerFrequency);
    }

    public SignedShort getDopplerFrequency() {
        return dopplerFrequency;
    }

    public void setDopplerFrequency(SignedShort dopplerFrequency) {
        this.dopplerFrequency = dopplerFrequency;
    }
}
