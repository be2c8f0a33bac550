/*
 * Lazily created synchronized singleton. init only forwards its context to
 * UserSession.getInstance, so it must run before code that asks for the session without a context.
 */
package com.ixdera.util;

import android.content.Context;

import com.ixdera.common.UserSession;

/**
 * 应用启动时的初始化
 */
public class AppInitializer {

	private static AppInitializer instance;

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	/**
	 * 以应用的context创建用户信息,之后UserSession.getInstance(null)可以使用
	 */
	public void init(Context appContext) {
		UserSession.getInstance(appContext);
	}

}
