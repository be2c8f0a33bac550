/*
 * Click handler that sends any click on its view to the guide activity's goToHome.
 */
package com.ixdera.share.activity.index;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.goToHome();
	}
}
