/*
 * Carries a pushed message's id, type and redirect target, exposed as getMsgId, getType,
 * getLinkType and getLinkValue.
 */
package com.ixdera.api.model;

/** 推送消息 */
public class PushMessage {

	private int id;
	private int msgType;
	private int redirectType;
	private String url;

	public int getMsgId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getLinkType() {
		return redirectType;
	}

	public void setRedirectType(int redirectType) {
		this.redirectType = redirectType;
	}

	/**
	 * getLinkValue returns the url field unchanged.
	 */
	public String getLinkValue() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
