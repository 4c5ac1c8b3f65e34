// Stands in for the reader vendor's LLRP extension (Dordavo): the TxPowerReportingModeEnum enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoTxPowerReportingModeEnum extends DordavoEnumeration {

    public DordavoTxPowerReportingModeEnum(int value) {
        super(value);
    }
}
