// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.mina.core.session.IoSession;
import org.llrp.ltk.generated.enumerations.ConnectionAttemptStatusType;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;
import org.llrp.ltk.types.LLRPMessage;

/**
 * An LLRP connection over a MINA 2 session: sends messages and transacts requests, matching each
 * reply to its request by message ID.
 */
public abstract class LLRPConnection {
	public static final int CONNECT_TIMEOUT = 10000;

	protected LLRPEndpoint endpoint;
	protected LLRPIoHandlerAdapter handler;
	protected IoSession session;

	private final Map<Long, BlockingQueue<LLRPMessage>> pendingReplies = new ConcurrentHashMap<>();

	public LLRPConnection() {
		handler = new LLRPIoHandlerAdapterImpl(this);
	}

	/**
	 * Waits for the reader's ConnectionAttemptEvent.
	 *
	 * @param timeout	how long to wait for it (ms)
	 * @throws LLRPConnectionAttemptFailedException when the status is not Success or none came in time
	 */
	protected void checkLLRPConnectionAttemptStatus(long timeout) throws LLRPConnectionAttemptFailedException {
		ConnectionAttemptEvent event;
		try {
			event = handler.getConnectionAttemptEventQueue().poll(timeout, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			event = null;
		}
		if (event == null) {
			throw new LLRPConnectionAttemptFailedException("Connection request timed out after " + timeout + " ms.");
		}
		if (event.getStatus().intValue() != ConnectionAttemptStatusType.Success) {
			throw new LLRPConnectionAttemptFailedException(event.getStatus().toString());
		}
	}

	public abstract boolean reconnect();

	public void send(LLRPMessage message) {
		if (isOpen()) {
			session.write(message);
		}
	}

	/**
	 * Sends a request and waits for the reply with its message ID.
	 *
	 * @param message	the request
	 * @param transactionTimeout	how long to wait for the reply (ms)
	 * @return the reply, or null when no connection is open and a reconnect fails
	 * @throws TimeoutException when no reply came in time, or the reader answered with an ERROR_MESSAGE
	 */
	public LLRPMessage transact(LLRPMessage message, long transactionTimeout) throws TimeoutException {
		if (!isOpen()) {
			return null;
		}
		Long id = message.getMessageID().toLong();
		BlockingQueue<LLRPMessage> replies = new ArrayBlockingQueue<>(1);
		pendingReplies.put(id, replies);
		LLRPMessage reply;
		try {
			session.write(message);
			reply = replies.poll(transactionTimeout, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			reply = null;
		}
		finally {
			pendingReplies.remove(id, replies);
		}
		if (reply == null) {
			throw new TimeoutException("Request timed out after " + transactionTimeout + " ms.");
		}
		if (reply instanceof ERROR_MESSAGE) {
			throw new TimeoutException("ERROR_MESSAGE: " + ((ERROR_MESSAGE) reply).getLLRPStatus());
		}
		return reply;
	}

	/** Hands a received message to the transaction waiting for its message ID; false when none waits. */
	boolean replyReceived(LLRPMessage message) {
		if (message instanceof KEEPALIVE || message instanceof RO_ACCESS_REPORT
				|| message instanceof READER_EVENT_NOTIFICATION) {
			return false;
		}
		BlockingQueue<LLRPMessage> replies = pendingReplies.get(message.getMessageID().toLong());
		return replies != null && replies.offer(message);
	}

	private boolean isOpen() {
		if (session == null) {
			endpoint.errorOccured("No LLRP connection open.");
			return false;
		}
		if (!session.isConnected() && !reconnect()) {
			endpoint.errorOccured("LLRP connection lost and reconnecting failed.");
			return false;
		}
		return true;
	}

	public LLRPEndpoint getEndpoint() {
		return endpoint;
	}
}
