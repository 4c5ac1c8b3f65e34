package com.bridedor.reader.stxng;

import java.util.List;

class Utilities {

	private Utilities() {
	}

	/**
	 * Joins the elements of a list with the given separator.
	 */
	static String toString(List<String> list, String separator) {
		return String.join(separator, list);
	}

	/**
	 * Formats each byte as two hexadecimal digits, joined with the given separator.
	 */
	static String toHexString(byte[] data, String separator) {
		StringBuilder result = new StringBuilder();
		// A null array is treated like an empty one and yields "" instead of throwing.
		for (int i = 0; data != null && i < data.length; i++) {
			if (i > 0)
				result.append(separator);
			// Masking gives 0..255, so a byte of -1 prints as "FF".
			result.append(String.format("%02X", data[i] & 0xFF));
		}
		return result.toString();
	}
}
