// Stands in for the reader vendor's LLRP extension (Dordavo): the switch for GPS coordinates in tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoGPSCoordinatesMode;

public class DordavoEnableGPSCoordinates extends DordavoCustomParameter {

    private DordavoGPSCoordinatesMode gPSCoordinatesMode;

    public DordavoEnableGPSCoordinates() {
        super(DordavoSubtypes.DordavoEnableGPSCoordinates);
    }

    @Override
    protected void fields(DordavoFields f) {
        gPSCoordinatesMode = f.u16(gPSCoordinatesMode, DordavoGPSCoordinatesMode::new);
    }

    public DordavoGPSCoordinatesMode getGPSCoordinatesMode() {
        return gPSCoordinatesMode;
    }

    public void setGPSCoordinatesMode(DordavoGPSCoordinatesMode gPSCoordinatesMode) {
        this.gPSCoordinatesMode = gPSCoordinatesMode;
    }
}
