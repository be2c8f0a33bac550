/*
 * Holds a ticket summary: a link read through getAddUrl, counts of unused, expired and used
 * tickets, and the ticket groups. Paired setters write the same field, so whichever runs last
 * wins: setNotUseCount and setNotUsedCount both set notUseCount, and setOverCount and
 * setExpiredCount both set overCount, which getExpiredCount reads.
 */
package com.ixdera.api.model;

import java.util.List;

/** 流量券 */
public class TicketList {

	private String wapUrl;
	private int notUseCount;
	private int overCount;
	private int usedCount;
	private List<TicketGroup> groups;

	public String getAddUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public int getNotUsedCount() {
		return notUseCount;
	}

	public void setNotUseCount(int notUseCount) {
		this.notUseCount = notUseCount;
	}

	public void setNotUsedCount(int notUseCount) {
		this.notUseCount = notUseCount;
	}

	public int getExpiredCount() {
		return overCount;
	}

	public void setOverCount(int overCount) {
		this.overCount = overCount;
	}

	public void setExpiredCount(int overCount) {
		this.overCount = overCount;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}

	public List<TicketGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<TicketGroup> groups) {
		this.groups = groups;
	}
}
