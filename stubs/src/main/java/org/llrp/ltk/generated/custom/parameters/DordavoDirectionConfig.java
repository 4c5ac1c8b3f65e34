// Stands in for the reader vendor's LLRP extension (Dordavo): the direction settings.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionFieldOfView;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoDirectionConfig extends DordavoCustomParameter {

    private UnsignedShort tagAgeIntervalSeconds;
    private UnsignedShort updateIntervalSeconds;
    private DordavoDirectionFieldOfView fieldOfView;
    private DordavoDirectionUserTagPopulationLimit dordavoDirectionUserTagPopulationLimit;

    public DordavoDirectionConfig() {
        super(DordavoSubtypes.DordavoDirectionConfig);
    }

    @Override
    protected void fields(DordavoFields f) {
        tagAgeIntervalSeconds = f.u16(tagAgeIntervalSeconds);
        updateIntervalSeconds = f.u16(updateIntervalSeconds);
        fieldOfView = f.u16(fieldOfView, DordavoDirectionFieldOfView::new);
        dordavoDirectionUserTagPopulationLimit = f.param(dordavoDirectionUserTagPopulationLimit, DordavoDirectionUserTagPopulationLimit.class);
    }

    public UnsignedShort getTagAgeIntervalSeconds() {
        return tagAgeIntervalSeconds;
    }

    public void setTagAgeIntervalSeconds(UnsignedShort tagAgeIntervalSeconds) {
        this.tagAgeIntervalSeconds = tagAgeIntervalSeconds;
    }

    public UnsignedShort getUpdateIntervalSeconds() {
        return updateIntervalSeconds;
    }

    public void setUpdateIntervalSeconds(UnsignedShort updateIntervalSeconds) {
        this.updateIntervalSeconds = updateIntervalSeconds;
    }

    public DordavoDirectionFieldOfView getFieldOfView() {
        return fieldOfView;
    }

    public void setFieldOfView(DordavoDirectionFieldOfView fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    public DordavoDirectionUserTagPopulationLimit getDordavoDirectionUserTagPopulationLimit() {
        return dordavoDirectionUserTagPopulationLimit;
    }

    public void setDordavoDirectionUserTagPopulationLimit(DordavoDirectionUserTagPopulationLimit dordavoDirectionUserTagPopulationLimit) {
        this.dordavoDirectionUserTagPopulationLimit = dordavoDirectionUserTagPopulationLimit;
    }
}
