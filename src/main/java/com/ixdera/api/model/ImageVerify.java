/*
 * Carries an image captcha: the image data string, a display flag read through getStatus, and a
 * verify type.
 */
package com.ixdera.api.model;

/** 图片验证码 */
public class ImageVerify {

	private String imageData;
	private int isDisplay;
	private int verifyType;

	/**
	 * getImage returns imageData as received; no decoding happens here.
	 */
	public String getImage() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public int getStatus() {
		return isDisplay;
	}

	public void setIsDisplay(int isDisplay) {
		this.isDisplay = isDisplay;
	}

	public int getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}
}
