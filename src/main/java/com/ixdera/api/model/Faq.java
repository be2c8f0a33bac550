/*
 * Holds one question and its answer; getAsk returns faqContent and getAnswer returns
 * answerContent.
 */
package com.ixdera.api.model;

/** 常见问题 */
public class Faq {

	private String faqContent;
	private String answerContent;

	public String getAsk() {
		return faqContent;
	}

	public void setFaqContent(String faqContent) {
		this.faqContent = faqContent;
	}

	public String getAnswer() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}
}
