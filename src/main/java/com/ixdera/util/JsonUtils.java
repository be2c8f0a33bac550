/*
 * Parses JSON text into an instance of the given class with a default Gson. It returns null for
 * null or empty text, or when parsing fails, and logs the failure.
 */
package com.ixdera.util;

import android.util.Log;

public class JsonUtils {

	public static final Double VERSION_1_0 = 1.0d;
	public static final Double VERSION_1_1 = 1.1d;
	public static final Double VERSION_1_2 = 1.2d;

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<T> clazz,
			String dateFormatPattern) {
		T model = null;
		if (isBlank(json)) {
			return model;
		} else {
			com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
			if (isBlank(dateFormatPattern)) {
			}
			com.google.gson.Gson parser = builder.create();
			try {
				model = (T) parser.fromJson(json, clazz);
			} catch (Exception e) {
				Log.e("JsonUtils", e.getMessage());
			}
			return model;
		}
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return fromJson(json, clazz, null);
	}

	/**
	 * Returns whether the string is null or empty.
	 */
	public static boolean isBlank(final String str) {
		// A string of only whitespace is not blank here.
		return null == str || "".equals(str);
	}
}
