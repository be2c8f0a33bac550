/*
 * Holds one feedback exchange: the question text and its time, and the answer text and its time.
 */
package com.ixdera.api.model;

/** 意见反馈 */
public class FeedbackItem {

	private String askContent;
	private String askTime;
	private String answerContent;
	private String answerTime;

	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public FeedbackItem() {
	}

	/**
	 * Sets the question, its time and the answer, but leaves answerTime null.
	 */
	public FeedbackItem(String askContent, String askTime, String answerContent) {
		this.askContent = askContent;
		this.askTime = askTime;
		this.answerContent = answerContent;
	}

	public String getAsk() {
		return askContent;
	}

	public void setAskContent(String askContent) {
		this.askContent = askContent;
	}

	/**
	 * Returns askTime, the time of the question, not answerTime.
	 */
	public String getDate() {
		return askTime;
	}

	public void setAskTime(String askTime) {
		this.askTime = askTime;
	}

	public String getAnswer() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
}
