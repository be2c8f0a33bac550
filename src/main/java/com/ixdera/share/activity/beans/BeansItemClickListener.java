/*
 * Maps a tapped task row on the beans screen to the screen for that task. Target type 1 picks an
 * in-app screen by task id, while every other type opens the web view screen with the task's URL.
 * Task id 9999 is started for a result with request code 100, so the beans activity is told when
 * it returns.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.BeanTaskBean;
import com.ixdera.share.activity.friend.FriendCircleActivity;

class BeansItemClickListener implements AdapterView.OnItemClickListener {
	final BeansActivity activity;

	BeansItemClickListener(BeansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = null;
		// The position is used directly as the scoreWays index, with no offset.
		BeanTaskBean beanTaskBean = activity.scoreWays.get(i);
		if (beanTaskBean.getTargetType() == 1) {//站内
			switch (beanTaskBean.getId()) {
			case 1:
				intent = new Intent("activity.lldbz.reportactivity");
				break;
			case 2:
				intent = new Intent("activity.lldbz.flowactivity");
				break;
			case 3:
				intent = new Intent("activity.lldbz.shareactivity");
				break;
			case 4:
				intent = new Intent("activity.lldbz.attentionactivity");
				break;
			case 5:
				intent = new Intent("activity.lldbz.actlistactivity");
				break;
			case 6:
				intent = new Intent("activity.lldbz.friendscircleactivity");
				intent.putExtra("tag", FriendCircleActivity.modeAskFor);
				break;
			case 7:
				intent = new Intent("activity.lldbz.inputmobiledialog");
				break;
			case 9999:
				intent = new Intent("activity.lldbz.taskactivity");
				break;	
			}
		} else {//站外
			intent = new Intent("activity.lldbz.buyviewactivity");
			intent.putExtra("url", beanTaskBean.getUrl());
		}
		// An in-app task whose id matches no case, such as id 8, leaves intent null, so the tap
		// does nothing.
		if (intent != null) {
			if (beanTaskBean.getId() == 9999) {
				activity.startActivityForResult(intent, 100);
			} else {
				activity.startActivity(intent);
			}
		}
	}
}
