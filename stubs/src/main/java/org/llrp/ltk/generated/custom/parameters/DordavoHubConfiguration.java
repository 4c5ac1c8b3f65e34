// Stands in for the reader vendor's LLRP extension (Dordavo): the state of an antenna hub.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoHubConfiguration extends DordavoCustomParameter {

    private UnsignedShort hubID;
    private UnsignedShort connected;
    private UnsignedShort fault;

    public DordavoHubConfiguration() {
        super(DordavoSubtypes.DordavoHubConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        hubID = f.u16(hubID);
        connected = f.u16(connected);
        fault = f.u16(fault);
    }

    public UnsignedShort getHubID() {
        return hubID;
    }

    public void setHubID(UnsignedShort hubID) {
        this.hubID = hubID;
    }

    public UnsignedShort getConnected() {
        return connected;
    }

    public void setConnected(UnsignedShort connected) {
        this.connected = connected;
    }

    public UnsignedShort getFault() {
        return fault;
    }

    public void setFault(UnsignedShort fault) {
        this.fault = fault;
    }
}
