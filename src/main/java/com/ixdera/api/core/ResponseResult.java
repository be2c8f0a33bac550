/*
 * Carries the checked reply envelope (respCode, the raw data string and respDesc) for BaseRequest
 * subclasses to read in onResponse.
 */
package com.ixdera.api.core;

public class ResponseResult {

	private int code;
	private String data;
	private String desc;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
