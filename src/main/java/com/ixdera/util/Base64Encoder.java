/*
 * Encodes a byte array as Base64 text with the A–Z, a–z, 0–9, +, / alphabet. Each three bytes
 * become four characters, a trailing one or two bytes are padded with = signs, and a space is
 * inserted every 60 characters.
 */
package com.ixdera.util;

public class Base64Encoder {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] data) {
		int length = data.length;

		StringBuffer sb = new StringBuffer(data.length * 3 / 2);

		// The loop consumes only full three-byte groups. An empty array skips the loop and both
		// tails and returns an empty string.
		int end = length - 3;
		int i = 0;

		int k = 0;
		do {
			if (i > end)
				break;
			// Packs three bytes big-endian into 24 bits. For example, 0x4D 0x61 0x6E gives indices
			// 19, 22, 5 and 46, which encode as "TWFu".
			int t = ((data[i] & 0xFF) << 16) | ((data[(i + 1)] & 0xFF) << 8)
					| data[(i + 2)] & 0xFF;

			sb.append(ALPHABET[(t >> 18 & 0x3F)]);
			sb.append(ALPHABET[(t >> 12 & 0x3F)]);
			sb.append(ALPHABET[(t >> 6 & 0x3F)]);
			sb.append(ALPHABET[(t & 0x3F)]);
			i += 3;
			// k counts groups, so a space follows every 15th group.
			if (k++ < 14)
				continue;
			sb.append(' ');
			k = 0;
		} while (true);

		if (i == 0 + length - 2) {
			int t = ((data[i] & 0xFF) << 16) | ((data[(i + 1)] & 0xFF) << 8);
			sb.append(ALPHABET[(t >> 18 & 0x3F)]);
			sb.append(ALPHABET[(t >> 12 & 0x3F)]);
			sb.append(ALPHABET[(t >> 6 & 0x3F)]);
			sb.append("=");
		} else if (i == 0 + length - 1) {
			int t = (data[i] & 0xFF) << 16;
			sb.append(ALPHABET[(t >> 18 & 0x3F)]);
			sb.append(ALPHABET[(t >> 12 & 0x3F)]);
			sb.append("==");
		}
		return sb.toString();
	}
};
