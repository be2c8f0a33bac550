/*
 * Converts text to pinyin without tones or spaces. It uses one ICU transliterator, built on the
 * first call and reused, and synchronized so that only one instance is created. Null gives an
 * empty string.
 */
package com.ixdera.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音(不带声调,无空格)
 */
public class PinyinUtil {

	private static Transliterator transliterator;

	public static synchronized String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(text).replace(" ", "");
	}

}
