/*
 * Splits everything after the first "?" of a URL into a map from name to raw value, with no
 * URL-decoding. A URL with no "?" gives an empty map, and a null URL throws.
 */
package com.ixdera.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析url中的参数
 */
public class UrlParamParser {

	public static Map<String, String> parseQueryParams(String url) {
		Map<String, String> params = new HashMap<String, String>();
		int index = url.indexOf("?");
		if (index == -1) {
			return params;
		}
		String[] pairs = url.substring(index + 1).split("&");
		for (String pair : pairs) {
			int equalsIndex = pair.indexOf("=");
			// A pair starting with "=" is dropped, a name without "=" maps to "", and a later
			// duplicate overwrites an earlier one. For example, "?a=1&b&=x&a=2" gives {a=2, b=""}.
			if (equalsIndex > 0) {
				params.put(pair.substring(0, equalsIndex), pair.substring(equalsIndex + 1));
			} else if (pair.length() > 0) {
				params.put(pair, "");
			}
		}
		return params;
	}

}
