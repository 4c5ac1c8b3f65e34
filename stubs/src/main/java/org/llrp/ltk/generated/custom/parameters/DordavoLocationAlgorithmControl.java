// Stands in for the reader vendor's LLRP extension (Dordavo): the location algorithm control data.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedIntegerArray;

public class DordavoLocationAlgorithmControl extends DordavoCustomParameter {

    private UnsignedIntegerArray controlData;

    public DordavoLocationAlgorithmControl() {
        super(DordavoSubtypes.DordavoLocationAlgorithmControl);
    }

    @Override
    protected void fields(DordavoFields f) {
        controlData = f.u32Array(controlData);
    }

    public UnsignedIntegerArray getControlData() {
        return controlData;
    }

    public void setControlData(UnsignedIntegerArray controlData) {
        this.controlData = controlData;
    }
}
