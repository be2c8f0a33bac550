/*
 * Thin wrapper over org.json JSONObject that rethrows every JSONException as JsonException, so
 * callers handle one checked type. It is built empty, from a JSON string, or around an object
 * taken from a JsonList.
 */
package com.ixdera.json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json对象
 */
public class JsonMap {

	private final JSONObject object;

	public JsonMap() {
		object = new JSONObject();
	}

	public JsonMap(String json) throws JsonException {
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	/**
	 * Package-private. It wraps the given object itself, so changes made through this map show in
	 * the array the object came from.
	 */
	JsonMap(JSONObject object) {
		this.object = object;
	}

	/**
	 * Returns this so that puts can be chained.
	 */
	public JsonMap put(String key, Object value) throws JsonException {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
		return this;
	}

	public Object get(String key) throws JsonException {
		try {
			return object.get(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public int getInt(String key) throws JsonException {
		try {
			return object.getInt(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	/**
	 * Unlike getValue, this throws when the key is missing.
	 */
	public String getString(String key) throws JsonException {
		try {
			return object.getString(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	/** 取值，不存在时为空串 */
	public String getValue(String key) {
		return object.optString(key);
	}

	public Iterator<String> keys() {
		return object.keys();
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
