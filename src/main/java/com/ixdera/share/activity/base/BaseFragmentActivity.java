package com.ixdera.share.activity.base;

import com.analytics.sdk.EventTracker;

/**
 * onResume and onPause repeat the EventTracker calls that BaseActivity already makes, so each runs
 * twice per transition.
 */
public class BaseFragmentActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

}
