// Stands in for the reader vendor's LLRP extension (Dordavo): the air protocol settings of direction.
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionRFMode;
import org.llrp.ltk.generated.parameters.C1G2Filter;

public class DordavoC1G2DirectionConfig extends DordavoCustomParameter {

    private DordavoDirectionRFMode rFMode;
    private DordavoTransmitPower dordavoTransmitPower;
    private List<C1G2Filter> c1G2FilterList = new LinkedList<C1G2Filter>();

    public DordavoC1G2DirectionConfig() {
        super(DordavoSubtypes.DordavoC1G2DirectionConfig);
    }

    @Override
    protected void fields(DordavoFields f) {
        rFMode = f.u16(rFMode, DordavoDirectionRFMode::new);
        dordavoTransmitPower = f.param(dordavoTransmitPower, DordavoTransmitPower.class);
        c1G2FilterList = f.list(c1G2FilterList, C1G2Filter.class);
    }

    public DordavoDirectionRFMode getRFMode() {
        return rFMode;
    }

    public void setRFMode(DordavoDirectionRFMode rFMode) {
        this.rFMode = rFMode;
    }

    public DordavoTransmitPower getDordavoTransmitPower() {
        return dordavoTransmitPower;
    }

    public void setDordavoTransmitPower(DordavoTransmitPower dordavoTransmitPower) {
        this.dordavoTransmitPower = dordavoTransmitPower;
    }

    public List<C1G2Filter> getC1G2FilterList() {
        return c1G2FilterList;
    }

    public void setC1G2FilterList(List<C1G2Filter> c1G2FilterList) {
        this.c1G2FilterList = c1G2FilterList;
    }
}
