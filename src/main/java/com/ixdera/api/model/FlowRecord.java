/*
 * Records a single flow transaction as a mobile string and a creation-time string; getTime returns
 * createTime as stored, without parsing.
 */
package com.ixdera.api.model;

/** 流量交易记录 */
public class FlowRecord {

	private String mobile;
	private String createTime;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
