// Stands in for the reader vendor's LLRP extension (Dordavo): the air protocol settings of location.
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoC1G2LocationConfig extends DordavoCustomParameter {

    private UnsignedShort modeIndex;
    private TwoBitField session;
    private List<C1G2Filter> c1G2FilterList = new LinkedList<C1G2Filter>();
    private DordavoTransmitPower dordavoTransmitPower;

    public DordavoC1G2LocationConfig() {
        super(DordavoSubtypes.DordavoC1G2LocationConfig);
    }

    @Override
    protected void fields(DordavoFields f) {
        modeIndex = f.u16(modeIndex);
        session = f.twoBits(session);
        c1G2FilterList = f.list(c1G2FilterList, C1G2Filter.class);
        dordavoTransmitPower = f.param(dordavoTransmitPower, DordavoTransmitPower.class);
    }

    public UnsignedShort getModeIndex() {
        return modeIndex;
    }

    public void setModeIndex(UnsignedShort modeIndex) {
        this.modeIndex = modeIndex;
    }

    public TwoBitField getSession() {
        return session;
    }

    public void setSession(TwoBitField session) {
        this.session = session;
    }

    public List<C1G2Filter> getC1G2FilterList() {
        return c1G2FilterList;
    }

    public void setC1G2FilterList(List<C1G2Filter> c1G2FilterList) {
        this.c1G2FilterList = c1G2FilterList;
    }

    public DordavoTransmitPower getDordavoTransmitPower() {
        return dordavoTransmitPower;
    }

    public void setDordavoTransmitPower(DordavoTransmitPower dordavoTransmitPower) {
        this.dordavoTransmitPower = dordavoTransmitPower;
    }
}
