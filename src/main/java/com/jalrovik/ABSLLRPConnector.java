/*
 * Wraps an LLRP reader link over a MINA socket connector, adding connect, teardown, reconnect and
 * a retrying, serialized transact on top of the library connection class. connect builds a fresh
 * connector, attaches the handler and a binary LLRP codec, waits for the socket, then runs the
 * inherited attempt-status check. Any failure there runs clearConnection, which closes the session
 * and disposes the connector. Because a disposed connector cannot be reused, reconnect checks for
 * disposal and falls back to a full connect. transact retries each request up to three times and
 * reports every final failure as a TimeoutException.
 */
package com.jalrovik;

import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.net.LLRPIoHandlerAdapter;
import org.llrp.ltk.net.LLRPProtocolCodecFactory;
import org.llrp.ltk.types.LLRPMessage;

public class ABSLLRPConnector extends LLRPConnection {
	private String host;
	private int port;
	private InetSocketAddress remoteAddress;
	private NioSocketConnector connector;
	// set the default timeout 1000 ms
	private int timeoutMilliSeconds = 1000;
	/**
	 * Single permit, so at most one super.transact call runs at a time; it is always released in
	 * transact's finally block.
	 */
	private Semaphore sem = new Semaphore(1);

	/**
	 * Per-class log4j logger; transact logs at debug level with host and port so lines from
	 * several readers can be told apart.
	 */
	protected Logger logger = LogManager.getLogger(ABSLLRPConnector.class);

	/**
	 * Instantiates a new abstracted connection
	 *
	 * @param endpoint
	 * @param host
	 * @param port
	 * @param timeoutMilliSeconds
	 */
	public ABSLLRPConnector(LLRPEndpoint endpoint, String host, int port, int timeoutMilliSeconds) {
		this.endpoint = endpoint;
		this.host = host;
		this.port = port;
		this.timeoutMilliSeconds = timeoutMilliSeconds;
	}

	/**
	 * Leaves timeoutMilliSeconds at its 1000 ms field default and uses the library's default LLRP
	 * port.
	 */
	public ABSLLRPConnector(LLRPEndpoint endpoint, String host) {
		this.endpoint = endpoint;
		this.host = host;
		this.port = LLRPConnector.DEFAULT_PORT;
	}

	public ABSLLRPConnector(LLRPEndpoint endpoint, String host, LLRPIoHandlerAdapter handler) {
		this.endpoint = endpoint;
		this.handler = handler;
		this.host = host;
		this.port = LLRPConnector.DEFAULT_PORT;
	}

	/**
	 * Only the first constructor sets a custom timeout; this one and the two before it keep the
	 * 1000 ms default for connect().
	 */
	public ABSLLRPConnector(LLRPEndpoint endpoint, String host, int port, LLRPIoHandlerAdapter handler){
		this.endpoint = endpoint;
		this.handler = handler;
		this.host = host;
		this.port = port;
	}
	

	public void connect() throws LLRPConnectionAttemptFailedException {
		connect(timeoutMilliSeconds);
	}

	
	/**
	 * Builds a new connector on each call, so a connector disposed by disconnect is never reused.
	 * The timeout bounds only the attempt-status check, not the socket connect, which waits
	 * without a limit.
	 */
	public void connect(long timeout)
			throws LLRPConnectionAttemptFailedException {
		try {
			connector = new NioSocketConnector();
	
			handler.setKeepAliveForward(true);
			handler.setKeepAliveAck(false);
			connector.setHandler(handler);
				
			// Frames traffic as binary-encoded LLRP messages; the handler sees decoded LLRPMessage
			// objects, not raw bytes.
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new LLRPProtocolCodecFactory(LLRPProtocolCodecFactory.BINARY_ENCODING))); 
			// Saved in a field so reconnect can dial the same address without rebuilding it.
			remoteAddress = new InetSocketAddress(host, port);
			
			ConnectFuture future = connector.connect(remoteAddress);
			future.awaitUninterruptibly();	

		    session = future.getSession();
		    // Runs after the session is assigned, because the inherited check works on the live
		    // session.
		    checkLLRPConnectionAttemptStatus(timeout);
		}
		catch (Exception ex) {
			// Tears down the half-open session and connector before rethrowing, so a failed
			// attempt leaves nothing open.
			clearConnection();
		    throw ex;
		}
	}


	/**
	 * close(true) closes the session at once rather than after pending writes, and the wait makes
	 * sure it has closed before the connector is disposed.
	 */
	public void disconnect() {
		if (session != null && session.isConnected()) {
			CloseFuture future = session.close(true);
			future.awaitUninterruptibly();
		}
		if (connector != null) {
			connector.dispose();
		}
	}
	
	
	@Override
	public boolean reconnect() {
		try {
			if (connector.isDisposing()) {
				// disconnect() disposed the connector: connect with a new one
				connect(CONNECT_TIMEOUT);
				return true;
			}
			ConnectFuture future = connector.connect(remoteAddress);	
			future.awaitUninterruptibly();	
		   			   
		    session = future.getSession();
			// wait up to 10000 ms for the reconnect
		    checkLLRPConnectionAttemptStatus(CONNECT_TIMEOUT);
		    return true;
		}
		catch (Exception ex) {
			clearConnection();
		    return false;
		}
	}
	
	
	/**
	 * The finally block disposes the connector even if disconnect throws, so a failed connect
	 * always ends with the connector disposed.
	 */
	private void clearConnection() {
		try {
			disconnect();
		}
		finally {
			if (connector != null) {
				connector.dispose(true);
			}
		}
	}

	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * False before the first connect and after the session closes.
	 */
	public boolean isConnected() {
		return session != null && session.isConnected();
	}
	
	
	/**
	 * Transacts a message with a reader, restricted by a max timeout
	 *
	 * @param request	The LLRP message to transact
	 * @param timeout	The time restriction for the transaction (ms)
	 * @return LLRPMessage
	 */
	@Override
	public synchronized LLRPMessage transact(LLRPMessage request, long timeout) throws TimeoutException {
		logger.debug("Reader {}:{} -> started transact with request {} timeout {}", host, port, request, timeout);
		LLRPMessage response = null;
		int retries = 0;
		boolean connectOk = false;
		int MAX_RETRIES = 3;
	    
		while (!connectOk && retries < MAX_RETRIES) {
			try {
				sem.acquire();
				response = super.transact(request, timeout);
				connectOk = true;
			}
			catch (TimeoutException e) {
				logger.debug("Reader {}:{} -> timeout exception for request {} timeout {} retries {}", host, port, request, timeout, retries);
				if (++retries == MAX_RETRIES) {
					throw e;
				}
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException f) {
					// Restores the interrupt flag instead of swallowing it; the loop still
					// continues to the next attempt.
					Thread.currentThread().interrupt();
				}
			}
			catch (Exception e) {
				if (++retries == MAX_RETRIES) {
					// Any other failure is rethrown as a TimeoutException with the original set as
					// its cause, so callers handle a single checked type.
					throw (TimeoutException) new TimeoutException(e.toString()).initCause(e);
				}
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException f) {
					Thread.currentThread().interrupt();
				}
			}
			finally {
				sem.release();
			}
		}

		logger.debug("Reader {}:{} -> ended transact with request {}", host, port, request);
		
		return response;
	}	

}
