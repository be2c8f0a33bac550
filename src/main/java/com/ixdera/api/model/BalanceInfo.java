/*
 * Holds phone balance figures in plain public fields, all kept as strings.
 */
package com.ixdera.api.model;

/** 话费余额 */
public class BalanceInfo {

	public String balance;
	public String historyCharge;
	public String realCharge;
	public String totalBalance;
	public String arrears;
}
