// Stands in for a Bridedor STXNG reader: one of its radios, with channels, IO sets, RF, inventory and its event queue.
package standin.stxng;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A radio: answers the radio commands (their radio ID byte already read). Events are queued and
 * drained by 0x3FFF; while reading, every poll runs one inventory round over the tags its
 * receiving channels see.
 */
class StxngRadio {
	private static final int[][] SETTINGS = { { 0x4032, 0, 15 }, { 0x4036, 0, 4 }, { 0x4050, 2, 2 }, { 0x4061, 0, 4 }, { 0x4062, 2, 2 }, { 0x4104, 0, 2 }, { 0x4105, 2, 2 } };
	private static final int SUPPORTED_EVENTS = 0x9F, SUPPORTED_MODES = 0x2F, MUX = 0x01, SCAN_ONCE = 0x20;
	private static final int NO_READ = 0, TAG_READ = 1, TAG_NEW = 2, TAG_IN = 3, TAG_OUT = 4, SCAN_ONCE_COMPLETED = 7;
	private static final int QUEUE_BYTES = 16384, MAX_PATTERNS = 16, POWER_MIN = 500, POWER_MAX = 4000;
	static final int RADIO_STOPPED = 0xA000, EVENT_MASK_NULL = 0xC200, RF_OFF = 0xC300, MUX_NOT_INITIALIZED = 0xC400, MUX_FULL = 0xC401;

	private final int id;
	private final int nbChannels;
	private final int nbIOSets;
	private final List<StxngTag> tags;
	private Settings settings = new Settings(SETTINGS);
	private Settings saved;
	private List<byte[]> mux = new ArrayList<>();
	private List<byte[]> savedMux = new ArrayList<>();
	private final int[] outputs;
	private final int[] reads, writes;
	private boolean rfOn, reading, overflow;
	private int state = 1;
	private final Flash flash = new Flash(8, 1024, 128, 1);
	private final Deque<byte[]> events = new ArrayDeque<>();
	private int usedBytes;
	private final Set<StxngTag> seen = new HashSet<>();
	private Set<StxngTag> present = new HashSet<>();

	StxngRadio(int id, int nbChannels, int nbIOSets, List<StxngTag> tags) {
		this.id = id;
		this.nbChannels = nbChannels;
		this.nbIOSets = nbIOSets;
		this.tags = tags;
		this.outputs = new int[nbIOSets + 1];
		this.reads = new int[nbChannels + 1];
		this.writes = new int[nbChannels + 1];
		restoreFactory();
		saved = settings.copy();
	}

	private void restoreFactory() {
		int all = (1 << nbChannels) - 1;
		settings = new Settings(SETTINGS);
		settings.put(0x4032, ByteBuffer.allocate(15).put((byte) StxngTag.ISO_15693).putInt(all).putInt(all).putInt(0).putShort((short) 1000).array());
		settings.put(0x4061, new byte[] { 0, 0, 0, 0x02 });
		mux = new ArrayList<>();
	}

	private int number(Exchange x, int count) {
		int number = x.u8();
		if (number < 1 || number > count)
			throw new Exchange.Refused(Exchange.BAD_PARAMETER);
		return number;
	}

