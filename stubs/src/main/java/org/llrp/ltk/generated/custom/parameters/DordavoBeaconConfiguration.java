// Stands in for the reader vendor's LLRP extension (Dordavo): the beacon light.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.UnsignedLong;

public class DordavoBeaconConfiguration extends DordavoCustomParameter {

    private Bit beaconState;
    private UnsignedLong beaconDurationSeconds;

    public DordavoBeaconConfiguration() {
        super(DordavoSubtypes.DordavoBeaconConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        beaconState = f.bit(beaconState);
        beaconDurationSeconds = f.u64(beaconDurationSeconds);
    }

    public Bit getBeaconState() {
        return beaconState;
    }

    public void setBeaconState(Bit beaconState) {
        this.beaconState = beaconState;
    }

    public UnsignedLong getBeaconDurationSeconds() {
        return beaconDurationSeconds;
    }

    public void setBeaconDurationSeconds(UnsignedLong beaconDurationSeconds) {
        this.beaconDurationSeconds = beaconDurationSeconds;
    }
}
