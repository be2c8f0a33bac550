/*
 * Carries a task list result: a reward state read through getRewardState, an integer progress
 * value, and per-task integer states keyed by string, returned by getTaskStates.
 */
package com.ixdera.api.model;

import java.util.Map;

/** 新手任务 */
public class TaskListResult {

	private int isAddScore;
	private int progress;
	private Map<String, Integer> taskMap;

	public int getRewardState() {
		return isAddScore;
	}

	public void setIsAddScore(int isAddScore) {
		this.isAddScore = isAddScore;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Map<String, Integer> getTaskStates() {
		return taskMap;
	}

	public void setTaskMap(Map<String, Integer> taskMap) {
		this.taskMap = taskMap;
	}
}
