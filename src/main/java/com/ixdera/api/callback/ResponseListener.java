package com.ixdera.api.callback;

/**
 * 接口回调
 */
public interface ResponseListener extends com.ixdera.api.listener.ResponseListener {
}
