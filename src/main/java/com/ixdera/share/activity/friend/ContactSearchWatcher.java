/*
 * Refilters the contact list on each edit of the search box by calling filterContacts from
 * onTextChanged, while the before and after callbacks do nothing.
 */
package com.ixdera.share.activity.friend;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 通讯录搜索文本框改变监听器
 */
class ContactSearchWatcher implements TextWatcher {

	final ContactListActivity activity;

	ContactSearchWatcher(ContactListActivity contactListActivity) {
		activity = contactListActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterContacts();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
