/*
 * Carries the share-for-gift data: the gift text for the sender and for the receiver, plus a list
 * of GiftShareItem entries, each with its own share count and status.
 */
package com.ixdera.api.model;

import java.util.List;

/** 分享有礼 */
public class GiftInfo {

	private String fromGift;
	private String toGift;
	private List<GiftShareItem> shareItems;

	public String getFromGift() {
		return fromGift;
	}

	public void setFromGift(String fromGift) {
		this.fromGift = fromGift;
	}

	public String getToGift() {
		return toGift;
	}

	public void setToGift(String toGift) {
		this.toGift = toGift;
	}

	public List<GiftShareItem> getShareItems() {
		return shareItems;
	}

	public void setShareItems(List<GiftShareItem> shareItems) {
		this.shareItems = shareItems;
	}
}
