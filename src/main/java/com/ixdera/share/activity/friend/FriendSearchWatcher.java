/*
 * Searches friends by the phone number in the activity's search field: a non-empty number cancels
 * any search task still running and starts a new FriendSearchTask with it, while an empty one
 * calls refreshList instead.
 */
package com.ixdera.share.activity.friend;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FriendSearchWatcher implements TextWatcher {

	private final FriendActivity activity;

	FriendSearchWatcher(FriendActivity friendActivity) {
		this.activity = friendActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String mobile = this.activity.searchEdit.getPhone();
		if (!TextUtils.isEmpty(mobile)) {
			if (activity.searchTask != null
					&& activity.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
				// Errors from cancelling are swallowed so the new search still starts.
				try {
					activity.searchTask.cancel(true);
				} catch (Exception e) {
				}
			}
			activity.searchTask =  activity.new FriendSearchTask();
			activity.searchTask.execute(mobile);
		} else {
			this.activity.refreshList();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
