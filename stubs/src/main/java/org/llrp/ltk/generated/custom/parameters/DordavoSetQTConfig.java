// Stands in for the reader vendor's LLRP extension (Dordavo): a QT set operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTAccessRange;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTDataProfile;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTPersistence;

public class DordavoSetQTConfig extends DordavoAccessOpSpec {

    private DordavoQTAccessRange accessRange;
    private DordavoQTDataProfile dataProfile;
    private DordavoQTPersistence persistence;

    public DordavoSetQTConfig() {
        super(DordavoSubtypes.DordavoSetQTConfig);
    }

    @Override
    protected void fields(DordavoFields f) {
        super.fields(f);
        accessRange = f.u16(accessRange, DordavoQTAccessRange::new);
        dataProfile = f.u16(dataProfile, DordavoQTDataProfile::new);
        persistence = f.u16(persistence, DordavoQTPersistence::new);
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

    public void setPersistence(DordavoQTPersistence persistence) {
        this.persistence = persistence;
    }
}
