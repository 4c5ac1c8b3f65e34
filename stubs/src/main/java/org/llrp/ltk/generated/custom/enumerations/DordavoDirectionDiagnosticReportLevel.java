// Stands in for the reader vendor's LLRP extension (Dordavo): the DirectionDiagnosticReportLevel enumeration.
package org.llrp.ltk.generated.custom.enumerations;

public class DordavoDirectionDiagnosticReportLevel extends DordavoEnumeration {

    public DordavoDirectionDiagnosticReportLevel(int value) {
        super(value);
    }
}
