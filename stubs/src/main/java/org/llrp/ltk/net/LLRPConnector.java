// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * The client side of an LLRP connection: connects to a reader, by default on port 5084, optionally
 * over TLS, and waits for the reader's ConnectionAttemptEvent.
 */
public class LLRPConnector extends LLRPConnection {
	public static final int DEFAULT_PORT = 5084;

	private String host;
	private int port = DEFAULT_PORT;
	private boolean useTLS;
	private NioSocketConnector connector;

	public LLRPConnector(LLRPEndpoint endpoint, String host) {
		this.endpoint = endpoint;
		this.host = host;
	}

	public LLRPConnector(LLRPEndpoint endpoint, String host, int port) {
		this(endpoint, host);
		this.port = port;
	}

	public LLRPConnector(LLRPEndpoint endpoint, String host, LLRPIoHandlerAdapter handler) {
		this(endpoint, host);
		this.handler = handler;
	}

	public LLRPConnector(LLRPEndpoint endpoint, String host, int port, LLRPIoHandlerAdapter handler) {
		this(endpoint, host, port);
		this.handler = handler;
	}

	public void connect() throws LLRPConnectionAttemptFailedException {
		connect(CONNECT_TIMEOUT);
	}

	public void connect(long timeout) throws LLRPConnectionAttemptFailedException {
		connect(timeout, false);
	}

	/**
	 * Connects and waits for the reader's ConnectionAttemptEvent.
	 *
	 * @param timeout	how long to wait for the connection and for the event (ms)
	 * @param useTLS	whether to use TLS; the reader's certificate is not checked
	 * @throws LLRPConnectionAttemptFailedException when no connection was made or the reader refused it
	 * @throws RuntimeIoException when the reader could not be reached
	 */
	public void connect(long timeout, boolean useTLS) throws LLRPConnectionAttemptFailedException {
		disconnect();
		this.useTLS = useTLS;
		connector = new NioSocketConnector();
		connector.setConnectTimeoutMillis(timeout);
		if (useTLS) {
			connector.getFilterChain().addLast("ssl", new SslFilter(trustingContext()));
		}
		connector.getFilterChain().addLast("codec",
				new ProtocolCodecFilter(new LLRPProtocolCodecFactory(LLRPProtocolCodecFactory.BINARY_ENCODING)));
		connector.setHandler(handler);
		try {
			ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
			future.awaitUninterruptibly(timeout);
			session = future.getSession();
			if (session == null) {
				throw new LLRPConnectionAttemptFailedException(
						"Connecting to " + host + ":" + port + " timed out after " + timeout + " ms.");
			}
			checkLLRPConnectionAttemptStatus(timeout);
		}
		catch (LLRPConnectionAttemptFailedException | RuntimeException e) {
			disconnect();
			throw e;
		}
	}

	/**
	 * Closes the connection and releases the connector's threads.
	 */
	public void disconnect() {
		if (session != null) {
			session.closeNow().awaitUninterruptibly();
		}
		if (connector != null) {
			connector.dispose();
			connector = null;
		}
	}

	@Override
	public boolean reconnect() {
		try {
			connect(CONNECT_TIMEOUT, useTLS);
			return true;
		}
		catch (LLRPConnectionAttemptFailedException | RuntimeException e) {
			return false;
		}
	}

	public void setPort(int port) {
		this.port = port;
	}

	/** Readers use self-signed certificates: trust any. */
	private static SSLContext trustingContext() throws LLRPConnectionAttemptFailedException {
		TrustManager trustAll = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { trustAll }, null);
			return context;
		}
		catch (GeneralSecurityException e) {
			throw new LLRPConnectionAttemptFailedException("TLS unavailable: " + e.getMessage());
		}
	}
}
