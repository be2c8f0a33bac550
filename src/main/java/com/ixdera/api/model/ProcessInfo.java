/*
 * Describes the progress of one experience task: its name, time, score, status, run time, source
 * and several counters.
 */
package com.ixdera.api.model;

/** 体验进度 */
public class ProcessInfo {

	private String processName;
	private int processTime;
	private int score;
	private int status;
	private int runTime;
	private int from;
	private int finishFlag;
	private int remainDays;
	private int signCount;
	private int signScore;
	private int count;

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public int getProcessTime() {
		return processTime;
	}

	public void setProcessTime(int processTime) {
		this.processTime = processTime;
	}

	public int getScore() {
		return score;
	}

	/**
	 * getScore and getExperienceScore both return score.
	 */
	public int getExperienceScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	/**
	 * getProcessType returns the from field written by setFrom.
	 */
	public int getProcessType() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * finishFlag, remainDays, signCount, signScore and count have no setters in this class, so a
	 * new instance returns 0 for each.
	 */
	public int getFinishFlag() {
		return finishFlag;
	}

	public int getRemainDays() {
		return remainDays;
	}

	public int getSignCount() {
		return signCount;
	}

	public int getSignScore() {
		return signScore;
	}

	public int getCount() {
		return count;
	}
}
