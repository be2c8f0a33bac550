/*
 * Three worker threads, started in the constructor, run DownloadJobs held in a synchronized map
 * keyed by job key. addTask stores a job and notifyAll wakes the workers waiting on the map. Under
 * the map's lock, a worker takes the first job still in state 1, sets it to 2, then runs it
 * outside the lock. When run() returns, an incomplete job is broadcast as status 6 and
 * onTaskFinished lets the subclass remove it. cancelTask and shutdown set state 5, which ends a
 * job's read loop.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.NoopLog;
import com.ixdera.util.StorageUtils2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载线程池
 */
public abstract class TaskPool {

	private Context context;

	private int poolSize = 3;

	private Worker[] workers = null;

	public Map<String, DownloadJob> taskMap = Collections
			.synchronizedMap(new HashMap<String, DownloadJob>());

	public TaskPool() {
		workers = new Worker[poolSize];
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new Worker();
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * A key already in the map is ignored. When space is insufficient, the job is dropped without
	 * any callback.
	 */
	public void addTask(DownloadJob _task) {
		synchronized (taskMap) {
			if (StorageUtils2.hasEnoughSpace(context, _task.getFileSize())) {
				if (!taskMap.containsKey(_task.getKey())) {
					NoopLog.debug("log", "线程池添加任务 ");
					taskMap.put(_task.getKey(), _task);
					taskMap.notifyAll();
				}
			}
			
		}
	}

	/**
	 * Iterating a synchronizedMap view needs the map's lock, which the worker holds when it calls
	 * this. HashMap order decides which waiting job is picked first.
	 */
	public DownloadJob nextWaitingTask() {
		if (taskMap.size() != 0) {
			Iterator<DownloadJob> itor = taskMap.values().iterator();

			while (itor.hasNext()) {
				DownloadJob job = itor.next();
				if (job.isWaiting()) {
					return job;
				}
			}
		}
		return null;
	}

	/**
	 * The entry is removed whether or not the job is running. setState(5) makes a running job
	 * leave its loop.
	 */
	public void cancelTask(String taskId, boolean isDeleteFile,
			boolean isComplete) {
		synchronized (taskMap) {
			if (taskMap.containsKey(taskId)) {
				DownloadJob task = taskMap.get(taskId);
				if (task != null) {
					task.setComplete(isComplete);
					task.setState(5);
				}
				taskMap.remove(taskId);
				NoopLog.debug("log", "任务被取消");
			}
		}
	}

	class Worker extends Thread {
		private boolean running = true;
		private boolean idle = true;

		public Worker() {
			// Each Worker starts its thread on construction, so building a TaskPool starts three
			// threads at once.
			start();
		}

		@Override
		public void run() {
			super.run();
			while (running) {
				if (idle) {
					DownloadJob task = null;
					synchronized (taskMap) {
						while (true) {
							task = nextWaitingTask();
							if (task == null) {
								try {
									NoopLog.debug("PoolWorker", "等待");
									taskMap.wait();
								} catch (InterruptedException ie) {
									NoopLog.debug("PoolWorker",
											"PoolWorket taskQueue wait");
								}
							} else {
								// Setting state 2 while still holding the lock means no other
								// worker can take the same job, since only state 1 is picked.
								task.setState(2);
								NoopLog.debug("PoolWorker", "取出了任务执行");
								break;
							}
						}
					}
					if (task != null) {
						idle = false;
						try {
							task.run();
							NoopLog.debug("PoolWorker","任务执行完成" + ((DownloadJob) task).getKey());
						} catch (Exception e) {
							NoopLog.debug("PoolWorker", "PoolWorket task run");
						} finally {
							DownloadJob task2 = (DownloadJob) task;
							// 未完成的任务通知为暂停状态
							if (!task2.isComplete()) {
								// Status 6 reports an unfinished job, whether failed or cancelled,
								// as paused.
								BigBangReceiver.broadcastUpdate(context,
										"receiver.lldbz.app",
										6,
										task2.getKey(), task2.getCode(), 0);
							}
							onTaskFinished(task2.getKey());
							idle = true;
							NoopLog.debug("PoolWorker", "空闲线程产生");
						}
					}
				}
			}
		}

		public void quit() {
			// Only clears the flag. The loop checks it between jobs.
			running = false;
		}
	}

	/**
	 * Flags all workers to quit, cancels every queued or running job, then empties the map.
	 */
	public synchronized void shutdown() {
		for (int i = 0; i < workers.length; i++) {
			workers[i].quit();
			workers[i] = null;
		}
		workers = null;
		for (DownloadJob task : taskMap.values()) {
			task.cancel();
		}
		taskMap.clear();
		NoopLog.debug("log", "线程池被销毁");
	}

	public abstract void onTaskFinished(String taskId);
}
