/*
 * Handles the add-friend prompt: the positive button opens the contact picker in pick mode and
 * waits for its result, and either button then closes the dialog.
 */
package com.ixdera.share.activity.friend;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixdera.util.DialogUtil;

/**
 * 增加好友对话框监听器
 */
class AddFriendDialogListener implements DialogUtil.DialogListener {

	private final FriendAddActivity activity;

	AddFriendDialogListener(FriendAddActivity friendAddActivity) {
		activity = friendAddActivity;
	}

	@Override
	public void onPositive(DialogInterface dialog) {
		Intent intent = new Intent();
		intent.setAction("activity.lldbz.choosecontactactivity");
		intent.putExtra("tag", ContactListActivity.MODE_PICK);

		if (intent.getAction() != null) {
			// Request code 10 is the value the activity's result handling must match.
			activity.startActivityForResult(intent, 10);
		}
		dialog.dismiss();
	}

	@Override
	public void onNegative(DialogInterface dialog) {
		dialog.dismiss();
	}
}
