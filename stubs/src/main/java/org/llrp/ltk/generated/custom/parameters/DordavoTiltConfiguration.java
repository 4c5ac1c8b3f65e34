// Stands in for the reader vendor's LLRP extension (Dordavo): the reader's tilt.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.SignedInteger;

public class DordavoTiltConfiguration extends DordavoCustomParameter {

    private SignedInteger xAxis;
    private SignedInteger yAxis;

    public DordavoTiltConfiguration() {
        super(DordavoSubtypes.DordavoTiltConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        xAxis = f.s32(xAxis);
        yAxis = f.s32(yAxis);
    }

    public SignedInteger getXAxis() {
        return xAxis;
    }

    public void setXAxis(SignedInteger xAxis) {
        this.xAxis = xAxis;
    }

    public SignedInteger getYAxis() {
        return yAxis;
    }

    public void setYAxis(SignedInteger yAxis) {
        this.yAxis = yAxis;
    }
}
