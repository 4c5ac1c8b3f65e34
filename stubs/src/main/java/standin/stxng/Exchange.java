// Stands in for a Bridedor STXNG reader: one STXNG command frame and the reply the stand-in device sends back.
package standin.stxng;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A command frame read from the link ({@code 01 | addr | cmd | len | data | chk}), the reader
 * over its data and the reply being built ({@code 01 | addr | status | len | data | chk}).
 */
class Exchange {
	/** A device error status (0x8000 and above) that refuses the command. */
	static class Refused extends RuntimeException {
		final int status;

		Refused(int status) {
			super(String.format("status 0x%04X", status));
			this.status = status;
		}
	}

	static final int UNKNOWN_COMMAND = 0x8000;
	static final int BAD_PARAMETER_COUNT = 0x8001;
	static final int BAD_PARAMETER = 0x8002;

	final int address;
	final int command;
	final byte[] data;
	int pos;
	final ByteArrayOutputStream reply = new ByteArrayOutputStream();

	private Exchange(int address, int command, byte[] data) {
		this.address = address;
		this.command = command;
		this.data = data;
	}

	/** An exchange over given command data (a command the stand-in derives from another). */
	Exchange(int command, byte[] data) {
		this(0, command, data);
	}

	/** Reads the next frame; null for a frame with a bad checksum (dropped), EOF at the end of the link. */
	static Exchange read(InputStream in) throws IOException {
		int b;
		while ((b = in.read()) != 0x01)
			if (b < 0)
				throw new EOFException();
		byte[] head = in.readNBytes(5);
		byte[] data = in.readNBytes(head.length == 5 ? (head[3] & 0xFF) << 8 | head[4] & 0xFF : 0);
		int check = in.read();
		if (head.length < 5 || check < 0)
			throw new EOFException();
		int sum = 0x01 + sum(head, head.length) + sum(data, data.length);
		if ((sum & 0xFF) != check)
			return null;
		return new Exchange(head[0] & 0xFF, (head[1] & 0xFF) << 8 | head[2] & 0xFF, data);
	}

	/** Writes the reply frame with the given status (its data only when the status is not an error). */
	int write(OutputStream out, int status) throws IOException {
		byte[] body = status >= 0x8000 ? new byte[0] : reply.toByteArray();
		byte[] frame = new byte[7 + body.length];
		frame[0] = 0x01;
		frame[1] = (byte) address;
		frame[2] = (byte) (status >> 8);
		frame[3] = (byte) status;
		frame[4] = (byte) (body.length >> 8);
		frame[5] = (byte) body.length;
		System.arraycopy(body, 0, frame, 6, body.length);
		frame[frame.length - 1] = (byte) sum(frame, frame.length - 1);
		out.write(frame);
		out.flush();
		return frame.length;
	}

	private static int sum(byte[] bytes, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++)
			sum += bytes[i] & 0xFF;
		return sum;
	}

	int remaining() {
		return data.length - pos;
	}

	byte[] bytes(int count) {
		if (count > remaining())
			throw new Refused(BAD_PARAMETER_COUNT);
		byte[] bytes = java.util.Arrays.copyOfRange(data, pos, pos + count);
		pos += count;
		return bytes;
	}

	int u8() {
		return bytes(1)[0] & 0xFF;
	}

	int u16() {
		return u8() << 8 | u8();
	}

	int i32() {
		return u16() << 16 | u16();
	}

	String str() {
		int end = pos;
		while (end < data.length && data[end] != 0)
			end++;
		if (end == data.length)
			throw new Refused(BAD_PARAMETER_COUNT);
		String text = new String(data, pos, end - pos, StandardCharsets.UTF_8);
		pos = end + 1;
		return text;
	}

	Exchange put8(int value) {
		reply.write(value);
		return this;
	}

	Exchange put16(int value) {
		return put8(value >> 8).put8(value);
	}

	Exchange put32(long value) {
		return put16((int) (value >> 16)).put16((int) value);
	}

	Exchange put(byte[] bytes) {
		reply.write(bytes, 0, bytes.length);
		return this;
	}

	Exchange putStr(String text) {
		return put(text.getBytes(StandardCharsets.UTF_8)).put8(0);
	}
}