	void execute(Exchange x) {
		int command = x.command;
		if (state != 1 && command != 0x3F10 && command != 0x3F21 && (command & 0xFF00) != 0x7F00)
			throw new Exchange.Refused(RADIO_STOPPED);
		if (settings.handles(command)) {
			Settings before = settings.copy();
			settings.exchange(x);
			if (power() < POWER_MIN || power() > POWER_MAX || (settings.getInt(0x4061) & ~SUPPORTED_EVENTS) != 0 || (settings.getInt(0x4104) & ~SUPPORTED_MODES) != 0) {
				settings = before;
				throw new Exchange.Refused(Exchange.BAD_PARAMETER);
			}
			return;
		}
		switch (command) {
			case 0x3FFE:
				x.put32(QUEUE_BYTES).put32(usedBytes).put8(overflow ? 1 : 0);
				break;
			case 0x3FFF:
				poll(x);
				break;
			case 0x4000:
				x.putStr("STXNG-HF-R").put8(1).put8(0).putStr("STXNG-HF-FW").put8(2).put8(0).put8(flash.build).put8(nbChannels).put8(nbIOSets);
				break;
			case 0x4010:
				saved = settings.copy();
				savedMux = new ArrayList<>(mux);
				break;
			case 0x4011:
				settings = saved.copy();
				mux = new ArrayList<>(savedMux);
				break;
			case 0x4012:
				restoreFactory();
				break;
			case 0x4020:
				x.put8(number(x, nbIOSets)).putStr("STXNG-IO").put8(1).put8(1).putStr("STXNG-IO-FW").put8(1).put8(0).put8(4).put8(4).put8(0).put8(0);
				break;
			case 0x4021:
				number(x, nbIOSets);
				x.put16(1).put8(25).put8(0);
				break;
			case 0x4022: // inputs wired back to the outputs
			case 0x4023:
				x.put16(outputs[number(x, nbIOSets)]);
				break;
			case 0x4024: {
				int set = number(x, nbIOSets), action = x.u8(), mask = x.u16() & 0x0F;
				outputs[set] = action == 0 ? outputs[set] & ~mask : action == 1 ? outputs[set] | mask : outputs[set] ^ mask;
				break;
			}
			case 0x4025:
				number(x, nbIOSets);
				x.put16(0);
				break;
			case 0x4030:
				x.put8(number(x, nbChannels)).putStr("STXNG-HF-ANT").put8(2).put8(1).putStr("STXNG-ANT-FW").put8(1).put8(0).put32(0x7FF).put16(POWER_MIN).put16(POWER_MAX).put16(0x02);
				break;
			case 0x4031: {
				int channel = number(x, nbChannels);
				x.put16(0x1F).put8(30).put8(0).put8(0).put8(0).put16(rfOn ? 12000 : 0).put16(rfOn ? power() / 10 : 0).put8(0).put8(3).put8(4).put32(reads[channel]).put32(writes[channel]);
				break;
			}
			case 0x4033:
			case 0x4034:
				rfOn = command == 0x4033;
				break;
			case 0x4035:
				x.put8(rfOn ? 1 : 0);
				break;
			case 0x4037:
				x.put16(1).put16(settings.getInt(0x4036) != 0 ? 120 : 0).put8(0);
				break;
			case 0x4040:
				mux.clear();
				break;
			case 0x4041:
				if (mux.size() == MAX_PATTERNS)
					throw new Exchange.Refused(MUX_FULL);
				mux.add(x.bytes(19));
				break;
			case 0x4042: {
				int index = x.u8();
				if (index >= mux.size())
					throw new Exchange.Refused(Exchange.BAD_PARAMETER);
				x.put(mux.get(index));
				break;
			}
			case 0x4043:
				x.put8(mux.size());
				break;
			case 0x4060:
				x.put32(SUPPORTED_EVENTS).put8(1);
				break;
			case 0x4100:
				if (settings.getInt(0x4061) == 0)
					throw new Exchange.Refused(EVENT_MASK_NULL);
				if ((settings.getInt(0x4104) & MUX) != 0 && mux.isEmpty())
					throw new Exchange.Refused(MUX_NOT_INITIALIZED);
				reading = true;
				overflow = false;
				seen.clear();
				present.clear();
				round();
				break;
			case 0x4101:
				reading = false;
				break;
			case 0x4102:
				x.put8(reading ? 1 : 0);
				break;
			case 0x4103:
				x.put16(SUPPORTED_MODES);
				break;
			case 0x3F10:
				state = x.u8();
				x.u8();
				break;
			case 0x3F21:
				x.u16();
				break;
			case 0x7F00:
			case 0x7F01:
			case 0x7F03:
				flash.execute(x);
				break;
			default:
				if (command < 0x5000 || command > 0x56FF)
					throw new Exchange.Refused(Exchange.UNKNOWN_COMMAND);
				if (!rfOn)
					throw new Exchange.Refused(RF_OFF);
				tagCommand(x);
		}
	}

