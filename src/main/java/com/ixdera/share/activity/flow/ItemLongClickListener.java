package com.ixdera.share.activity.flow;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final TrafficTicketActivity activity;

	ItemLongClickListener(TrafficTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view,
			int index, long id) {
		// Records the pressed row position. Returning true consumes the long-press, so no click
		// follows it.
		activity.selectedGroup = index;
		return true;
	}
}
