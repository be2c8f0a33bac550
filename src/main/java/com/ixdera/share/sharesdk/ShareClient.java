/*
 * Builds ShareSDK share parameters for each target and passes them to the platform looked up by
 * name. Every platform gets the same ShareListener, so all results flow back through the handler
 * to the PlatformCallback given to the constructor. The methods for targets that need an installed
 * or authorized client check first; when the check fails they post a task to the handler instead
 * of sharing. The handler is created in the constructor, so the client must be built on a thread
 * with a Looper.
 */
package com.ixdera.share.sharesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixdera.share.activity.R;
import com.ixdera.util.ToastUtils2;

public class ShareClient {
	
	/**
	 * These initializers run before the constructor body, so handler is still null here; the
	 * listeners read it only when a result arrives.
	 */
	PlatformActionListener platformListener = new ShareListener(this);
	ActionListener actionListener = new ShareActionListener(this);
	PlatformCallback callback;
	Handler handler;
	Context context;

	public ShareClient(Context context, PlatformCallback callback) {
		this.context = context;
		this.callback = callback;
		handler = new Handler();
	}

	/**
	 * 分享到新浪微博
	 */
	public void shareToWeibo(String text, String imageUrl,
			String platformType) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		Platform platform = ShareSDK.getPlatform(context, platformType);
		platform.SSOSetting(true);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 分享到人人网
	 */
	public void shareToPlatform(String title, String titleUrl, String text,
			String imageUrl, String platformType) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		// The title is reused as the comment text.
		sp.setComment(title);
		Platform platform = ShareSDK.getPlatform(context, platformType);
		platform.SSOSetting(true);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 分享到空间
	 */
	public void shareToQZone(String title, String titleUrl, String text,
			String imageUrl) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		// The site name comes from the app_name resource, and the site URL repeats titleUrl.
		sp.setSite(context.getResources().getString(R.string.app_name));
		sp.setSiteUrl(titleUrl);
		Platform platform = ShareSDK.getPlatform(context, QZone.NAME);
		platform.SSOSetting(true);
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	/**
	 * 分享到qq
	 */
	public void shareToQQ(String title, String titleUrl, String text, String imageUrl) {
		Platform platform = ShareSDK.getPlatform(context, QQ.NAME);
		// Installation is checked through the package manager. On failure the callback is called
		// directly on the calling thread, not through the handler.
		if (isQqInstalled(context)) {
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setText(text);
            sp.setImageUrl(imageUrl);
            sp.setTitle(title);
            sp.setTitleUrl(titleUrl);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);
        }
        else {
            callback.onAction(R.string.qq_client_inavailable);
        }
	}

	public void shareViaClient(String title, String text, String imageUrl,
			String url, String platformType, int resId) {
		Platform platform = ShareSDK.getPlatform(context, platformType);
		// A platform whose client is not valid gets a CompleteCallbackTask posted with resId, and
		// nothing is shared.
		if (isClientInstalled(platform, resId)) {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(title);
			sp.setText(text);
			sp.setShareType(4);
			sp.setUrl(url);
			sp.setImageUrl(imageUrl);
			platform.setPlatformActionListener(platformListener);
			platform.share(sp);
		}
	}

	public void shareViaPlatform(String title, String text, String imageUrl,
			String url, String platformType, int resId) {
		Platform platform = ShareSDK.getPlatform(context, platformType);
		// A platform that is not valid gets a CancelCallbackTask posted with resId, and nothing is
		// shared.
		if (isPlatformValid(platform, resId)) {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(title);
			sp.setText(text);
			sp.setShareType(4);
			sp.setUrl(url);
			sp.setImageUrl(imageUrl);
			platform.setPlatformActionListener(platformListener);
			platform.share(sp);
		}
	}

	/**
	 * There is no validity check and no dialog here; a short toast is shown instead, and the
	 * address is left empty.
	 */
	public void sendShortMessage(String text) {
		ToastUtils2.showShort(context, "请稍候...");
		Platform platform = ShareSDK.getPlatform(context, ShortMessage.NAME);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(text);
		sp.setAddress("");
		// The platform listener routes SMS results to the callback.
		platform.setPlatformActionListener(platformListener);
		platform.share(sp);
	}

	private boolean isPlatformValid(Platform platform, int resId) {
		if (!platform.isValid()) {
			handler.post(new CancelCallbackTask(this, resId));
			return false;
		}
		return true;
	}

	private boolean isClientInstalled(Platform platform, int resId) {
		if (!platform.isClientValid()) {
			handler.post(new CompleteCallbackTask(this, resId));
			return false;
		}
		return true;
	}
	
	/**
     * 检测QQ是否安装，或者是否版本支持
     * 
     * @param context
     * @return 支持分享作品返回 true，不支持返回false
     */
	public boolean isQqInstalled(Context context) {
    	// Splits versionName on dots and treats any part that is not a number as 0. Versions of 5
    	// and above pass, and so do 4.x versions with a minor of 6 or more. For example, "4.6.2"
    	// passes, "4.5" fails, and "beta" becomes [0] and fails. A missing package throws and
    	// returns false.
    	boolean isSuport = false;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);

			if (packageInfo == null) {
				// 没安装
				return isSuport;
			}
		} catch (Throwable t) {
			return isSuport;
		}
		// 获取版本号
		String versionName = packageInfo.versionName;
		String[] versionStrArr = versionName.split("\\.");
		int[] versionIntArr = new int[versionStrArr.length];
		for (int i = 0; i < versionIntArr.length; i++) {
			try {
				versionIntArr[i] = Integer.parseInt(versionStrArr[i]);
			} catch (Throwable e) {
				versionIntArr[i] = 0;
			}
		}
		if ((versionIntArr.length > 0 && versionIntArr[0] >= 5) || (versionIntArr.length > 1 && versionIntArr[0] >= 4 && versionIntArr[1] >= 6)) { 
			isSuport = true;
		}
		return isSuport;
    }


}
