/*
 * Holds details of one orderable data package: an id, a name, a text, a price, a size, an image, a
 * bean score and a list of recommended FlowItem entries.
 */
package com.ixdera.api.model;

import java.util.List;

/** 订购流量详情 */
public class FlowDetail {

	private int id;
	private String name;
	private String present;
	/**
	 * Kept as a String, so this class does no numeric checks or arithmetic on the price.
	 */
	private String price;
	private int size;
	private String iconPath;
	private int score;
	private List<FlowItem> recommendList;

	/**
	 * Returns id, set through setId.
	 */
	public int getFlowId() {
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

	/**
	 * Returns present.
	 */
	public String getDescription() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Returns iconPath.
	 */
	public String getImage() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns the list given to setRecommendList, or null if it was never set.
	 */
	public List<FlowItem> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<FlowItem> recommendList) {
		this.recommendList = recommendList;
	}
}
