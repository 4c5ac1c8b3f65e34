// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2:
// the reader side, for stand-in readers.
package org.llrp.ltk.net;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Accepts LLRP client connections and hands each session's events and decoded messages to a MINA 2
 * handler, which answers with {@code session.write(message)}.
 */
public class LLRPAcceptor {
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();

	/**
	 * @param handler	receives each session's events and LLRPMessages
	 * @param sslContext	the server's TLS context, or null for plain TCP
	 */
	public LLRPAcceptor(IoHandler handler, SSLContext sslContext) {
		if (sslContext != null) {
			acceptor.getFilterChain().addLast("ssl", new SslFilter(sslContext));
		}
		acceptor.getFilterChain().addLast("codec",
				new ProtocolCodecFilter(new LLRPProtocolCodecFactory(LLRPProtocolCodecFactory.BINARY_ENCODING)));
		acceptor.setHandler(handler);
		acceptor.setReuseAddress(true);
	}

	/**
	 * @param host	the address to listen on
	 * @param port	the port, 0 for a free one
	 * @return the port listened on
	 */
	public int bind(String host, int port) throws IOException {
		acceptor.bind(new InetSocketAddress(host, port));
		return acceptor.getLocalAddress().getPort();
	}

	/**
	 * Stops listening, closes the open sessions and releases the threads.
	 */
	public void close() {
		acceptor.unbind();
		acceptor.dispose();
	}
}
