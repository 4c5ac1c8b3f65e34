// Stands in for a Bridedor STXNG reader: a tag in the field of its antennas, with its memory and state.
package standin.stxng;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/**
 * A tag read from the tag file, one a line: {@code TYPE CHANNEL ID [MEMORY]} (type name as in
 * {@link #TYPES}, channel 1-based, UID/EPC and memory in hexadecimal; memory in 4-byte blocks of
 * 4 blocks a page). ISO 15693 commands (0x53xx, SLI 0x54xx, SLI-L/S 0x55xx) act on its memory and state.
 */
class StxngTag {
	/** An ISO 15693 error code the tag answers with. */
	static class TagError extends RuntimeException {
		final int code;

		TagError(int code) {
			this.code = code;
		}
	}

	static final String[] TYPES = { "C210", "C220", "C240", "ICODE", "C320", "ICODE_EPC", "ICODE_UID", "ISO_15693", "ICODE_SLI", "ICODE_SLI_LS", "EPC_HF" };
	static final int C220 = 1, ICODE = 3, ICODE_EPC = 5, ICODE_UID = 6, ISO_15693 = 7, ICODE_SLI = 8, ICODE_SLI_LS = 9;
	static final int READ = 0x01, WRITE = 0x02, PRIVACY = 0x04, EAS = 0x10;
	static final int WRONG_PASSWORD = 0x8005;
	private static final int BLOCK = 4;

	final int type;
	final int channel;
	byte[] id;
	final byte[] memory;
	private final boolean[] locked;
	private final int[] pageProtection;
	private int pagesLocked;
	private final byte[][] passwords = new byte[5][4];
	private int passwordsLocked;
	private int presented;
	private final int[] afiDsfid = new int[2];
	private final boolean[] afiDsfidLocked = new boolean[2];
	private boolean easLocked, easProtected;
	boolean eas, privacy, destroyed, quiet, selected;
	private int easId;
	byte[] destroyCode = new byte[3];
	int status;
	int slot = -1;

	StxngTag(int type, int channel, byte[] id, byte[] memory) {
		this.type = type;
		this.channel = channel;
		this.id = id;
		this.memory = memory;
		this.locked = new boolean[memory.length / BLOCK];
		this.pageProtection = new int[(locked.length + 3) / 4];
	}

	static List<StxngTag> load(Path file) throws IOException {
		List<StxngTag> tags = new ArrayList<>();
		for (String line : Files.readAllLines(file)) {
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
			if (f.length < 3)
				continue;
			byte[] memory = HexFormat.of().parseHex(f.length > 3 ? f[3] : "00".repeat(8 * BLOCK));
			tags.add(new StxngTag(Arrays.asList(TYPES).indexOf(f[0]), Integer.parseInt(f[1]), HexFormat.of().parseHex(f[2]), memory));
		}
		return tags;
	}

	boolean isIso() {
		return type >= ISO_15693 && type <= ICODE_SLI_LS;
	}

	/** Whether the tag answers inventories and commands (privacy mode answers only its password). */
	boolean answers() {
		return !destroyed && !privacy;
	}

	byte[] blocks(int first, int count) {
		if (first + count > locked.length)
			throw new TagError(0x10);
		return Arrays.copyOfRange(memory, first * BLOCK, (first + count) * BLOCK);
	}

	private void checkPage(int block, int protection, int password) {
		if ((pageProtection[block / 4] & protection) != 0 && (presented & password) == 0)
			throw new TagError(0x0F);
	}

