/*
 * Holds two strings for SMS verification: getSenderFilter returns shareCode and getVerifyCode
 * returns suffix, both unchanged.
 */
package com.ixdera.api.model;

/** 短信验证码 */
public class ShareCodeInfo {

	private String shareCode;
	private String suffix;

	public String getSenderFilter() {
		return shareCode;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}

	public String getVerifyCode() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
