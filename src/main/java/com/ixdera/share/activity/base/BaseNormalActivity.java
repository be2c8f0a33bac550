/*
 * Adds page tracking to BaseActivity: resume reports a page start and pause the matching page end,
 * both under pageName, alongside EventTracker resume and pause calls.
 */
package com.ixdera.share.activity.base;

import android.text.TextUtils;

import com.ixdera.util.NoopLog;
import com.analytics.sdk.EventTracker;

public class BaseNormalActivity extends BaseActivity {
	public String pageName;

	@Override
	protected void onResume() {
		super.onResume();

		/* 获取页面名称，即类名 */
		if (TextUtils.isEmpty(pageName)) {
			// Subclasses here set pageName in onCreate, so this fallback applies only when one
			// leaves it empty.
			pageName = getClass().getSimpleName();
		}

		NoopLog.info("log", "clsName11:" + pageName);

		EventTracker.onPageStart(pageName);

		EventTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		/* 获取页面名称，即类名 */
		if (TextUtils.isEmpty(pageName)) {
			pageName = getClass().getSimpleName();
		}
		NoopLog.info("log", "clsName12:" + pageName);
		// Called before EventTracker.onPause(this), the reverse of the order used in onResume.
		EventTracker.onPageEnd(pageName);
		EventTracker.onPause(this);
	}

}
