/*
 * Runs one countdown tick on the activity's shared countdownSeconds field and verifyButton, either
 * showing the remaining seconds and calling startCountdown again, or ending the countdown at zero.
 */
package com.ixdera.share.activity.flow;

class CountdownTask implements Runnable {
	final FlowOrderSureActivity activity;

	CountdownTask(FlowOrderSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownSeconds--;
		// Reaching zero ends the chain, because startCountdown is not called again here; the count
		// is reset to 30 so the next run starts fresh.
		if (activity.countdownSeconds == 0) {
			activity.verifyButton.setText("重新获取");
			activity.verifyButton.setClickable(true);
			activity.countdownSeconds = 30;
		} else {
			if (activity.verifyButton != null) {
				activity.verifyButton.setText(activity.countdownSeconds + "(秒)");
				activity.startCountdown();
			}
		}
	}

}
