/*
 * Reloads tasks on click by calling loadTasks with both arguments set to 1.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

class TaskClickListener implements View.OnClickListener {
	final TaskActivity activity;

	TaskClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadTasks(1, 1);
	}
}
