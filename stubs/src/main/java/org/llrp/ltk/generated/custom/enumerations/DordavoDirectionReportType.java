// Stands in for the reader vendor's LLRP extension (Dordavo): the DirectionReportType enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoDirectionReportType extends DordavoEnumeration {

    public DordavoDirectionReportType(int value) {
        super(value);
    }
}
