// Stands in for the reader vendor's LLRP extension (Dordavo): the tag population estimation switch.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoTagPopulationEstimationMode;

public class DordavoEnableTagPopulationEstimationAlgorithm extends DordavoCustomParameter {

    private DordavoTagPopulationEstimationMode tagPopulationEstimationMode;

    public DordavoEnableTagPopulationEstimationAlgorithm() {
        super(DordavoSubtypes.DordavoEnableTagPopulationEstimationAlgorithm);
    }

    @Override
    protected void fields(DordavoFields f) {
        tagPopulationEstimationMode = f.u16(tagPopulationEstimationMode, DordavoTagPopulationEstimationMode::new);
    }

    public DordavoTagPopulationEstimationMode getTagPopulationEstimationMode() {
        return tagPopulationEstimationMode;
    }

    public void setTagPopulationEstimationMode(DordavoTagPopulationEstimationMode tagPopulationEstimationMode) {
        this.tagPopulationEstimationMode = tagPopulationEstimationMode;
    }
}
