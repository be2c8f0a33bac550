/*
 * Holds bean rewards for ordering flow in public fields.
 */
package com.ixdera.api.model;

import java.util.List;

/** 订购流量领豆 */
public class OrderFlow {

	public int score;
	public int receiveId;
	public String readme;
	public List<OrderFlowItem> storeList;
	/**
	 * Inside OrderFlow the name RecommendItem resolves to the nested class below, not to the
	 * top-level RecommendItem in this package.
	 */
	public List<RecommendItem> recommendList;

	public static class OrderFlowItem {
		public String flowName;
		public String currReceive;
		public String nextReceive;
	}

	public static class RecommendItem {
		public String iconPath;
		public int type;
		public int objId;
	}
}
