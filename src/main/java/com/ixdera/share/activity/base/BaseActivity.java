/*
 * Base activity for the app's screens. onCreate registers each instance with the UserSession
 * singleton and stores it in the static currentActivity field. onResume sends the user to the
 * app's launch activity when no session is logged in, and the resume and pause callbacks report to
 * EventTracker. onDestroy cancels HTTP requests tied to this context and sets destroyed, which
 * subclasses check before touching views in request callbacks.
 */
package com.ixdera.share.activity.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixdera.api.core.BaseRequest;
import com.ixdera.common.UserSession;
import com.ixdera.util.ImageOptions;
import com.analytics.sdk.EventTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * activity基类
 * 
 */
public class BaseActivity extends FragmentActivity {

	public Context context;
	/**
	 * Static, so it holds whichever BaseActivity ran onCreate most recently, across all instances.
	 */
	public static Context currentActivity;
	/**
	 * Set true in onDestroy; subclasses return early from request callbacks when it is set, so
	 * late results are dropped.
	 */
	public boolean destroyed = false;

	public boolean needsLoginCheck = true;

	static {
		// Runs once when the class loads, so the native methods below are linked before any
		// instance can call them.
		System.loadLibrary("startup");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserSession.getInstance(context).addActivity(this);
		context = this;
		currentActivity = this;
		this.destroyed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (needsLoginCheck) {
			// When not logged in, the launch intent is started and this screen finished; existing
			// extras are forwarded with redirectFlag 2 added.
			if (!UserSession.getInstance(context).isLoggedIn()) {
				Bundle bundle = getIntent().getExtras();
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName());
				if (bundle != null) {
					bundle.putInt("redirectFlag", 2);
					intent.putExtras(bundle);
				}
				startActivity(intent);
				finish();
			}
		}

		EventTracker.onResume(this);
	}

	public DisplayImageOptions getImageOptions(int radius) {
		return ImageOptions.defaultOptions(radius);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 界面销毁时，取消关于此界面的请求
		BaseRequest.httpClient.cancelRequests(context, true);
		this.destroyed = true;
	}

	public void killApp() {
		EventTracker.onKillProcess(context);
		UserSession.getInstance(context).logout();
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// killBackgroundProcesses exists from API level 8, so older devices take the
		// restartPackage branch.
		if (Build.VERSION.SDK_INT > 7) {
			am.killBackgroundProcesses(this.getPackageName());
		} else {
			am.restartPackage(this.getPackageName());
		}
		System.exit(1);
	}

	public native String encryptMessage(String content, String key);

	public native String encryptMessage2(String content, String key);

}
