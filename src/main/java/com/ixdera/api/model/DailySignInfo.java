/*
 * Holds daily sign-in data: streak and count figures, beans earned, a sign status, rule text, a
 * found-app promotion block, a recommendation list and an AdConfig. Several fields have two
 * setters with different names, and for each pair the last call wins.
 */
package com.ixdera.api.model;

import java.util.List;

/** 签到信息 */
public class DailySignInfo {

	private int continuousTimes;
	private int timesPerMonth;
	private int times;
	private int totalScore;
	private int score;
	private int signIndex;
	private String signInDays;
	private String signInRule;
	private String foundAppTitle;
	private String foundAppDesc;
	private String foundAppBtnText;
	private int foundAppType;
	private String recommendTitle;
	private List<RecommendItem> recommendList;
	private AdConfig adConfig;

	/**
	 * Returns continuousTimes, which setContinuousTimes and setContinuousDays both write.
	 */
	public int getContinuousDays() {
		return continuousTimes;
	}

	public void setContinuousTimes(int continuousTimes) {
		this.continuousTimes = continuousTimes;
	}

	public void setContinuousDays(int continuousTimes) {
		this.continuousTimes = continuousTimes;
	}

	public void setTimesPerMonth(int timesPerMonth) {
		this.timesPerMonth = timesPerMonth;
	}

	/**
	 * Returns times, which setTimes and setSignTimes both write; setTimes(3) followed by
	 * setSignTimes(5) leaves 5.
	 */
	public int getSignTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setSignTimes(int times) {
		this.times = times;
	}

	/**
	 * Returns totalScore, which setTotalScore and setEarnedBeans both write.
	 */
	public int getEarnedBeans() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public void setEarnedBeans(int totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * Returns score, set through setScore.
	 */
	public int getSignBeans() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns signIndex, which setSignIndex and setSigned both write; this class gives its values
	 * no meaning.
	 */
	public int getSignStatus() {
		return signIndex;
	}

	public void setSignIndex(int signIndex) {
		this.signIndex = signIndex;
	}

	public void setSigned(int signIndex) {
		this.signIndex = signIndex;
	}

	public void setSignInDays(String signInDays) {
		this.signInDays = signInDays;
	}

	/**
	 * Returns signInRule.
	 */
	public String getRule() {
		return signInRule;
	}

	public void setSignInRule(String signInRule) {
		this.signInRule = signInRule;
	}

	public String getFoundAppTitle() {
		return foundAppTitle;
	}

	public void setFoundAppTitle(String foundAppTitle) {
		this.foundAppTitle = foundAppTitle;
	}

	public String getFoundAppDesc() {
		return foundAppDesc;
	}

	public void setFoundAppDesc(String foundAppDesc) {
		this.foundAppDesc = foundAppDesc;
	}

	/**
	 * Returns foundAppBtnText.
	 */
	public String getFoundAppButtonText() {
		return foundAppBtnText;
	}

	public void setFoundAppBtnText(String foundAppBtnText) {
		this.foundAppBtnText = foundAppBtnText;
	}

	public void setFoundAppType(int foundAppType) {
		this.foundAppType = foundAppType;
	}

	public String getRecommendTitle() {
		return recommendTitle;
	}

	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}

	/**
	 * Returns the list given to setRecommendList, or null if it was never set.
	 */
	public List<RecommendItem> getRecommendApps() {
		return recommendList;
	}

	public void setRecommendList(List<RecommendItem> recommendList) {
		this.recommendList = recommendList;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}
}
