/*
 * Tests ABSLLRPConnector against an LLRPAcceptor on loopback that acts as the reader. Each request
 * reaches the handler in startReader, which records it in atReader and answers as the class
 * comment says. Messages the connector passes to the endpoint collect in atEndpoint.
 * configRequests and attemptStatus let a test make the reader ignore the first config request or
 * refuse the connection. Each test binds its own acceptor and closes it afterwards.
 */
package com.jalrovik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.llrp.ltk.generated.enumerations.ConnectionAttemptStatusType;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.GET_ROSPECS;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.net.LLRPAcceptor;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;

/**
 * ABSLLRPConnector against a minimal reader on loopback: it reports the connection attempt, answers
 * GET_READER_CAPABILITIES (after a KEEPALIVE with the same message ID), GET_READER_CONFIG from its second
 * try on, rejects GET_ROSPECS with an ERROR_MESSAGE and ignores anything else.
 */
@Timeout(value = 20, threadMode = ThreadMode.SEPARATE_THREAD)
class ABSLLRPConnectorTest {
	/**
	 * Every request the reader received in the current test, in order of arrival and across all
	 * its connections.
	 */
	private final BlockingQueue<LLRPMessage> atReader = new LinkedBlockingQueue<>();
	/**
	 * Messages the connector passes to the endpoint; the first test expects the connection event
	 * and the KEEPALIVE here, not as the reply.
	 */
	private final BlockingQueue<LLRPMessage> atEndpoint = new LinkedBlockingQueue<>();
	private final LLRPEndpoint endpoint = new LLRPEndpoint() {
		@Override
		public void messageReceived(LLRPMessage message) {
			atEndpoint.add(message);
		}

		@Override
		public void errorOccured(String message) {
		}
	};
	/**
	 * Counts GET_READER_CONFIG requests; the reader answers only from the second one on, so
	 * transact must resend to get a reply.
	 */
	private int configRequests;
	/**
	 * Volatile because the test thread sets it while sessionOpened reads it on a MINA I/O thread.
	 */
	private volatile int attemptStatus = ConnectionAttemptStatusType.Success;
	private LLRPAcceptor reader;
	private int port;

	@BeforeEach
	void startReader() throws IOException {
		reader = new LLRPAcceptor(new IoHandlerAdapter() {
			@Override
			public void sessionOpened(IoSession session) {
				// Each new session is greeted with a connection-attempt event carrying the current
				// status; a failed status makes connect throw.
				session.write(connectionAttempt(attemptStatus));
			}

			@Override
			public void messageReceived(IoSession session, Object message) {
				LLRPMessage request = (LLRPMessage) message;
				atReader.add(request);
				if (request instanceof GET_READER_CAPABILITIES) {
					KEEPALIVE keepalive = new KEEPALIVE();
					// The KEEPALIVE reuses the request's message ID and goes out before the
					// response, so the connector must not take it as the reply.
					keepalive.setMessageID(request.getMessageID());
					session.write(keepalive);
					GET_READER_CAPABILITIES_RESPONSE response = new GET_READER_CAPABILITIES_RESPONSE();
					response.setMessageID(request.getMessageID());
					response.setLLRPStatus(status(StatusCode.M_Success));
					session.write(response);
				}
				else if (request instanceof GET_READER_CONFIG && ++configRequests > 1) {
					GET_READER_CONFIG_RESPONSE response = new GET_READER_CONFIG_RESPONSE();
					response.setMessageID(request.getMessageID());
					response.setLLRPStatus(status(StatusCode.M_Success));
					session.write(response);
				}
				else if (request instanceof GET_ROSPECS) {
					ERROR_MESSAGE error = new ERROR_MESSAGE();
					error.setMessageID(request.getMessageID());
					error.setLLRPStatus(status(StatusCode.M_UnsupportedMessage));
					session.write(error);
				}
			}
		}, null);
		// Binds on the LLRP default port, which the first test reaches through the constructor
		// that takes no port; the bound port is kept for the other test.
		port = reader.bind("127.0.0.1", LLRPConnector.DEFAULT_PORT);
	}

	@AfterEach
	void stopReader() {
		// Closing the acceptor frees the port for the next test's bind.
		reader.close();
	}

