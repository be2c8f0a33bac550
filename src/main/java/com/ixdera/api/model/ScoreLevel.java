/*
 * Holds a sign-in result; getScore returns currScore, and nextScore is stored through
 * setNextScore.
 */
package com.ixdera.api.model;

/** 签到结果 */
public class ScoreLevel {

	private int currScore;
	private int nextScore;

	public int getScore() {
		return currScore;
	}

	public void setCurrScore(int currScore) {
		this.currScore = currScore;
	}

	public void setNextScore(int nextScore) {
		this.nextScore = nextScore;
	}
}
