/*
 * Holds the detail of one flow product to redeem: its id, name, icon, summary, score, remaining
 * number, change status, a 4G flag, its GiftCondition list and a list of recommended FlowItem
 * entries. Some fields can be written by more than one setter.
 */
package com.ixdera.api.model;

import java.util.List;

/** 兑换流量详情 */
public class ProductDetail {

	private int id;
	private String name;
	private String iconPath;
	private String summary;
	private int score;
	private int num;
	private int isChange;
	private int result4g;
	private List<GiftCondition> giftConditions;
	private List<FlowItem> recommendList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDescription() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * getResidue returns num.
	 */
	public int getResidue() {
		return num;
	}

	/**
	 * setNum, setNumber and setResidue all write num. If several are called, for example setNum(5)
	 * and then setResidue(2), getResidue returns 2.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public void setNumber(int num) {
		this.num = num;
	}

	public void setResidue(int num) {
		this.num = num;
	}

	/**
	 * getStatus returns isChange.
	 */
	public int getStatus() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	/**
	 * setStatus writes the same isChange field as setIsChange, so the later call decides what
	 * getStatus returns.
	 */
	public void setStatus(int isChange) {
		this.isChange = isChange;
	}

	/**
	 * get4GFlag returns result4g as stored.
	 */
	public int get4GFlag() {
		return result4g;
	}

	public void setResult4g(int result4g) {
		this.result4g = result4g;
	}

	public List<GiftCondition> getConditions() {
		return giftConditions;
	}

	public void setGiftConditions(List<GiftCondition> giftConditions) {
		this.giftConditions = giftConditions;
	}

	/**
	 * getRecommends returns recommendList, which is null until setRecommendList runs.
	 */
	public List<FlowItem> getRecommends() {
		return recommendList;
	}

	public void setRecommendList(List<FlowItem> recommendList) {
		this.recommendList = recommendList;
	}
}
