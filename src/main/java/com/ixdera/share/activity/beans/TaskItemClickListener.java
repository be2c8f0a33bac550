/*
 * Opens the personal info screen for any tapped task row; the row's position and id are not used.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
	final TaskActivity activity;

	TaskItemClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent("activity.lldbz.personInfoActivity");
		activity.startActivity(intent);
	}
}
