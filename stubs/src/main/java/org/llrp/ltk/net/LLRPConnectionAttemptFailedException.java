// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

/**
 * The reader refused the connection or did not report a connection attempt in time.
 */
public class LLRPConnectionAttemptFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public LLRPConnectionAttemptFailedException(String message) {
		super(message);
	}
}