	/** Executes an ISO 15693 command: {@code pre} holds the parameters before the addressing, x the rest. Returns the reply data. */
	byte[] iso(int command, int[] pre, Exchange x) {
		if (command >= 0x5400 && type < ICODE_SLI || command >= 0x5500 && type != ICODE_SLI_LS)
			throw new TagError(0x01);
		byte[] none = new byte[0];
		switch (command) {
			case 0x5301:
			case 0x5304: {
				int count = command == 0x5301 ? 1 : pre[1];
				boolean withStatus = x.u8() != 0;
				byte[] data = blocks(pre[0], count);
				byte[] reply = new byte[count * (BLOCK + (withStatus ? 1 : 0))];
				for (int i = 0, p = 0; i < count; i++) {
					checkPage(pre[0] + i, 0x01, READ);
					if (withStatus)
						reply[p++] = (byte) (locked[pre[0] + i] ? 1 : 0);
					System.arraycopy(data, i * BLOCK, reply, p, BLOCK);
					p += BLOCK;
				}
				return reply;
			}
			case 0x5302:
			case 0x5305: {
				int count = command == 0x5302 ? 1 : pre[1];
				byte[] data = x.bytes(x.remaining());
				blocks(pre[0], count);
				if (data.length != count * BLOCK)
					throw new TagError(0x02);
				for (int i = pre[0]; i < pre[0] + count; i++) {
					checkPage(i, 0x10, WRITE);
					if (locked[i])
						throw new TagError(0x12);
				}
				System.arraycopy(data, 0, memory, pre[0] * BLOCK, data.length);
				return none;
			}
			case 0x5303:
				blocks(pre[0], 1);
				if (locked[pre[0]])
					throw new TagError(0x11);
				locked[pre[0]] = true;
				return none;
			case 0x530D:
			case 0x5505: {
				blocks(pre[0], pre[1]);
				byte[] reply = new byte[pre[1]];
				for (int i = 0; i < pre[1]; i++) {
					int page = (pre[0] + i) / 4;
					reply[i] = (byte) ((locked[pre[0] + i] ? 0x01 : 0) | (type == ICODE_SLI_LS ? (pageProtection[page] & 0x01) << 1 | (pageProtection[page] & 0x10) >> 2 | (pagesLocked >> page & 1) << 3 : 0));
				}
				return reply;
			}
			case 0x5306:
				selected = true;
				quiet = false;
				return none;
			case 0x5307:
				selected = false;
				quiet = false;
				return none;
			case 0x5308:
			case 0x5309:
			case 0x530A:
			case 0x530B: {
				int i = (command - 0x5308) / 2;
				boolean write = command % 2 == 0;
				if (afiDsfidLocked[i])
					throw new TagError(write ? 0x12 : 0x11);
				if (write)
					afiDsfid[i] = x.u8();
				afiDsfidLocked[i] = !write;
				return none;
			}
			case 0x530C: {
				byte[] info = new byte[14];
				info[0] = 0x0F;
				System.arraycopy(id, 0, info, 1, Math.min(id.length, 8));
				info[9] = (byte) afiDsfid[1];
				info[10] = (byte) afiDsfid[0];
				info[11] = (byte) (locked.length - 1);
				info[12] = BLOCK - 1;
				info[13] = (byte) type;
				return info;
			}
			case 0x5400:
				if (easLocked || easProtected && (presented & EAS) == 0)
					throw new TagError(0x12);
				eas = pre[0] != 0;
				return none;
			case 0x5401:
				easLocked = true;
				return none;
			case 0x5500: {
				int index = Integer.numberOfTrailingZeros(pre[0]);
				if (index > 4 || !Arrays.equals(passwords[index], x.bytes(4)))
					throw new Exchange.Refused(WRONG_PASSWORD);
				presented |= pre[0];
				if (pre[0] == PRIVACY)
					privacy = false;
				return none;
			}
			case 0x5501: {
				int index = Integer.numberOfTrailingZeros(pre[0]);
				byte[] old = x.bytes(4), password = x.bytes(4);
				boolean lock = x.u8() != 0;
				if (index > 4 || !Arrays.equals(passwords[index], old))
					throw new Exchange.Refused(WRONG_PASSWORD);
				if ((passwordsLocked & pre[0]) != 0)
					throw new TagError(0x12);
				passwords[index] = password;
				passwordsLocked |= lock ? pre[0] : 0;
				return none;
			}
			case 0x5502:
				Arrays.fill(pageProtection, 0x11);
				return none;
			case 0x5503:
			case 0x5504:
				if (pre[0] >= pageProtection.length)
					throw new TagError(0x10);
				if ((pagesLocked >> pre[0] & 1) != 0)
					throw new TagError(0x12);
				if (command == 0x5503)
					pageProtection[pre[0]] = x.u8();
				else
					pagesLocked |= 1 << pre[0];
				return none;
			case 0x5506:
				privacy = true;
				return none;
			case 0x5507:
				destroyed = true;
				return none;
			case 0x5508:
				easProtected = true;
				return none;
			case 0x5509:
				return new byte[] { (byte) (easId >> 8), (byte) easId };
			case 0x550A:
				if (easProtected && (presented & EAS) == 0)
					throw new TagError(0x12);
				easId = x.u16();
				return none;
			case 0x550C:
				checkPage(0, 0x01, READ);
				return blocks(0, 3);
			default:
				throw new Exchange.Refused(Exchange.UNKNOWN_COMMAND);
		}
	}

	/** The EAS alarm check of SLI (0x5402) and SLI-L/S (0x550B, with an EAS ID mask of 8 or 16 bits). */
	boolean checkEas(int command, Exchange x) {
		if (command == 0x5402)
			return type >= ICODE_SLI && eas;
		int length = x.u8();
		int mask = length == 8 ? x.u8() : x.u16();
		return type == ICODE_SLI_LS && eas && (length == 8 ? easId & 0xFF : easId) == mask;
	}
}