	private int power() {
		return settings.getInt(0x4032) & 0xFFFF;
	}

	/** Whether a receiving channel sees the tag (those of the mux patterns too in multiplexer mode). */
	private boolean inField(StxngTag tag) {
		int receiving = ByteBuffer.wrap(settings.get(0x4032)).getInt(5);
		if ((settings.getInt(0x4104) & MUX) != 0)
			for (byte[] pattern : mux)
				receiving |= ByteBuffer.wrap(pattern).getInt(5);
		return tag.channel <= nbChannels && (receiving >> tag.channel - 1 & 1) != 0;
	}

	/** The answering tags in the field, of the given type (any type if negative). */
	private List<StxngTag> field(int type) {
		List<StxngTag> field = new ArrayList<>();
		for (StxngTag tag : tags)
			if (inField(tag) && tag.answers() && (type < 0 || tag.type == type))
				field.add(tag);
		return field;
	}

	private void queue(int type, StxngTag tag, int tagInfo, byte[] data) {
		boolean tagEvent = type >= TAG_READ && type <= TAG_OUT;
		ByteBuffer event = ByteBuffer.allocate(tagEvent ? 18 + data.length : 10);
		long timestamp = Duration.between(LocalDateTime.of(1980, 1, 1, 0, 0), LocalDateTime.now()).toMillis();
		event.putShort((short) event.capacity()).put((byte) id).put((byte) type).putShort((short) (timestamp >> 32)).putInt((int) timestamp);
		if (tagEvent)
			event.put((byte) (tag == null ? 0 : tag.channel)).put((byte) (tag == null ? StxngTag.ISO_15693 : tag.type)).putShort((short) (power() / 10)).putShort((short) tagInfo).putShort((short) data.length).put(data);
		if (usedBytes + event.capacity() > QUEUE_BYTES) {
			overflow = true;
			return;
		}
		events.add(event.array());
		usedBytes += event.capacity();
	}

	/** One inventory round: the enabled events for the tags seen, gone or new since the last round. */
	private void round() {
		int mask = settings.getInt(0x4061);
		Set<StxngTag> now = new HashSet<>();
		for (StxngTag tag : field(-1))
			if (!tag.quiet)
				now.add(tag);
		for (StxngTag tag : tags) {
			int[] types = { now.contains(tag) ? TAG_READ : -1, now.contains(tag) && seen.add(tag) ? TAG_NEW : -1, now.contains(tag) && !present.contains(tag) ? TAG_IN : -1, !now.contains(tag) && present.contains(tag) ? TAG_OUT : -1 };
			for (int type : types)
				if (type > 0 && (mask >> type & 1) != 0)
					queue(type, tag, 0, tag.id);
			if (now.contains(tag))
				reads[tag.channel]++;
		}
		if (now.isEmpty() && (mask & 0x01) != 0)
			queue(NO_READ, null, 0, null);
		present = now;
		if ((settings.getInt(0x4104) & SCAN_ONCE) != 0) {
			if ((mask & 0x80) != 0)
				queue(SCAN_ONCE_COMPLETED, null, 0, null);
			reading = false;
		}
	}

	private void poll(Exchange x) {
		if (reading)
			round();
		List<byte[]> taken = new ArrayList<>();
		int length = 3;
		while (!events.isEmpty() && length + events.peek().length <= 4096) {
			length += events.peek().length;
			usedBytes -= events.peek().length;
			taken.add(events.poll());
		}
		x.put8(events.isEmpty() ? 0 : 1).put16(taken.size());
		for (byte[] event : taken)
			x.put(event);
	}

	private boolean inSlot(StxngTag tag, byte[] slotMask) {
		return tag.slot >= 0 && tag.slot / 8 < slotMask.length && (slotMask[tag.slot / 8] >> tag.slot % 8 & 1) != 0;
	}

