/*
 * Handles a tap on an attention list row by copying the row's bind type onto the activity and
 * acting on it.
 */
package com.ixdera.share.activity.beans;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.AttentionItem;
import com.ixdera.preference.LocalPreference.LocalKey;

class AttentionItemClickListener implements AdapterView.OnItemClickListener {
	final AttentionActivity activity;

	AttentionItemClickListener(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions are offset by one, so position 1 maps to items index 0.
		AttentionItem item = activity.items.get(position - 1);
		activity.bindType = item.getBindType();
		// Type 0 goes to onItemSelected; type 1 stores the item id under ATTENTION_ID before
		// bindFollow; any other type only updates bindType.
		if (activity.bindType == 0) {
			activity.onItemSelected(item);
		} else if (activity.bindType == 1) {
			activity.prefs.putInt(LocalKey.ATTENTION_ID.name(), item.getId());
			activity.bindFollow(item.getId());
		}
	}
}
