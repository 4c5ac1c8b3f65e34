// Stands in for the reader vendor's LLRP extension (Dordavo): the location reports to send.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.Bit;

public class DordavoLocationReporting extends DordavoCustomParameter {

    private Bit enableUpdateReport;
    private Bit enableEntryReport;
    private Bit enableExitReport;
    private Bit enableDiagnosticReport;

    public DordavoLocationReporting() {
        super(DordavoSubtypes.DordavoLocationReporting);
    }

    @Override
    protected void fields(DordavoFields f) {
        enableUpdateReport = f.bit(enableUpdateReport);
        enableEntryReport = f.bit(enableEntryReport);
        enableExitReport = f.bit(enableExitReport);
        enableDiagnosticReport = f.bit(enableDiagnosticReport);
    }

    public Bit getEnableUpdateReport() {
        return enableUpdateReport;
    }

    public void setEnableUpdateReport(Bit enableUpdateReport) {
        this.enableUpdateReport = enableUpdateReport;
    }

    public Bit getEnableEntryReport() {
        return enableEntryReport;
    }

    public void setEnableEntryReport(Bit enableEntryReport) {
        this.enableEntryReport = enableEntryReport;
    }

    public Bit getEnableExitReport() {
        return enableExitReport;
    }

    public void setEnableExitReport(Bit enableExitReport) {
        this.enableExitReport = enableExitReport;
    }

    public Bit getEnableDiagnosticReport() {
        return enableDiagnosticReport;
    }

    public void setEnableDiagnosticReport(Bit enableDiagnosticReport) {
        this.enableDiagnosticReport = enableDiagnosticReport;
    }
}
