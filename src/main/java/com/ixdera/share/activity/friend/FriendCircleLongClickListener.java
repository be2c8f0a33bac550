/*
 * On a long press in modeAskFor mode, stores the pressed row's index on the activity and shows a
 * delete-friend confirmation dialog, which is given the activity.
 */
package com.ixdera.share.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.share.view.ExitConfirmDialog;

/** 朋友圈删除好友监听器 */
class FriendCircleLongClickListener implements AdapterView.OnItemLongClickListener {

	final FriendCircleActivity activity;

	FriendCircleLongClickListener(FriendCircleActivity friendCircleActivity) {
		activity = friendCircleActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.mode == FriendCircleActivity.modeAskFor) {
			// The stored index is one below the adapter position: position 3 stores 2.
			activity.position = position - 1;
			ExitConfirmDialog dialog = new ExitConfirmDialog(activity.context,
					activity, "您确定要删除此好友吗？", 0);
			dialog.setConfirmText("确定");
			dialog.setCancelText("取消");
			dialog.show();
		}
		// Returning true consumes the press in every mode, so no click follows it.
		return true;
	}
}
