/*
 * Carries the payment address; getPayUrl returns reqUrl as set.
 */
package com.ixdera.api.model;

/** 支付地址 */
public class PayUrlResult {

	private String reqUrl;

	public String getPayUrl() {
		return reqUrl;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}
}
