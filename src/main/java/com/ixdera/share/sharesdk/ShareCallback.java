/*
 * Receives share outcomes from ShareManager, keyed by share type.
 */
package com.ixdera.share.sharesdk;

public interface ShareCallback {
	
	/**
	 * 分享完成
	 */
	public void onShareSucceeded(int shareType,int beanCount);
	
	public void onShareFailed(int shareType);

}
