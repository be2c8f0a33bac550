/*
 * Sends and receives an app-internal broadcast carrying an integer tag, and passes each matching
 * Intent to a TrafficListener. register and unregister both use the stored context; calling
 * unregister without a prior register makes Android throw IllegalArgumentException.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 流量券广播,参数tag: 1 添加, 2 赠送/索取, 3 使用失败, 4 使用成功
 */
public class TrafficReceiver extends BroadcastReceiver
{
    private Context appContext;
    private TrafficListener listener;

    public TrafficReceiver(Context appContext, TrafficListener listener)
    {
        this.appContext = appContext;
        this.listener = listener;
    }

    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver.lldbz.traffic");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // From API 33 on, the not-exported flag keeps broadcasts from other apps out of this
            // receiver.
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
        // Null intents and other actions are ignored before the listener is called.
        if (intent != null && "receiver.lldbz.traffic".equals(intent.getAction()))
        {
            listener.onReceive(intent);
        }
    }

    public static void sendTag(Context context, int tag)
    {
        if (context == null) return;
        Intent intent = new Intent("receiver.lldbz.traffic");
        // Setting the package limits delivery to receivers in this app. A null context sends
        // nothing.
        intent.setPackage(context.getPackageName());
        intent.putExtra("tag", tag);
        context.sendBroadcast(intent);
    }

    public interface TrafficListener
    {
        void onReceive(Intent intent);
    }
}
