/*
 * Starts FlowNotifyService for every broadcast it receives, after logging the action; it does no
 * action filtering of its own.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdera.util.NoopLog;
import com.ixdera.share.service.FlowNotifyService;

public class FlowNotifiReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NoopLog.debug("log", "接收到广播:"+intent.getAction());
		context.startService(new Intent(context, FlowNotifyService.class));
	}

}
