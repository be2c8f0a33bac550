/*
 * Groups traffic tickets under one name. getTitle and getStatusText both return that same
 * groupName, so setting it changes both texts.
 */
package com.ixdera.api.model;

import java.util.List;

/** 流量券分组 */
public class TicketGroup {

	private String groupName;
	private List<TrafficTicket> tickets;

	public String getTitle() {
		return groupName;
	}

	public String getStatusText() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<TrafficTicket> getTickets() {
		return tickets;
	}

	public void setTickets(List<TrafficTicket> tickets) {
		this.tickets = tickets;
	}
}
