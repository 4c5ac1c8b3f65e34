// Stands in for the reader vendor's LLRP extension (Dordavo): the direction reports to send.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionDiagnosticReportLevel;
import org.llrp.ltk.types.Bit;

public class DordavoDirectionReporting extends DordavoCustomParameter {

    private Bit enableUpdateReport;
    private Bit enableEntryReport;
    private Bit enableExitReport;
    private Bit enableDiagnosticReport;
    private DordavoDirectionDiagnosticReportLevel diagnosticReportLevel;

    public DordavoDirectionReporting() {
        super(DordavoSubtypes.DordavoDirectionReporting);
    }

    @Override
    protected void fields(DordavoFields f) {
        enableUpdateReport = f.bit(enableUpdateReport);
        enableEntryReport = f.bit(enableEntryReport);
        enableExitReport = f.bit(enableExitReport);
        enableDiagnosticReport = f.bit(enableDiagnosticReport);
        diagnosticReportLevel = f.u16(diagnosticReportLevel, DordavoDirectionDiagnosticReportLevel::new);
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

    /**
     * The diagnostic report level has a setter but no getter in this stub, unlike LTK-generated
     * classes, which give each field both.
     */
    public void setDiagnosticReportLevel(DordavoDirectionDiagnosticReportLevel diagnosticReportLevel) {
        this.diagnosticReportLevel = diagnosticReportLevel;
    }
}
