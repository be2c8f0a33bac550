/*
 * Forwards a choice from a list dialog to PersonInfoListActivity.openImageSource, passing the
 * clicked position unchanged as which.
 */
package com.ixdera.share.activity.left;

import android.content.DialogInterface;

class PersonInfoListDialogClickListener implements
			DialogInterface.OnClickListener {
	final PersonInfoListActivity activity;

	PersonInfoListDialogClickListener(PersonInfoListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openImageSource(which);
	}
}
