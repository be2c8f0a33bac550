/*
 * Saves into the app's apk directory under the storage path, and reports to BigBangReceiver with
 * action "receiver.lldbz.app", the job key and code. Status 1 carries progress, 2 means finished
 * and 3 means error. On finish it also asks DensityUtils to install the saved apk.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.config.AppConfig;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.NoopLog;
import com.ixdera.util.StorageUtils2;

/**
 * 下载任务,完成后打开下载的文件
 */
public class DownloadTask extends DownloadJob {

	private String fileName2;

	public DownloadTask(Context context,String fileName,  String url,int code,String key) {
		super(context, fileName, StorageUtils2.getStoragePath(context) + AppConfig.PathConfig.apkDir , url,code,key);
		this.fileName2 = fileName;
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onUpdate(String key, int progress) {
		BigBangReceiver.broadcastUpdate(context,
				"receiver.lldbz.app", 1,key ,getCode(),progress);
	}

	@Override
	public void onFinish(String key) {
		NoopLog.info("log","下载成功");
		// The install path is built from apkDir plus the file name given to the constructor.
		DensityUtils.installApk(context, AppConfig.PathConfig.apkDir + fileName2);
		BigBangReceiver.broadcastUpdate(context,
				"receiver.lldbz.app", 2, key, getCode(),0);
	}

	@Override
	public void onError(String key) {
		NoopLog.info("log","下载失败");
		BigBangReceiver.broadcastUpdate(context,
				"receiver.lldbz.app", 3, key, getCode(),0);
	}

}
