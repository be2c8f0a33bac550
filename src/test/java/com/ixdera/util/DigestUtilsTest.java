/*
 * Checks DigestUtils.sign on JSON followed by a salt. The result is 32 uppercase characters, the
 * same under other whitespace and key order, different when a value changes, and equal to an
 * uppercase md5Hex in the last case.
 */
package com.ixdera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The reply signature that BaseRequest checks on every server reply. */
public class DigestUtilsTest {

	@Test
	public void signIgnoresWhitespaceAndOrderButNotContent() {
		String sign = DigestUtils.sign("{\"a\":1,\"b\":\"x\"}SALT");
		assertEquals(32, sign.length());
		assertEquals(sign.toUpperCase(), sign);
		assertEquals(sign, DigestUtils.sign("{ \"b\":\"x\",\n\t\"a\":1 }SALT"));
		assertNotEquals(sign, DigestUtils.sign("{\"a\":2,\"b\":\"x\"}SALT"));
		assertEquals(DigestUtils.md5Hex("ALST".getBytes()).toUpperCase(), DigestUtils.sign("TSLA"));
	}
}
