/*
 * Callback through which a closable view asks its owner to close.
 */
package com.ixdera.share.activity.index;

/**
 * 关闭窗口监听器
 * 
 */
public interface CloseListener {
	void onClose();
}
