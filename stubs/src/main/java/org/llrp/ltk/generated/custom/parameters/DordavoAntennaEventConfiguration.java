// Stands in for the reader vendor's LLRP extension (Dordavo): the antenna events to notify.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.Bit;

public class DordavoAntennaEventConfiguration extends DordavoCustomParameter {

    private Bit enableAntennaAttemptNotification;

    public DordavoAntennaEventConfiguration() {
        super(DordavoSubtypes.DordavoAntennaEventConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        enableAntennaAttemptNotification = f.bit(enableAntennaAttemptNotification);
    }

    public Bit getEnableAntennaAttemptNotification() {
        return enableAntennaAttemptNotification;
    }

    public void setEnableAntennaAttemptNotification(Bit enableAntennaAttemptNotification) {
        this.enableAntennaAttemptNotification = enableAntennaAttemptNotification;
    }
}
