// Stands in for the reader vendor's LLRP extension (Dordavo): the link monitor settings.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoLinkMonitorMode;
import org.llrp.ltk.types.UnsignedShort;

public class DordavoLinkMonitorConfiguration extends DordavoCustomParameter {

    private DordavoLinkMonitorMode linkMonitorMode;
    private UnsignedShort linkDownThreshold;

    public DordavoLinkMonitorConfiguration() {
        super(DordavoSubtypes.DordavoLinkMonitorConfiguration);
    }

    @Override
    protected void fields(DordavoFields f) {
        linkMonitorMode = f.u16(linkMonitorMode, DordavoLinkMonitorMode::new);
        linkDownThreshold = f.u16(linkDownThreshold);
    }

    public DordavoLinkMonitorMode getLinkMonitorMode() {
        return linkMonitorMode;
    }

    public void setLinkMonitorMode(DordavoLinkMonitorMode linkMonitorMode) {
        this.linkMonitorMode = linkMonitorMode;
    }

    public UnsignedShort getLinkDownThreshold() {
        return linkDownThreshold;
    }

    public void setLinkDownThreshold(UnsignedShort linkDownThreshold) {
        this.linkDownThreshold = linkDownThreshold;
    }
}
