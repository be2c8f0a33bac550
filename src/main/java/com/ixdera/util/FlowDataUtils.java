/*
 * Formats five FlowInfo2 getters into one readable string, or "FlowInfo2[null]" for a null info.
 */
package com.ixdera.util;

import com.ixdera.api.model.FlowInfo2;

/**
 * 流量数据的文本形式,用于日志
 */
public class FlowDataUtils {

	public static String stringify(FlowInfo2 info) {
		if (info == null) {
			return "FlowInfo2[null]";
		}
		return "FlowInfo2[totalFlow=" + info.getTotalFlow() + ", usedFlow="
				+ info.getUsedFlow() + ", superFlow=" + info.getSuperFlow()
				+ ", noLimit=" + info.getNoLimit() + ", remindAmount="
				+ info.getRemindAmount() + "]";
	}

}
