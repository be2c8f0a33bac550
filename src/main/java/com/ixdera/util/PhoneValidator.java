/*
 * Accepts a string only when it is exactly eleven digits and starts with one of the three-digit
 * prefixes in the pattern. Null is rejected before matching.
 */
package com.ixdera.util;

import java.util.regex.Pattern;

/**
 * 手机号码校验: 11位,号段属于移动、联通或电信
 */
public class PhoneValidator {

	// 移动 134-139,147,150-152,157-159,178,182-184,187,188
	// 联通 130-132,145,155,156,176,185,186
	// 电信 133,153,177,180,181,189
	private static final Pattern PHONE_PATTERN = Pattern
			.compile("^(13[0-9]|14[57]|15[0-35-9]|17[678]|18[0-9])\\d{8}$");

	public static boolean isPhoneNumber(String number) {
		return number != null && PHONE_PATTERN.matcher(number).matches();
	}

}
