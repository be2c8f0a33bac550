/*
 * Saves the checkbox state as the SKIP_YIXIN_TEACH preference through the activity's settings,
 * true when checked and false when unchecked.
 */
package com.ixdera.share.activity.beans;

import android.widget.CompoundButton;

import com.ixdera.preference.LocalPreference.LocalKey;

class YixinCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final YixinBandActivity activity;

	YixinCheckedListener(YixinBandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		activity.settings.putBoolean2(LocalKey.SKIP_YIXIN_TEACH.name(), isChecked);
	}
}
