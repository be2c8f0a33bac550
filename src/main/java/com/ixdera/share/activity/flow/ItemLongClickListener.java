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
		// Records the pressed row position. Returning false lets the long-press continue to other
		// handlers, such as a context menu.
		activity.selectedGroup = index;
		return false;
	}
}
