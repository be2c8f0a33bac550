/*
 * Carries the earn-by-playing home data: award text, a rule page URL and the AwardItem list.
 * getAward, getHelpUrl and getPlayList return awardTxt, ruleUrl and awardItems respectively.
 */
package com.ixdera.api.model;

import java.util.List;

/** 玩赚首页 */
public class AwardInfo {

	private String awardTxt;
	private String ruleUrl;
	private List<AwardItem> awardItems;

	public String getAward() {
		return awardTxt;
	}

	public void setAwardTxt(String awardTxt) {
		this.awardTxt = awardTxt;
	}

	public String getHelpUrl() {
		return ruleUrl;
	}

	public void setRuleUrl(String ruleUrl) {
		this.ruleUrl = ruleUrl;
	}

	public List<AwardItem> getPlayList() {
		return awardItems;
	}

	public void setAwardItems(List<AwardItem> awardItems) {
		this.awardItems = awardItems;
	}
}
