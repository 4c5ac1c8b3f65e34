// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import java.util.concurrent.BlockingQueue;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;

/**
 * The MINA 2 handler of an LLRP connection.
 */
public abstract class LLRPIoHandlerAdapter extends IoHandlerAdapter {

	/** Whether a received KEEPALIVE is answered with a KEEPALIVE_ACK of the same message ID. */
	public abstract void setKeepAliveAck(boolean keepAliveAck);

	/** Whether a received KEEPALIVE is passed to the endpoint. */
	public abstract void setKeepAliveForward(boolean keepAliveForward);

	/** The ConnectionAttemptEvents received since the session opened. */
	public abstract BlockingQueue<ConnectionAttemptEvent> getConnectionAttemptEventQueue();
}
