/*
 * Returns the tapped friend's mobile number as the phoneNum extra with RESULT_OK and closes the
 * friend list.
 */
package com.ixdera.share.activity.friend;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.FriendInfo;

/**
 * 好友列表选人监听器
 */
class FriendPickListener implements AdapterView.OnItemClickListener {

	final FriendActivity activity;

	FriendPickListener(FriendActivity friendActivity) {
		activity = friendActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// displayedFriends is read at position minus one, so position 1 maps to the first friend.
		FriendInfo info = (FriendInfo) activity.displayedFriends
				.get(position - 1);
		activity.setResult(Activity.RESULT_OK,
				activity.getIntent().putExtra("phoneNum", info.getMobile()));
		activity.finish();
	}
}
