/*
 * Opens the detail screen for an app tapped in a tab's list, reading that app's id from the
 * fragment's shared apps list.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
	
	final TabFragmentFactory fragment;
	
	FragmentItemClickListener(final TabFragmentFactory fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		final Intent intent = new Intent("activity.lldbz.appdetailactivity");
		// Row positions run one ahead of indexes in apps, so tapping position 1 sends the id of
		// apps[0].
		intent.putExtra("appId", fragment.apps.get(position - 1).getAppId());
		fragment.startActivity(intent);
	}
}
