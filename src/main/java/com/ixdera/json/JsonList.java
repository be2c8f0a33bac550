/*
 * Parses a JSON array string and hands out its elements as JsonMap wrappers. A malformed string,
 * an out-of-range index or an element that is not an object raises JsonException.
 */
package com.ixdera.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Json数组
 */
public class JsonList {

	private final JSONArray array;

	public JsonList(String json) throws JsonException {
		try {
			array = new JSONArray(json);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public int length() {
		return array.length();
	}

	public JsonMap getJsonMap(int index) throws JsonException {
		try {
			return new JsonMap(array.getJSONObject(index));
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}
}