	private void tagCommand(Exchange x) {
		int command = x.command;
		byte[] none = new byte[0];
		switch (command) {
			case 0x5000: {
				List<StxngTag> found = field(StxngTag.ICODE);
				found.removeIf(tag -> tag.quiet);
				x.put8(1);
				for (StxngTag tag : found) {
					tag.slot = found.indexOf(tag);
					queue(TAG_READ, tag, tag.slot, tag.id);
				}
				break;
			}
			case 0x5001:
			case 0x5002:
			case 0x5003: {
				byte[] slotMask = x.bytes(x.remaining() - (command == 0x5001 ? 2 : command == 0x5002 ? 5 : 0));
				int block = command == 0x5003 ? 0 : x.u8();
				int count = command == 0x5001 ? x.u8() : 1;
				byte[] data = command == 0x5002 ? x.bytes(4) : none;
				for (StxngTag tag : field(StxngTag.ICODE)) {
					if (tag.quiet || !inSlot(tag, slotMask) || block + count > tag.memory.length / 4)
						continue;
					if (command == 0x5001)
						queue(TAG_READ, tag, tag.slot, tag.blocks(block, count));
					else {
						System.arraycopy(data, 0, tag.memory, block * 4, data.length);
						tag.quiet = command == 0x5003;
						writes[tag.channel] += command == 0x5002 ? 1 : 0;
						queue(TAG_READ, tag, tag.slot, none);
					}
				}
				break;
			}
			case 0x5004:
				for (StxngTag tag : tags)
					tag.quiet &= tag.type != StxngTag.ICODE;
				break;
			case 0x5100:
			case 0x5101:
			case 0x5102:
			case 0x5200:
			case 0x5201:
			case 0x5202: {
				int type = command < 0x5200 ? StxngTag.ICODE_EPC : StxngTag.ICODE_UID;
				byte[] key = command == 0x5102 ? x.bytes(12) : command == 0x5202 ? x.bytes(17) : null;
				byte[] data = x.bytes((command & 0xFF) == 0 ? 12 : 3);
				for (StxngTag tag : field(type)) {
					if ((command & 0xFF) == 0)
						System.arraycopy(data, 0, tag.id, 0, 12);
					else if ((command & 0xFF) == 1)
						tag.destroyCode = data;
					else if (Arrays.equals(tag.id, key) && Arrays.equals(tag.destroyCode, data))
						tag.destroyed = true;
				}
				break;
			}
			case 0x5600:
			case 0x5601:
			case 0x5602:
			case 0x5603: {
				int status = command == 0x5602 || command == 0x5603 ? x.u8() : 0;
				byte[] data = command == 0x5603 ? x.bytes(10) : null;
				for (StxngTag tag : field(StxngTag.C220)) {
					if (command == 0x5600 || command == 0x5601)
						tag.quiet = command == 0x5600;
					else if (command == 0x5602)
						tag.eas = status != 0;
					else if (!tag.quiet) {
						tag.status = status;
						tag.id = data;
					}
				}
				break;
			}
			case 0x530E: {
				int queued = events.size();
				if (isoFrame(x) == 0) // executed, but no reply expected: nothing queued
					while (events.size() > queued)
						usedBytes -= events.removeLast().length;
				break;
			}
			default:
				if (command < 0x5300 || command > 0x530D && command < 0x5400 || command > 0x5402 && command < 0x5500 || command > 0x550C)
					throw new Exchange.Refused(Exchange.UNKNOWN_COMMAND);
				iso(x);
		}
	}

	private static int preLength(int command) {
		switch (command) {
			case 0x5304:
			case 0x5305:
			case 0x530D:
			case 0x5505:
				return 2;
			case 0x5301:
			case 0x5302:
			case 0x5303:
			case 0x5400:
			case 0x5500:
			case 0x5501:
			case 0x5503:
			case 0x5504:
				return 1;
			default:
				return 0;
		}
	}

