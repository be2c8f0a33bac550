/*
 * Holds one ad configuration: two identifiers, one placement number and a list of AdItem, with
 * several getters and setters acting as aliases over the same two fields.
 */
package com.ixdera.api.model;

import java.util.List;

/** 广告配置 */
public class AdConfig {

	private String confId;
	private String token;
	private int placeType;
	private List<AdItem> adItems;

	public void setConfId(String confId) {
		this.confId = confId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * getAdSwitch, getState and getType all return placeType, so one setPlaceType call changes all
	 * three.
	 */
	public int getAdSwitch() {
		return placeType;
	}

	public int getState() {
		return placeType;
	}

	public int getType() {
		return placeType;
	}

	public void setPlaceType(int placeType) {
		this.placeType = placeType;
	}

	public List<AdItem> getAdItems() {
		return adItems;
	}

	public List<AdItem> getAdList() {
		return adItems;
	}

	public List<AdItem> getAds() {
		return adItems;
	}

	/**
	 * setAdItems and setAdList both store the given list reference without copying it, and
	 * getAdItems, getAdList and getAds all hand back that same list.
	 */
	public void setAdItems(List<AdItem> adItems) {
		this.adItems = adItems;
	}

	public void setAdList(List<AdItem> adItems) {
		this.adItems = adItems;
	}
}
