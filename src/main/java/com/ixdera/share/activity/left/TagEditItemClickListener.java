package com.ixdera.share.activity.left;

import android.view.View;

/**
 * Adds a tag in TagEditActivity on click, passing the clicked view's id to addTag, so each
 * selectable item's view id serves as its tag id.
 */
class TagEditItemClickListener implements View.OnClickListener {
	final TagEditActivity activity;
	
	TagEditItemClickListener(TagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addTag(v.getId());
	}
}
