// Stands in for a Bridedor STXNG reader: the values its SET_GET commands store and give back.
package standin.stxng;

import java.util.HashMap;
import java.util.Map;

/**
 * Settable values of a device or radio. A SET_GET command carries a key (0 to 2 bytes) and, when
 * it sets, the value after it: the data length tells a set from a get.
 */
class Settings {
	/** Rows: command, key length, value length (0: NUL-terminated text). */
	private final int[][] table;

	private final Map<Integer, byte[]> values = new HashMap<>();

	Settings(int[][] table) {
		this.table = table;
	}

	Settings copy() {
		Settings copy = new Settings(table);
		copy.values.putAll(values);
		return copy;
	}

	private int[] row(int command) {
		for (int[] row : table)
			if (row[0] == command)
				return row;
		return null;
	}

	boolean handles(int command) {
		return row(command) != null;
	}

	/** Whether the exchange (positioned at its key) sets a value. */
	boolean isSet(Exchange x) {
		return x.remaining() > row(x.command)[1];
	}

	void put(int command, byte... value) {
		values.put(command << 16, value);
	}

	byte[] get(int command) {
		return get(command, 0);
	}

	private byte[] get(int command, int key) {
		int[] row = row(command);
		return values.getOrDefault(command << 16 | key, new byte[Math.max(row[2], 1)]);
	}

	int getInt(int command) {
		int value = 0;
		for (byte b : get(command))
			value = value << 8 | b & 0xFF;
		return value;
	}

	/** Answers a get with the stored value, or stores the value a set carries. */
	void exchange(Exchange x) {
		int[] row = row(x.command);
		int key = 0;
		boolean set = isSet(x);
		for (int i = 0; i < row[1]; i++)
			key = key << 8 | x.u8();
		if (!set) {
			x.put(get(x.command, key));
			return;
		}
		byte[] value = x.bytes(x.remaining());
		if (row[2] == 0 ? value[value.length - 1] != 0 : value.length != row[2])
			throw new Exchange.Refused(Exchange.BAD_PARAMETER_COUNT);
		values.put(x.command << 16 | key, value);
	}
}
