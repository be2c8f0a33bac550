package com.ixdera.util;

/**
 * 运行时的全局页面地址,由首页菜单等设置
 */
public class AppConfig {

	// 购流量/加流量页面
	public static String buyFlowUrl = "";

	// 签到页面
	public static String signUrl = "";

	// 流量查询页面
	public static String flowQueryUrl = "";

	// 右侧菜单页面,取自首页接口的redUrl
	public static String redUrl = "";

	// 去购买页面
	public static String points = "";

}
