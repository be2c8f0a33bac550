package com.ixdera.share.activity.base;

import android.text.TextUtils;

import com.ixdera.util.NoopLog;
import com.b.a.f;

public class BaseNormalActivity extends BaseActivity {
	public String pageName;

	@Override
	protected void onResume() {
		super.onResume();

		/* 获取页面名称，即类名 */
		if (TextUtils.isEmpty(pageName)) {
			pageName = getClass().getSimpleName();
		}

		NoopLog.info("log", "clsName11:" + pageName);

		f.a(pageName);

		f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		/* 获取页面名称，即类名 */
		if (TextUtils.isEmpty(pageName)) {
			pageName = getClass().getSimpleName();
		}
		NoopLog.info("log", "clsName12:" + pageName);
		// Called before f.a(this), the reverse of the order used in onResume.
		f.b(pageName);
		f.a(this);
	}

}
