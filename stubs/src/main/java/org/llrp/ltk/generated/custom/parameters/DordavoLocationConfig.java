// Stands in for the reader vendor's LLRP extension (Dordavo): the location settings.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoLocationConfig extends DordavoCustomParameter {

    private UnsignedShort computeWindowSeconds;
    private UnsignedShort tagAgeIntervalSeconds;
    private UnsignedShort updateIntervalSeconds;
    private DordavoDisabledAntennas dordavoDisabledAntennas;
    private DordavoLocationAlgorithmControl dordavoLocationAlgorithmControl;

    public DordavoLocationConfig() {
        super(DordavoSubtypes.DordavoLocationConfig);
    }

    @Override
    protected void fields(DordavoFields f) {
        computeWindowSeconds = f.u16(computeWindowSeconds);
        tagAgeIntervalSeconds = f.u16(tagAgeIntervalSeconds);
        updateIntervalSeconds = f.u16(updateIntervalSeconds);
        dordavoDisabledAntennas = f.param(dordavoDisabledAntennas, DordavoDisabledAntennas.class);
        dordavoLocationAlgorithmControl = f.param(dordavoLocationAlgorithmControl, DordavoLocationAlgorithmControl.class);
    }

    public UnsignedShort getComputeWindowSeconds() {
        return computeWindowSeconds;
    }

    public void setComputeWindowSeconds(UnsignedShort computeWindowSeconds) {
        this.computeWindowSeconds = computeWindowSeconds;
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

    public DordavoDisabledAntennas getDordavoDisabledAntennas() {
        return dordavoDisabledAntennas;
    }

    public void setDordavoDisabledAntennas(DordavoDisabledAntennas dordavoDisabledAntennas) {
        this.dordavoDisabledAntennas = dordavoDisabledAntennas;
    }

    public DordavoLocationAlgorithmControl getDordavoLocationAlgorithmControl() {
        return dordavoLocationAlgorithmControl;
    }

    public void setDordavoLocationAlgorithmControl(DordavoLocationAlgorithmControl dordavoLocationAlgorithmControl) {
        this.dordavoLocationAlgorithmControl = dordavoLocationAlgorithmControl;
    }
}
