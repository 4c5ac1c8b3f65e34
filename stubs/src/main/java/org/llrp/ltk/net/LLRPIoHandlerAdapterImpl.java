// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.mina.core.session.IoSession;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.KEEPALIVE_ACK;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;
import org.llrp.ltk.types.LLRPMessage;

/**
 * Hands replies to the waiting transaction of its connection, acknowledges or forwards KEEPALIVEs,
 * collects ConnectionAttemptEvents and passes every other message to the connection's endpoint.
 */
public class LLRPIoHandlerAdapterImpl extends LLRPIoHandlerAdapter {
	private static final Logger LOG = LogManager.getLogger(LLRPIoHandlerAdapterImpl.class);

	private LLRPConnection connection;
	private final BlockingQueue<ConnectionAttemptEvent> connectionAttemptEventQueue = new LinkedBlockingQueue<>();
	private boolean keepAliveAck = true;
	private boolean keepAliveForward = false;

	public LLRPIoHandlerAdapterImpl() {
	}

	public LLRPIoHandlerAdapterImpl(LLRPConnection connection) {
		this.connection = connection;
	}

	@Override
	public void sessionOpened(IoSession session) {
		connectionAttemptEventQueue.clear();
	}

	@Override
	public void messageReceived(IoSession session, Object object) {
		LLRPMessage message = (LLRPMessage) object;
		if (connection == null) {
			LOG.warn("No connection set, dropping {}", message.getName());
			return;
		}
		if (connection.replyReceived(message)) {
			return;
		}
		if (message instanceof KEEPALIVE) {
			if (keepAliveAck) {
				KEEPALIVE_ACK ack = new KEEPALIVE_ACK();
				ack.setMessageID(message.getMessageID());
				session.write(ack);
			}
			if (!keepAliveForward) {
				return;
			}
		}
		else if (message instanceof READER_EVENT_NOTIFICATION) {
			ConnectionAttemptEvent event = ((READER_EVENT_NOTIFICATION) message).getReaderEventNotificationData()
					.getConnectionAttemptEvent();
			if (event != null) {
				connectionAttemptEventQueue.offer(event);
			}
		}
		connection.getEndpoint().messageReceived(message);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		LOG.warn("LLRP session error", cause);
		if (connection != null) {
			connection.getEndpoint().errorOccured(cause.toString());
		}
	}

	@Override
	public BlockingQueue<ConnectionAttemptEvent> getConnectionAttemptEventQueue() {
		return connectionAttemptEventQueue;
	}

	@Override
	public void setKeepAliveAck(boolean keepAliveAck) {
		this.keepAliveAck = keepAliveAck;
	}

	@Override
	public void setKeepAliveForward(boolean keepAliveForward) {
		this.keepAliveForward = keepAliveForward;
	}

	public void setConnection(LLRPConnection connection) {
		this.connection = connection;
	}
}
