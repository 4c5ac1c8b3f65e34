// Stands in for the reader vendor's LLRP extension (Dordavo): the result of a get-QT operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTAccessRange;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTDataProfile;

public class DordavoGetQTConfigOpSpecResult extends DordavoOpSpecResult {

    private DordavoQTAccessRange accessRange;
    private DordavoQTDataProfile dataProfile;

    public DordavoGetQTConfigOpSpecResult() {
        super(DordavoSubtypes.DordavoGetQTConfigOpSpecResult);
    }

    @Override
    protected void fields(DordavoFields f) {
        super.fields(f);
        accessRange = f.u16(accessRange, DordavoQTAccessRange::new);
        dataProfile = f.u16(dataProfile, DordavoQTDataProfile::new);
    }

    public DordavoQTAccessRange getAccessRange() {
        return accessRange;
    }

    public void setAccessRange(DordavoQTAccessRange accessRange) {
        this.accessRange = accessRange;
    }

    public DordavoQTDataProfile getDataProfile() {
        return dataProfile;
    }

    public void setDataProfile(DordavoQTDataProfile dataProfile) {
        this.dataProfile = dataProfile;
    }
}
