// Stands in for the reader vendor's LLRP extension (Dordavo): a QT set operation.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTAccessRange;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTDataProfile;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTPersistence;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoSetQTConfig extends DordavoCustomParameter {

    private UnsignedShort opSpecID;
    private UnsignedInteger accessPassword;
    private DordavoQTAccessRange accessRange;
    private DordavoQTDataProfile dataProfile;
    private DordavoQTPersistence persistence;

    public DordavoSetQTConfig() {
        super(DordavoSubtypes.DordavoSetQTConfig);
    }

    @Override
    protected void fields(DordavoFields f) {
        opSpecID = f.u16(opSpecID);
        accessPassword = f.u32(accessPassword);
        accessRange = f.u16(accessRange, DordavoQTAccessRange::new);
        dataProfile = f.u16(dataProfile, DordavoQTDataProfile::new);
        persistence = f.u16(persistence, DordavoQTPersistence::new);
    }

    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public UnsignedInteger getAccessPassword() {
        return accessPassword;
    }

    public void setAccessPassword(UnsignedInteger accessPassword) {
        this.accessPassword = accessPassword;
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
