/*
 * Base fragment that reports page start on resume and page end on pause to EventTracker under
 * pageName, and uses viewDestroyed to tell whether its view currently exists.
 */
package com.ixdera.share.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdera.util.NoopLog;
import com.analytics.sdk.EventTracker;

public class BaseFragment extends Fragment {

	public String pageName;
	public boolean viewDestroyed = false;

	@Override
	public void onResume() {
		super.onResume();

		/* 获取页面名称，即类名 */
		if (TextUtils.isEmpty(pageName)) {
			// Falls back to the runtime subclass name, so each subclass is tracked under its own
			// name; onPause applies the same fallback so start and end events carry the same name.
			pageName = getClass().getSimpleName();
		}

		NoopLog.info("log", "clsName21:" + pageName);
		EventTracker.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();

		/* 获取页面名称，即类名 */
		if (TextUtils.isEmpty(pageName)) {
			pageName = getClass().getSimpleName();
		}

		NoopLog.info("log", "clsName22:" + pageName);
		EventTracker.onPageEnd(pageName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on each view creation because a fragment may recreate its view after onDestroyView() has set
		// the flag.
		this.viewDestroyed = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.viewDestroyed = true;
	}

}
