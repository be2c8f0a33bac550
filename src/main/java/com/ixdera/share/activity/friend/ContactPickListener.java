/*
 * Returns the tapped contact's phone number to the caller: it looks up the entry by the clicked
 * position, puts it in the phoneNum extra with RESULT_OK and finishes the picker.
 */
package com.ixdera.share.activity.friend;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.ContactEntry;

import java.util.List;

/**
 * 通讯录选人监听器
 */
class ContactPickListener implements AdapterView.OnItemClickListener {

	final ContactListActivity activity;
	private final List displayList;

	ContactPickListener(ContactListActivity contactListActivity,
			List displayList) {
		this.activity = contactListActivity;
		this.displayList = displayList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position indexes displayList directly, so this must be the same list the adapter shows.
		ContactEntry entry = (ContactEntry) displayList
				.get(position);
		activity.setResult(Activity.RESULT_OK,
				activity.getIntent().putExtra("phoneNum", entry.getPhoneNumber()));
		activity.finish();
	}
}
