package com.ixdera.share.activity.base;

import com.b.a.f;

/**
 * onResume and onPause repeat the f.b/f.a calls that BaseActivity already makes, so each runs
 * twice per transition.
 */
public class BaseFragmentActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}

}
