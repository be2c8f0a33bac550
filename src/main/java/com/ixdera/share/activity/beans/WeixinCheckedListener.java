/*
 * Saves the checkbox state as the SKIP_WEIXIN_TEACH preference through the activity's binder, true
 * when checked and false when unchecked.
 */
package com.ixdera.share.activity.beans;

import android.widget.CompoundButton;

import com.ixdera.preference.LocalPreference.LocalKey;

class WeixinCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final WeixinBandActivity activity;

	WeixinCheckedListener(WeixinBandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		activity.binder.putBoolean2(LocalKey.SKIP_WEIXIN_TEACH.name(), isChecked);
	}
}
