/*
 * Static client configuration: the API server address, storage subdirectories, the push key and
 * the job icon table. Every field except the push key is public and can be reassigned.
 */
package com.ixdera.config;

import com.ixdera.share.activity.R;

/**
 * 客户端配置
 */
public class AppConfig {

	/**
	 * 人机识别验证页面,由接口服务器提供
	 */
	public static String verifyCodeUrl = ApiConfig.getServerUrl() + "/touchverify.html";

	/**
	 * 接口地址配置: 服务器在本机,端口取系统属性 ixdera.api.port(默认8080),可直接设置
	 */
	public static class ApiConfig {

		public static String host = "127.0.0.1";

		/**
		 * Integer.getInteger falls back to 8080 when the property is missing or is not a valid
		 * integer.
		 */
		public static int port = Integer.getInteger("ixdera.api.port", 8080);

		public static String getServerUrl() {
			// Built anew on every call, so changes to host or port apply to later calls;
			// verifyCodeUrl, built once at class initialization, does not pick them up.
			return "http://" + host + ":" + port;
		}

		/**
		 * 接口地址格式,%s为接口名
		 */
		public static String getInterfaceUrlFormat() {
			return getServerUrl() + "/%s";
		}

		public static String getActionName() {
			return "interface.action";
		}
	}

	/**
	 * 存储配置,目录相对于StorageUtils2.getStoragePath
	 */
	public static class PathConfig {
		// 0 使用encryptMessage, 1 使用encryptMessage2
		public static int storageVersion = 0;

		public static String apkDir = "ixdera/apk/";

		public static String qrDir = "ixdera/qr/";

		public static String tempDir = "ixdera/temp/";
	}

	/**
	 * 推送配置
	 */
	public static class TokenHolder {
		private static final String PUSH_API_KEY = "PUSH_API_KEY_PLACEHOLDER";

		public static String getAppKey() {
			return PUSH_API_KEY;
		}
	}

	/**
	 * 职业图标,与R.array.jobNames同序同长
	 */
	public static class IconConfig {
		public static int[] iconResIds = { R.drawable.job_icon_1,
				R.drawable.job_icon_2, R.drawable.job_icon_3,
				R.drawable.job_icon_4, R.drawable.job_icon_5,
				R.drawable.job_icon_6, R.drawable.job_icon_7,
				R.drawable.job_icon_8 };
	}
}
