package com.dordavo.octane;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticReport {

    /**
     * Starts empty, so addMetric works without a prior setMetrics call.
     */
    private List<Integer> metrics = new ArrayList<Integer>();

    DiagnosticReport() {
        super();
    }

    /**
     * Gets the diagnostic metrics.
     */
    public List<Integer> getMetrics() {
        // Returns the live list, not a copy.
        return metrics;
    }

    /**
     * Sets the diagnostic metrics.
     */
    protected void setMetrics(List<Integer> metrics) {
        // Keeps the caller's list itself, so later addMetric calls add to that list.
        this.metrics = metrics;
    }

    /**
     * Adds a diagnostic metric.
     */
    protected void addMetric(Integer metric) {
        metrics.add(metric);
    }

}
