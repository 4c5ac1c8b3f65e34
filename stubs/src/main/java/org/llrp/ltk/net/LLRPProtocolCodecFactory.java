// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * The LLRP binary codec for a MINA 2 ProtocolCodecFilter.
 */
public class LLRPProtocolCodecFactory implements ProtocolCodecFactory {
	public static final int BINARY_ENCODING = 1;

	private final ProtocolEncoder encoder = new LLRPBinaryEncoder();
	private final ProtocolDecoder decoder = new LLRPBinaryDecoder();

	/**
	 * @param encoding	BINARY_ENCODING, the only one supported
	 */
	public LLRPProtocolCodecFactory(int encoding) {
		if (encoding != BINARY_ENCODING) {
			throw new IllegalArgumentException("Unsupported LLRP encoding " + encoding);
		}
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}
}
