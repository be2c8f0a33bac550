/*
 * Each execute starts a new thread for doInBackground. Any Exception, but not an Error, marks
 * failure. The result is posted to a main-looper Handler, so execute can be called from any thread
 * and the callbacks run on the main thread.
 */
package com.ixdera.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务: doInBackground在工作线程执行,完成后在主线程回调onSuccess,出错时回调onFailure
 */
public abstract class BackgroundTask {

	public abstract void doInBackground();

	public abstract void onSuccess();

	public abstract void onFailure();

	public void execute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				boolean success = true;
				try {
					doInBackground();
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				}
				final boolean result = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result) {
							onSuccess();
						} else {
							onFailure();
						}
					}
				});
			}
		}.start();
	}

}
