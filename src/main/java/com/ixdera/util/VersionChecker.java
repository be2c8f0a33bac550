/*
 * Asks the server for the latest version through a VersionUpdateCallback that reports back to this
 * object. When the server's version code is higher than the installed one, it shows an
 * UpdateDialog. It then passes an outcome code to the caller's listener. checkVersion must run
 * first, because it stores the listener the callbacks use. The codes are 1 once the update dialog
 * is dismissed, 2 when no newer version exists and 3 on any failure.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ixdera.api.VersionUpdateCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.VersionInfo;
import com.ixdera.share.view.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查: 有新版本时显示更新对话框,结果通过UpdateDialog.DialogListener返回
 */
public class VersionChecker implements ResponseListener {

	private Context context;

	/**
	 * Set by checkVersion and may be null, in which case outcomes are dropped.
	 */
	private UpdateDialog.DialogListener listener;

	private VersionChecker(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new checker on every call, so concurrent checks never share a listener.
	 */
	public static VersionChecker getInstance(Context context) {
		return new VersionChecker(context);
	}

	/**
	 * @param loadingMsgRes 非0时显示加载框
	 * @param listener 可为null
	 * @param finishOnError 请求出错时是否关闭当前页面
	 * @param loginCheck 是否只在已登录时检查
	 */
	public void checkVersion(int loadingMsgRes, UpdateDialog.DialogListener listener,
			boolean finishOnError, boolean loginCheck) {
		this.listener = listener;
		VersionUpdateCallback callback = new VersionUpdateCallback(context, 0, this);
		callback.setFinishOnError(finishOnError);
		callback.setLoginCheck(loginCheck);
		callback.setUpdateEnabled(false);
		// 与登录前的接口一样不用用户的token加密
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accessToken", "000000000");
		callback.post("VersionCheck", loadingMsgRes, params);
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		VersionInfo info = (VersionInfo) result.getPayload();
		// A null payload is treated the same as no newer version and reports 2.
		if (info != null && info.getVersionCode() > DensityUtils.getVersionCode(context)) {
			UpdateDialog dialog = new UpdateDialog(context, info);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Code 1 is reported only when the dialog closes, not when it is shown.
					notifyResult(1);
				}
			});
			dialog.show();
		} else {
			notifyResult(2);
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String message) {
		// Every failure reports 3, whatever the error code or message.
		notifyResult(3);
	}

	private void notifyResult(int result) {
		if (listener != null) {
			// Both listener methods receive the same code, in this order.
			listener.onCheckLogin(result);
			listener.showVersionCheckResult(result);
		}
	}

}
