/*
 * Summarises play-to-earn income with totals for all time, the month and the week, plus a list of
 * AwardRecord entries.
 */
package com.ixdera.api.model;

import java.util.List;

/** 玩赚收益 */
public class PlayRecordData {

	private int allCount;
	private int monthCount;
	private int weekCount;
	private List<AwardRecord> list;

	/**
	 * getTotalCount returns allCount. getRecordList below returns the list field, which is null
	 * until setList is called.
	 */
	public int getTotalCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(int monthCount) {
		this.monthCount = monthCount;
	}

	public int getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(int weekCount) {
		this.weekCount = weekCount;
	}

	public List<AwardRecord> getRecordList() {
		return list;
	}

	public void setList(List<AwardRecord> list) {
		this.list = list;
	}
}
