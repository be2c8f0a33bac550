package com.ixdera.share.activity.left;

import android.view.View;

/**
 * Removes a tag in TagEditActivity on click, using the clicked view's id as the identifier passed
 * to removeTag.
 */
class TagEditClickListener implements View.OnClickListener {
	final TagEditActivity activity;
	
	TagEditClickListener(TagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeTag(v.getId());
	}
}