	/** The tags an ISO 15693 command reaches: by UID (addressed), the selected one, or all quiet-free ones. */
	private List<StxngTag> address(int addressing, byte[] uid, boolean toPrivacy) {
		List<StxngTag> found = new ArrayList<>();
		for (StxngTag tag : tags)
			if (tag.isIso() && inField(tag) && !tag.destroyed && (!tag.privacy || toPrivacy))
				if (addressing == 2 ? Arrays.equals(tag.id, uid) : addressing == 1 ? tag.selected : !tag.quiet)
					found.add(tag);
		return found;
	}

	private void iso(Exchange x) {
		int command = x.command;
		if (command == 0x5300) {
			for (StxngTag tag : address(2, x.bytes(8), false))
				tag.quiet = true;
			return;
		}
		int[] pre = new int[preLength(command)];
		for (int i = 0; i < pre.length; i++)
			pre[i] = x.u8();
		int addressing = command == 0x5306 ? 2 : x.u8();
		List<StxngTag> found = address(addressing, addressing == 2 ? x.bytes(8) : null, command == 0x5500);
		if (command == 0x5402 || command == 0x550B) {
			x.put8(found.size() == 1 && found.get(0).checkEas(command, x) ? 1 : 0);
			return;
		}
		if (found.size() != 1) {
			queue(TAG_READ, null, found.isEmpty() ? 0x0100 : 0x0200, new byte[0]);
			return;
		}
		StxngTag tag = found.get(0);
		if (command == 0x5306)
			for (StxngTag other : tags)
				other.selected = false;
		answer(tag, command, pre, x);
	}

	/** Queues the tag's reply to an ISO 15693 command: its data, or its error code. */
	private void answer(StxngTag tag, int command, int[] pre, Exchange x) {
		try {
			queue(TAG_READ, tag, 0, tag.iso(command, pre, x));
			(command == 0x5302 || command == 0x5305 ? writes : reads)[tag.channel]++;
		}
		catch (StxngTag.TagError e) {
			queue(TAG_READ, tag, e.code, new byte[0]);
		}
	}

	/** A raw ISO 15693 request (0x530E): inventory, read or write a single block, get the system information. Returns the expected reply length. */
	private int isoFrame(Exchange x) {
		x.u8();
		byte[] frame = x.bytes(x.remaining() - 2);
		int expected = x.u16();
		int flags = frame[0] & 0xFF, code = frame[1] & 0xFF, p = (flags & 0x24) == 0x20 ? 10 : 2;
		if (frame.length < p)
			return expected;
		if ((flags & 0x04) != 0 && code == 0x01) {
			for (StxngTag tag : address(0, null, false)) {
				byte[] data = new byte[9];
				System.arraycopy(tag.id, 0, data, 1, Math.min(8, tag.id.length));
				queue(TAG_READ, tag, 0, data);
			}
			return expected;
		}
		List<StxngTag> found = address((flags & 0x20) != 0 ? 2 : (flags & 0x10) != 0 ? 1 : 0, Arrays.copyOfRange(frame, 2, Math.max(2, p)), false);
		int command = code == 0x20 ? 0x5301 : code == 0x21 ? 0x5302 : code == 0x2B ? 0x530C : 0;
		if (found.size() != 1 || command == 0) {
			queue(TAG_READ, found.size() == 1 ? found.get(0) : null, found.size() != 1 ? (found.isEmpty() ? 0x0100 : 0x0200) : 0x01, new byte[0]);
			return expected;
		}
		byte[] rest = Arrays.copyOfRange(frame, Math.min(frame.length, p + 1), frame.length);
		Exchange params = new Exchange(command, command == 0x5301 ? new byte[] { (byte) ((flags & 0x40) != 0 ? 1 : 0) } : rest);
		answer(found.get(0), command, new int[] { p < frame.length ? frame[p] & 0xFF : 0 }, params);
		return expected;
	}
}
