/*
 * A process-wide singleton that starts a share on the platform chosen by share type, shows a
 * loading dialog, and turns the platform's result into a ShareCallback call. The share type and
 * share type id from the latest share call are kept in fields and read by the callbacks, so only
 * one share should run at a time. On completion it posts a "ShareRecordPost" request using values
 * set beforehand through the setters, and the caller hears success only when that request replies.
 * Errors and failed record requests hide the dialog and report onShareFailed; a cancel only hides
 * the dialog.
 */
package com.ixdera.share.sharesdk;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.ixdera.api.DescCallback;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.view.LoadingDialog;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareManager implements RequestListener.ResponseListener, PlatformCallback { 
    
    /**
     * The value 208 also fires an analytics event when a share completes.
     */
    private int sourceCode;
	private int shareConfigId;
	private int shareTypeId;
	private static ShareManager instance;
	private ShareCallback callback;
	private ShareClient client;
	private Context context;
	private LoadingDialog loadingDialog;
	private String objName;
	private int objId;
	private int shareType;
	/**
	 * Private and never reassigned in this class, so onComplete always takes the record branch.
	 */
	private boolean recordEnabled = true;
	

	/**
	 * Call before any share; it sets 30-second read and connect timeouts.
	 */
	public static void initSDK(Context context) {
		ShareSDK.initSDK(context);
		ShareSDK.setReadTimeout(30000);
		ShareSDK.setConnTimeout(30000);
		ShareSDK.closeDebug();
	}

	private ShareManager(Context context) {
		client = new ShareClient(context, this);
	}

	/**
	 * Every call replaces context and callback, so only the last caller gets results; the client
	 * is rebuilt whenever the context changes.
	 */
	public static ShareManager getInstance(Context context, ShareCallback callback) {
		if (instance == null) {
			instance = new ShareManager(context);
		} else if (instance.context != context) {
			instance.client = new ShareClient(context, instance);
		}
		instance.context = context;
		instance.callback = callback;
		return instance;
	}
	
	private void showLoading() {
        // The context given to getInstance must be an Activity, or this cast throws; a finishing
        // activity gets no dialog, and a dialog already showing is reused.
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(context, R.style.LoadDialog);
                loadingDialog.setFinishOnCancel(true);
                loadingDialog.show();
            }
        }
    }
	
	private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

	public void shareToWeibo(int shareType, String text, String imgUrl, int shareTypeId) {
	    showLoading();
	    this.shareType = shareType;
	    this.shareTypeId = shareTypeId;
		// Only share type 1 reaches the client.
		switch (shareType) {
		case 1: {
			client.shareToWeibo(text, imgUrl, SinaWeibo.NAME);
			break;
		}
		}
	}

	public void shareToRenren(int shareType, String title, String titleUrl, String text,
			String imgUrl, int shareTypeId) {
	    showLoading();
	    this.shareType = shareType;
	    this.shareTypeId = shareTypeId;
		client.shareToPlatform(title, titleUrl, text, imgUrl,Renren.NAME);
	}
    
	public void shareToQq(int shareType, String title, String titleUrl,
			String text, String imgUrl, int shareTypeId) {
	    showLoading();
	    this.shareType = shareType;
	    this.shareTypeId = shareTypeId;
		// Type 10 shares to QZone and type 9 shares to QQ.
		switch (shareType) {
		case 10: {
			client.shareToQZone(title, titleUrl, text, imgUrl);
			break;
		}
		case 9: {
			client.shareToQQ(title, titleUrl, text, imgUrl);
			break;
		}
		}
	}

	public void shareToWechat(int shareType, String title, String text,
			String imgUrl, String webViewUrl, int shareTypeId) {
	    showLoading();
	    this.shareType = shareType;
	    this.shareTypeId = shareTypeId;
		int resId = 0;
		String name = "";
		// Type 5 shares to Wechat friends and type 4 to Moments; any other type leaves the name
		// empty and resId 0.
		switch (shareType) {
		case 5: {
			name = Wechat.NAME;
			resId = R.string.wechat_client_inavailable;
			break;
		}
		case 4: {
			name = WechatMoments.NAME;
			resId = R.string.wechat_client_inavailable;
			break;
		}
		}
		client.shareViaClient(title, text, imgUrl, webViewUrl, name, resId);
	}

	public void shareToYixin(int shareType, String title, String text,
			String imgUrl, String webViewUrl, int shareTypeId) {
	    showLoading();
	    this.shareType = shareType;
	    this.shareTypeId = shareTypeId;
		int resId = 0;
		String name = "";
		// Type 12 shares to Yixin Moments and type 11 to Yixin friends.
		switch (shareType) {
		case 12: {
			name = YixinMoments.NAME;
			resId = R.string.yixin_client_inavailable;
			break;
		}
		case 11: {
			name = Yixin.NAME;
			resId = R.string.yixin_client_inavailable;
			break;
		}
		}
		client.shareViaPlatform(title, text, imgUrl, webViewUrl, name, resId);
	}

	public void shareToSms(int shareType, String text,int shareTypeId) {
		// No loading dialog is shown for SMS; the client shows a toast instead.
		this.shareType = shareType;
		this.shareTypeId = shareTypeId;
		client.sendShortMessage(text);
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		hideLoading();
		callback.onShareFailed(shareType);
		ToastUtils2.showShort(context, msg);
	}

	@Override
	public void onError(Platform platform, int type, Throwable error) {
	    String errStr = "分享失败，请重试";
	    try {
			// 指定平台，指定错误消息
	        if (platform.getName().equals(Renren.NAME)) {
	            JSONObject json = new JSONObject(error.getMessage());
	            String errMsg = json.getString("error");
	            json = new JSONObject(errMsg);
	            errMsg = json.getString("error");
	            json = new JSONObject(errMsg);
	            String errCode = json.getString("code");
	            if ("forbidden.FEED_PUBLISH_QUOTA_LIMIT_REACHEL".equals(errCode)) {
	                errStr = "人人网分享数已达上限,请换个方式分享吧";
	            }
	            if ("forbidden.APP_OVER_INVOCATION_LIMIT".equals(errCode)) {
	                errStr = "请不要频繁操作,更换其它方式试试吧";
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	    ToastUtils2.showShort(context, errStr);
		callback.onShareFailed(shareType);
		hideLoading();
	}

	@Override
	public void onComplete(Platform platform, int act, HashMap<String, Object> resultMap) {
		if (sourceCode == 208) {
			com.analytics.sdk.EventTracker.onEvent(context, "invite_friend_send_success_count");
		}
		// 分享成功，记录分享内容
		if (recordEnabled) {
            DescCallback req = new DescCallback(context, 0, this);
            Map<String, Object> params = new HashMap<String, Object>();
			params.put("objId", objId);
			params.put("objName", objName);
			params.put("sourceCode", sourceCode);
			params.put("shareConfigId", shareConfigId);
			params.put("shareTypeId", shareTypeId);
			// The account sent is the nickname stored in the platform's local db.
			params.put("account", platform.getDb().get("nickname"));// 分享账号
			params.put("type", shareType);
			req.post("ShareRecordPost", 0, params);
		}
		else {
			callback.onShareSucceeded(shareType, 0);
			hideLoading();
		}

	}

	@Override
	public void onCancel(Platform platform, int action) {
		hideLoading();
	}

	@Override
	public void onSuccess(int requestCode, AdResult adResult) {
	    hideLoading();
		// The payload is expected to be the message string shown to the user.
		String msg = (String) adResult.getPayload();
		ToastUtils2.showShort(context, msg);
		callback.onShareSucceeded(shareType, 0);
	}

	@Override
	public void onAction(int resId) {
		ToastUtils2.showShort(context, context.getResources().getString(resId));
		hideLoading();
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public void setSourceCode(int sourceCode) {
		this.sourceCode = sourceCode;
	}

	public void setShareConfigId(int shareConfigId) {
		this.shareConfigId = shareConfigId;
	}
	
}
