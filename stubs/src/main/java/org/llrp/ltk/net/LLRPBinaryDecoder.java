// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.llrp.ltk.generated.LLRPMessageFactory;
import org.llrp.ltk.generated.custom.DordavoExtensions;
import org.llrp.ltk.types.LLRPMessage;

/**
 * Reads binary LLRP messages: waits for the 10-byte header, whose bytes 2-5 hold the message length,
 * then for the whole message.
 */
public class LLRPBinaryDecoder extends CumulativeProtocolDecoder {
	private static final int HEADER_LENGTH = 10;
	private static final int LENGTH_OFFSET = 2;

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		if (in.remaining() < HEADER_LENGTH) {
			return false;
		}
		long length = in.getUnsignedInt(in.position() + LENGTH_OFFSET);
		if (in.remaining() < length) {
			return false;
		}
		byte[] bytes = new byte[(int) length];
		in.get(bytes);
		LLRPMessage message = LLRPMessageFactory.createLLRPMessage(bytes);
		message = DordavoExtensions.upgrade(message);
		out.write(message);
		return true;
	}
}
