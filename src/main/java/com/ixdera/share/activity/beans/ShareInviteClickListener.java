package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ShareInviteClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareInviteClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends the gift texts for both sides of the invite; does nothing until result is loaded.
	 */
	@Override
	public void onClick(View view) {
		if (activity.result == null) {
			return;
		}
		Intent intent = new Intent("activity.lldbz.friendinviteactivity");

		Bundle bundle = new Bundle();
		bundle.putString("toGift", activity.result.getToGift());
		bundle.putString("fromGift", activity.result.getFromGift());
		
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
	}
}
