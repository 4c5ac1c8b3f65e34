// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import org.llrp.ltk.types.LLRPMessage;

/**
 * Receives the asynchronous messages and the errors of an LLRP connection.
 */
public interface LLRPEndpoint {

	void messageReceived(LLRPMessage message);

	void errorOccured(String message);
}
