/*
 * Defines the two-method result callback: onSuccess carries an AdResult and onFailure an error
 * code and message, each tagged with the caller's requestCode.
 */
package com.ixdera.api.listener;

import com.ixdera.api.core.AdResult;

/**
 * 接口回调
 */
public interface ResponseListener {

	void onSuccess(int requestCode, AdResult result);

	void onFailure(int requestCode, int errorCode, String message);
}