	@Test
	void transactsWithTheReaderOnTheLlrpPortAndForwardsItsOwnMessages() throws Exception {
		ABSLLRPConnector connection = new ABSLLRPConnector(endpoint, "127.0.0.1");
		connection.connect();
		assertTrue(connection.isConnected());

		GET_READER_CAPABILITIES request = new GET_READER_CAPABILITIES();
		request.setMessageID(new UnsignedInteger(7));
		request.setRequestedData(new GetReaderCapabilitiesRequestedData(GetReaderCapabilitiesRequestedData.All));
		LLRPMessage response = connection.transact(request, 1000);

		assertInstanceOf(GET_READER_CAPABILITIES_RESPONSE.class, response);
		// The reply matches the request by message ID 7, the same ID that the KEEPALIVE carried.
		assertEquals(7, response.getMessageID().toLong());
		// The connection event comes first because the reader sends it when the session opens; the
		// KEEPALIVE follows.
		assertInstanceOf(READER_EVENT_NOTIFICATION.class, atEndpoint.poll(1, TimeUnit.SECONDS));
		assertInstanceOf(KEEPALIVE.class, atEndpoint.poll(1, TimeUnit.SECONDS));
		connection.disconnect();
		assertFalse(connection.isConnected());

		// reconnect must open a new session after the disconnect; the next request then uses a new
		// ID, 8.
		assertTrue(connection.reconnect());
		request.setMessageID(new UnsignedInteger(8));
		assertInstanceOf(GET_READER_CAPABILITIES_RESPONSE.class, connection.transact(request, 1000));
		connection.disconnect();
	}

	@Test
	void unansweredOrRejectedRequestsAndRefusedAttemptsThrow() throws Exception {
		ABSLLRPConnector connection = new ABSLLRPConnector(endpoint, "127.0.0.1", port, 1000);
		connection.connect();

		KEEPALIVE unanswered = new KEEPALIVE();
		unanswered.setMessageID(new UnsignedInteger(8));
		// The reader ignores KEEPALIVE, so the connector gives up with TimeoutException, and
		// atReader shows that the request was sent three times.
		assertThrows(TimeoutException.class, () -> connection.transact(unanswered, 100));
		assertEquals(3, atReader.stream().filter(m -> m instanceof KEEPALIVE).count(), "tried three times");

		GET_ROSPECS rejected = new GET_ROSPECS();
		rejected.setMessageID(new UnsignedInteger(9));
		TimeoutException error = assertThrows(TimeoutException.class, () -> connection.transact(rejected, 1000));
		// An ERROR_MESSAGE reply is also reported as TimeoutException, and its message starts with
		// the type of the reply.
		assertTrue(error.getMessage().startsWith("ERROR_MESSAGE: "), error.getMessage());

		GET_READER_CONFIG answeredOnRetry = new GET_READER_CONFIG();
		answeredOnRetry.setMessageID(new UnsignedInteger(10));
		answeredOnRetry.setAntennaID(new UnsignedShort(0));
		answeredOnRetry.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.All));
		answeredOnRetry.setGPIPortNum(new UnsignedShort(0));
		answeredOnRetry.setGPOPortNum(new UnsignedShort(0));
		// The first try is ignored and the second is answered within the same transact call, so
		// configRequests ends at 2.
		assertInstanceOf(GET_READER_CONFIG_RESPONSE.class, connection.transact(answeredOnRetry, 200));
		assertEquals(2, configRequests);
		connection.disconnect();

		// Set before the new connector connects, so its session opens with a failed status.
		attemptStatus = ConnectionAttemptStatusType.Failed_A_Client_Initiated_Connection_Already_Exists;
		ABSLLRPConnector refused = new ABSLLRPConnector(endpoint, "127.0.0.1", port, 1000);
		assertThrows(LLRPConnectionAttemptFailedException.class, refused::connect);
		assertFalse(refused.isConnected());
	}

	private static READER_EVENT_NOTIFICATION connectionAttempt(int status) {
		ConnectionAttemptEvent event = new ConnectionAttemptEvent();
		event.setStatus(new ConnectionAttemptStatusType(status));
		UTCTimestamp timestamp = new UTCTimestamp();
		// Microseconds are milliseconds times 1000; for example, 1500 ms gives 1500000.
		timestamp.setMicroseconds(new UnsignedLong_DATETIME(System.currentTimeMillis() * 1000));
		ReaderEventNotificationData data = new ReaderEventNotificationData();
		data.setTimestamp(timestamp);
		data.setConnectionAttemptEvent(event);
		READER_EVENT_NOTIFICATION notification = new READER_EVENT_NOTIFICATION();
		notification.setReaderEventNotificationData(data);
		return notification;
	}

	private static LLRPStatus status(int code) {
		LLRPStatus status = new LLRPStatus();
		status.setStatusCode(new StatusCode(code));
		status.setErrorDescription(new UTF8String_UTF_8(""));
		return status;
	}
}
