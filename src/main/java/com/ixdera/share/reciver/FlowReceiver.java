/*
 * Signals that flow data should be refreshed. broadcastFlowRefresh sends a fixed action limited to
 * this package, and each registered FlowReceiver calls onFlowRefresh on its listener. The push
 * receiver calls broadcastFlowRefresh for msgType 100 and 99 messages. register() and unregister()
 * must be paired on the same Context, and the intent carries no extras.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public class FlowReceiver extends BroadcastReceiver
{
    private Context       appContext;
    private FlowRefreshListener listener;

    public FlowReceiver(Context appContext, FlowRefreshListener listener)
    {
        this.appContext = appContext;
        this.listener = listener;
    }

    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver.lldbz.flow.refresh");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            appContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            appContext.registerReceiver(this, filter);
        }
    }

    public void unregister()
    {
        appContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
        {
            return;
        }
        if (action.equals("receiver.lldbz.flow.refresh"))
        {
            listener.onFlowRefresh();
        }
    }

    public static void broadcastFlowRefresh(Context context)
    {
        Intent intent = new Intent();
        intent.setAction("receiver.lldbz.flow.refresh");
        // Restricting the broadcast to this package keeps it away from other apps, matching the
        // not-exported registration used on API 33 and up.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public interface FlowRefreshListener
    {
        void onFlowRefresh();
    }
}
