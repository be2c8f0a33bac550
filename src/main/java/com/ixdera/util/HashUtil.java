/*
 * Encodes text with the platform default charset and passes the bytes to DigestUtils.md5Hex; null
 * text throws.
 */
package com.ixdera.util;

/**
 * 字符串的MD5摘要(32位小写十六进制)
 */
public class HashUtil {

	public static String hash(String text) {
		return DigestUtils.md5Hex(text.getBytes());
	}

}
