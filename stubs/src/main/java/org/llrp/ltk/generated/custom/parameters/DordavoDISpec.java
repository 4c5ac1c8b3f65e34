// Stands in for the reader vendor's LLRP extension (Dordavo): the direction spec of an ROSpec.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;

public class DordavoDISpec extends DordavoCustomParameter {

    private DordavoDirectionConfig dordavoDirectionConfig;
    private DordavoC1G2DirectionConfig dordavoC1G2DirectionConfig;
    private DordavoDirectionSectors dordavoDirectionSectors;

    public DordavoDISpec() {
        super(DordavoSubtypes.DordavoDISpec);
    }

    @Override
    protected void fields(DordavoFields f) {
        dordavoDirectionConfig = f.param(dordavoDirectionConfig, DordavoDirectionConfig.class);
        dordavoC1G2DirectionConfig = f.param(dordavoC1G2DirectionConfig, DordavoC1G2DirectionConfig.class);
        dordavoDirectionSectors = f.param(dordavoDirectionSectors, DordavoDirectionSectors.class);
    }

    public DordavoDirectionConfig getDordavoDirectionConfig() {
        return dordavoDirectionConfig;
    }

    public void setDordavoDirectionConfig(DordavoDirectionConfig dordavoDirectionConfig) {
        this.dordavoDirectionConfig = dordavoDirectionConfig;
    }

    public DordavoC1G2DirectionConfig getDordavoC1G2DirectionConfig() {
        return dordavoC1G2DirectionConfig;
    }

    public void setDordavoC1G2DirectionConfig(DordavoC1G2DirectionConfig dordavoC1G2DirectionConfig) {
        this.dordavoC1G2DirectionConfig = dordavoC1G2DirectionConfig;
    }

    public DordavoDirectionSectors getDordavoDirectionSectors() {
        return dordavoDirectionSectors;
    }

    public void setDordavoDirectionSectors(DordavoDirectionSectors dordavoDirectionSectors) {
        this.dordavoDirectionSectors = dordavoDirectionSectors;
    }
}
