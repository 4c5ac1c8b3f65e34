// Stands in for the reader vendor's LLRP extension (Dordavo): a diagnostic report.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.types.UnsignedIntegerArray;

public class DordavoDiagnosticReport extends DordavoCustomParameter {

    private UnsignedIntegerArray metric;

    public DordavoDiagnosticReport() {
        super(DordavoSubtypes.DordavoDiagnosticReport);
    }

    @Override
    protected void fields(DordavoFields f) {
        metric = f.u32Array(metric);
    }

    public UnsignedIntegerArray getMetric() {
        return metric;
    }

    public void setMetric(UnsignedIntegerArray metric) {
        this.metric = metric;
    }
}
