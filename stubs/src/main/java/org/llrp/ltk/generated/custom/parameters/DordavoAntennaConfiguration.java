// Stands in for the reader vendor's LLRP extension (Dordavo): the antenna settings of SET_READER_CONFIG.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoAntennaConfiguration extends DordavoCustomParameter {

    private DordavoAntennaEventConfiguration dordavoAntennaEventConfiguration;

    public DordavoAntennaConfiguration() {
        super(DordavoSubtypes.DordavoAntennaConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        dordavoAntennaEventConfiguration = f.param(dordavoAntennaEventConfiguration, DordavoAntennaEventConfiguration.class);
    }

    public DordavoAntennaEventConfiguration getDordavoAntennaEventConfiguration() {
        return dordavoAntennaEventConfiguration;
    }

    public void setDordavoAntennaEventConfiguration(DordavoAntennaEventConfiguration dordavoAntennaEventConfiguration) {
        this.dordavoAntennaEventConfiguration = dordavoAntennaEventConfiguration;
    }
}
