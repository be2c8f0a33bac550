/*
 * Lazily built singleton pool. Each getInstance call replaces the stored context, and shutdown()
 * drops the instance so the next call creates a fresh pool with new workers.
 */
package com.ixdera.download;

import android.content.Context;

/**
 * 下载线程池
 */
public class DownloadPool extends TaskPool {

	private static DownloadPool instance;
	
	private DownloadPool() {}
	
	public static DownloadPool getInstance(Context context){
		if( instance == null ) {
			instance = new DownloadPool();
		}
		instance.setContext(context);
		return instance;
	}
	
	@Override
	public void shutdown() {
		super.shutdown();
		instance = null;
	}
	
	@Override
	public void onTaskFinished(String key) {
		if(instance != null) {
			// Called from a worker after a job returns. It marks the job complete and removes it
			// from the map so its key can be added again.
			instance.cancelTask(key, false, true);
		}
	}

}
