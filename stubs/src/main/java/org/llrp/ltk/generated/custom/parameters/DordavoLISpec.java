// Stands in for the reader vendor's LLRP extension (Dordavo): the location spec of an ROSpec.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoLISpec extends DordavoCustomParameter {

    private DordavoLocationConfig dordavoLocationConfig;
    private DordavoC1G2LocationConfig dordavoC1G2LocationConfig;

    public DordavoLISpec() {
        super(DordavoSubtypes.DordavoLISpec);
    }

    @Override
    protected void fields(DordavoFields f) {
        dordavoLocationConfig = f.param(dordavoLocationConfig, DordavoLocationConfig.class);
        dordavoC1G2LocationConfig = f.param(dordavoC1G2LocationConfig, DordavoC1G2LocationConfig.class);
    }

    public DordavoLocationConfig getDordavoLocationConfig() {
        return dordavoLocationConfig;
    }

    public void setDordavoLocationConfig(DordavoLocationConfig dordavoLocationConfig) {
        this.dordavoLocationConfig = dordavoLocationConfig;
    }

    public DordavoC1G2LocationConfig getDordavoC1G2LocationConfig() {
        return dordavoC1G2LocationConfig;
    }

    public void setDordavoC1G2LocationConfig(DordavoC1G2LocationConfig dordavoC1G2LocationConfig) {
        this.dordavoC1G2LocationConfig = dordavoC1G2LocationConfig;
    }
}
