/*
 * Adds no methods of its own; both it and its nested ResponseListener only pass on the onSuccess
 * and onFailure pair from listener.ResponseListener.
 */
package com.ixdera.api;

/**
 * 接口回调
 */
public interface RequestListener extends com.ixdera.api.listener.ResponseListener {

	interface ResponseListener extends com.ixdera.api.listener.ResponseListener {
	}
}
