/*
 * Receives the reader and a report carrying its diagnostic metric list.
 */
package com.dordavo.octane;

public interface DiagnosticsReportListener
{
	void onDiagnosticsReported(DordavoReader reader, DiagnosticReport report);
}
