/*
 * Receives the reader and an event reporting how full its tag buffer is.
 */
package com.dordavo.octane;

public interface BufferWarningListener
{
	void onBufferWarning(DordavoReader reader, BufferWarningEvent report);
}
