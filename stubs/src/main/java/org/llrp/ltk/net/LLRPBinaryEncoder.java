// Replaces the LLRP Toolkit's connection layer (org.llrp.ltk.net of ltkjava 1.0.0.7) on MINA 2.
package org.llrp.ltk.net;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.llrp.ltk.types.LLRPMessage;

/**
 * Writes an LLRPMessage in its binary form.
 */
public class LLRPBinaryEncoder extends ProtocolEncoderAdapter {

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		out.write(IoBuffer.wrap(((LLRPMessage) message).encodeBinary()));
	}
}
