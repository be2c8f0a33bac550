/*
 * Holds one inbox message: its id, title, body, time, type, target object, sender, redirect data,
 * read and reward flags, send type, extra text, score and a delete flag. Two fields can be written
 * through paired setters, so whichever setter is called last decides the value.
 */
package com.ixdera.api.model;

/** 消息 */
public class MessageItem {

	private int id;
	private String title;
	private String content;
	private String createTime;
	private int msgType;
	private int objId;
	private String sendMobile;
	private int redirectType;
	private String url;
	private int readFlag;
	private int rewardFlag;
	private int sendType;
	private String msg;
	private int score;
	private int deleteFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * getType returns msgType and getTargetId returns objId.
	 */
	public int getType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getTargetId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}

	/**
	 * redirectType and url are returned as stored; this class does not check that they agree.
	 */
	public int getRedirectType() {
		return redirectType;
	}

	public void setRedirectType(int redirectType) {
		this.redirectType = redirectType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * getReadFlag and getStatus read the same readFlag field.
	 */
	public int getReadFlag() {
		return readFlag;
	}

	public int getStatus() {
		return readFlag;
	}

	/**
	 * setReadFlag and setReadStatus both write readFlag. If a mapper calls both, for example
	 * setReadFlag(1) and then setReadStatus(0), the field ends at 0.
	 */
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public void setReadStatus(int readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * getRewardFlag and getDealStatus both read rewardFlag.
	 */
	public int getRewardFlag() {
		return rewardFlag;
	}

	public int getDealStatus() {
		return rewardFlag;
	}

	/**
	 * setRewardFlag and setDealStatus both write rewardFlag, and the later call wins.
	 */
	public void setRewardFlag(int rewardFlag) {
		this.rewardFlag = rewardFlag;
	}

	public void setDealStatus(int rewardFlag) {
		this.rewardFlag = rewardFlag;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	/**
	 * getMessage returns msg, which is a separate field from content.
	 */
	public String getMessage() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * deleteFlag has no setter in this class, so it reads 0 on a fresh instance.
	 */
	public int getDeleteFlag() {
		return deleteFlag;
	}
}
