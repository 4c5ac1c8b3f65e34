// Stands in for the reader vendor's LLRP extension (Dordavo): the switch for transmit power in tag reports.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoTxPowerReportingModeEnum;

public class DordavoEnableTxPower extends DordavoCustomParameter {

    private DordavoTxPowerReportingModeEnum txPowerReportingMode;

    public DordavoEnableTxPower() {
        super(DordavoSubtypes.DordavoEnableTxPower);
    }

    @Override
    protected void fields(DordavoFields f) {
        txPowerReportingMode = f.u16(txPowerReportingMode, DordavoTxPowerReportingModeEnum::new);
    }

    public DordavoTxPowerReportingModeEnum getTxPowerReportingMode() {
        return txPowerReportingMode;
    }

    public void setTxPowerReportingMode(DordavoTxPowerReportingModeEnum txPowerReportingMode) {
        this.txPowerReportingMode = txPowerReportingMode;
    }
}
