// Stands in for the reader vendor's LLRP extension (Dordavo): the low duty cycle settings.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoLowDutyCycleMode;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoLowDutyCycle extends DordavoCustomParameter {

    private DordavoLowDutyCycleMode lowDutyCycleMode;
    private UnsignedShort emptyFieldTimeout;
    private UnsignedShort fieldPingInterval;

    public DordavoLowDutyCycle() {
        super(DordavoSubtypes.DordavoLowDutyCycle);
    }

    @Override
    protected void fields(DordavoFields f) {
        lowDutyCycleMode = f.u16(lowDutyCycleMode, DordavoLowDutyCycleMode::new);
        emptyFieldTimeout = f.u16(emptyFieldTimeout);
        fieldPingInterval = f.u16(fieldPingInterval);
    }

    public void setLowDutyCycleMode(DordavoLowDutyCycleMode lowDutyCycleMode) {
        this.lowDutyCycleMode = lowDutyCycleMode;
    }

    public UnsignedShort getEmptyFieldTimeout() {
        return emptyFieldTimeout;
    }

    public void setEmptyFieldTimeout(UnsignedShort emptyFieldTimeout) {
        this.emptyFieldTimeout = emptyFieldTimeout;
    }

    public UnsignedShort getFieldPingInterval() {
        return fieldPingInterval;
    }

    public void setFieldPingInterval(UnsignedShort fieldPingInterval) {
        this.fieldPingInterval = fieldPingInterval;
    }
}
