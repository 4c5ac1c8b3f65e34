// Stands in for the reader vendor's LLRP extension (Dordavo): the reader's temperature.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.SignedShort;

public class DordavoReaderTemperature extends DordavoCustomParameter {

    private SignedShort temperature;

    public DordavoReaderTemperature() {
        super(DordavoSubtypes.DordavoReaderTemperature);
    }

    @Override
    protected void fields(DordavoFields f) {
        temperature = f.s16(temperature);
    }

    public SignedShort getTemperature() {
        return temperature;
    }

    public void setTemperature(SignedShort temperature) {
        this.temperature = temperature;
    }
}
