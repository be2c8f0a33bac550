/*
 * Opens the share dialog activity through an implicit intent action when the view is clicked. It
 * passes the stored url, object name, source code and item id, with empty title, content and image
 * path, then plays the dialog enter animation.
 */
package com.ixdera.share.activity.common;

import android.content.Intent;
import android.view.View;

import com.ixdera.share.activity.R;

class ShareClickListener implements View.OnClickListener {
	final SuccessActivity activity;
	private final String url;
	private final String objName;
	private final int sourceCode;
	private final int itemId;

	ShareClickListener(SuccessActivity activity, String url, String objName, int sourceCode, int itemId) {
		this.activity = activity;
		this.url = url;
		this.objName = objName;
		this.sourceCode = sourceCode;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.lldbz.sharedialogactivity");
		intent.putExtra("dlgTitle", "分享");
		intent.putExtra("sourceCode", activity.getIntent().getIntExtra("source", 0));
		intent.putExtra("title", "");
		intent.putExtra("content", "");
		intent.putExtra("imgPath", "");
		intent.putExtra("url", url);
		intent.putExtra("objName", objName);
		// This put replaces the sourceCode taken from the launching intent's "source" extra above,
		// so the dialog receives the constructor value.
		intent.putExtra("sourceCode", sourceCode);
		intent.putExtra("id", itemId);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.dialog_enter, 0);
	}
}
