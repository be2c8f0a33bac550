/*
 * Wraps an org.json failure so callers of the json wrappers handle one checked type.
 */
package com.ixdera.json;

/**
 * Json解析异常
 */
public class JsonException extends Exception {

	private static final long serialVersionUID = 1L;

	public JsonException(Throwable cause) {
		super(cause);
	}
}
