package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 分享回调
 * 
 */
public abstract interface PlatformCallback {
	/**
	 * 执行成功
	 * @param platform 分享平台
	 * @param action 操作类型
	 * @param data 成功返回的数据
	 */
	public abstract void onComplete(Platform platform, int action,
			HashMap<String, Object> data);
	/**
	 * 执行取消
	 * @param platform 分享平台
	 * @param action 操作类型
	 */
	public abstract void onCancel(Platform platform, int action);
	/**
	 * 执行出错
	 * @param platform 分享平台
	 * @param action 操作类型
	 * @param error 异常
	 */
	public abstract void onError(Platform platform, int action,
			Throwable error);

	/**
	 * 统一回调
	 * @param action 操作类型
	 */
	public abstract void onAction(int action);
}
