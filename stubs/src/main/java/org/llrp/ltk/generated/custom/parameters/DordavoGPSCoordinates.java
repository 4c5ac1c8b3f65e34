// Stands in for the reader vendor's LLRP extension (Dordavo): the GPS position of a reported tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.SignedInteger;

public class DordavoGPSCoordinates extends DordavoCustomParameter {

    private SignedInteger latitude;
    private SignedInteger longitude;

    public DordavoGPSCoordinates() {
        super(DordavoSubtypes.DordavoGPSCoordinates);
    }

    @Override
    protected void fields(DordavoFields f) {
        latitude = f.s32(latitude);
        longitude = f.s32(longitude);
    }

    public SignedInteger getLatitude() {
        return latitude;
    }

    public void setLatitude(SignedInteger latitude) {
        this.latitude = latitude;
    }

    public SignedInteger getLongitude() {
        return longitude;
    }

    public void setLongitude(SignedInteger longitude) {
        this.longitude = longitude;
    }
}
