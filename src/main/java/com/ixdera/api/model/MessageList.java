/*
 * Wraps a page of messages together with a tip flag and warning text.
 */
package com.ixdera.api.model;

import java.util.List;

/** 消息列表 */
public class MessageList {

	private int isDisplay;
	private String msgWarning;
	private List<MessageItem> messageList;

	/**
	 * getTipFlag returns isDisplay and getTipText returns msgWarning.
	 */
	public int getTipFlag() {
		return isDisplay;
	}

	public void setIsDisplay(int isDisplay) {
		this.isDisplay = isDisplay;
	}

	public String getTipText() {
		return msgWarning;
	}

	public void setMsgWarning(String msgWarning) {
		this.msgWarning = msgWarning;
	}

	/**
	 * Returns the stored list reference, which is null until setMessageList is called.
	 */
	public List<MessageItem> getMessages() {
		return messageList;
	}

	public void setMessageList(List<MessageItem> messageList) {
		this.messageList = messageList;
	}
}
