/*
 * Downloads a URL into savePath/fileName, resuming from the file's current length with a Range
 * request, and reports progress, completion or failure to subclass callbacks under a key hashed
 * from the uid. The int state is shared with the pool: 1 waiting, 2 running, 4 done, 5 cancelled.
 * The pool sets 2 before calling run(), and the read loop continues only while state is 2, so
 * cancel() or setState(5) stops it at the next chunk. A failure deletes the partial file.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.util.HashUtil;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.NoopLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载基础类
 * 状态: 1 等待, 2 下载中, 4 完成, 5 取消
 */
public abstract class DownloadJob implements Runnable {

	private String url;

	private String savePath;

	private String fileName;

	/**
	 * Starts at 1 (waiting), so a newly added job is eligible for TaskPool.nextWaitingTask.
	 */
	private int state = 1;

	private String taskKey;

	private int code;

	/**
	 * The pool reads this after run() returns and broadcasts status 6 for any job not marked
	 * complete.
	 */
	private boolean complete = false;

	public Context context;

	public abstract void onFinish(String key);

	public abstract void onUpdate(String key, int progress);

	public abstract void onError(String key);

	public DownloadJob(Context context, String fileName, String savePath,
			String url, int code, String uid) {
		this.context = context;
		this.savePath = savePath;
		this.url = url;
		this.fileName = fileName;
		this.code = code;
		try {
			// If hashing throws, taskKey stays null, and null becomes the pool map key and the
			// callback key.
			this.taskKey = HashUtil.hash(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel() {
		// This only changes state and closes nothing. The running loop notices on its next
		// isRunning() check.
		state = 5;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		RandomAccessFile outputStream = null;
		File file = null;
		try {
			// 创建存储的目录
			MiscUtils.createDirectory(savePath);
			file = new File(savePath, fileName);
			outputStream = new RandomAccessFile(file, "rw");
			// 下载的URL
			URL downloadUrl = new URL(url);
			// This total size comes from its own connection. HttpURLConnection gives -1 when the
			// server sends no length.
			long urlsize = ((HttpURLConnection) downloadUrl.openConnection())
					.getContentLength();
			HttpURLConnection urlCon = (HttpURLConnection) downloadUrl
					.openConnection();
			urlCon.setConnectTimeout(15000);
			urlCon.setReadTimeout(15000);

			// The bytes already on disk are the resume offset. For example, 400 of 1000 bytes
			// gives the header "bytes=400-999" and a seek to 400.
			long downloadedSize = file.length();
			long backupDownloadedSize = downloadedSize;
			// 已经下载好,直接执行其他操作
			if (backupDownloadedSize == urlsize) {
				state = 4;
				complete = true;
				onFinish(this.taskKey);
			} else {

				// 设置断点续传的范围
				urlCon.setRequestProperty("RANGE", "bytes="
						+ backupDownloadedSize + "-" + (urlsize - 1L));
				// 指向下载的位置
				outputStream.seek(backupDownloadedSize);

				// 设置请求
				urlCon.connect();
				inputStream = urlCon.getInputStream();
				byte bytes[] = new byte[1024];
				int numread;
				int progress = 0;
				// Initial report from the resumed offset, for example 400*100/1000 = 40.
				onUpdate(taskKey, (int) ((backupDownloadedSize * 100) / urlsize));
				while (isRunning()) {
					numread = inputStream.read(bytes);
					// 下载完毕退出循环
					if (numread == -1) {
						NoopLog.info("log", urlsize + "///" + file.length());
						// A size difference under 5 bytes still counts as success. Anything larger
						// deletes the file through fail().
						if (Math.abs(urlsize - file.length()) >= 5L) {
							fail(file, "下载的文件大小与实际不符");
						} else {
							complete = true;
							state = 4;
							onFinish(this.taskKey);
						}
						break;
					} else {
						outputStream.write(bytes, 0, numread);
						downloadedSize += numread;
						// Integer percent, reported only when it rises. For example, 512 of 1000
						// bytes gives 51, so there are at most about 100 callbacks.
						int newProgress = (int) ((downloadedSize * 100) / urlsize);
						if (newProgress > progress) {
							progress = newProgress;
							onUpdate(taskKey, newProgress);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a 15-second connect or read timeout, deletes the partial
			// file. The next attempt therefore starts from zero.
			fail(file, e.getMessage());
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets state 5, removes the file if present, then calls onError with the key.
	 */
	private void fail(File file, String message) {
		NoopLog.info("log", "下载失败" + message);
		cancel();
		if (file != null && file.exists()) {
			file.delete();
		}
		onError(taskKey);
	}

	public boolean isWaiting() {
		return state == 1;
	}

	public boolean isRunning() {
		return state == 2;
	}

	/**
	 * Always 0 here, so TaskPool.addTask checks free space against zero bytes unless a subclass
	 * overrides this.
	 */
	public long getFileSize() {
		return 0L;
	}

	public String getKey() {
		return taskKey;
	}

	/**
	 * The pool uses this to mark jobs running (2) or cancelled (5).
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getCode() {
		return code;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
