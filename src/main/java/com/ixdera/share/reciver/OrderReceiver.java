/*
 * Passes order events around the app. broadcastOrder stamps a fixed action and this package onto
 * the caller's Intent and sends it. A registered OrderReceiver then hands the received Intent,
 * extras included, to its OrderListener, which must be non-null when a matching broadcast arrives.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

/**
 * 订单广播
 */
public class OrderReceiver extends BroadcastReceiver
{
    private static Context       appContext;
    private OrderListener listener;


    public OrderReceiver(Context appContext, OrderListener listener)
    {
        this.appContext = appContext;
        this.listener = listener;
    }

    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver.lldbz.order");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            appContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            appContext.registerReceiver(this, filter);
        }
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
        if (action.equals("receiver.lldbz.order"))
        {
            // The listener gets the full Intent and reads its own extras from it.
            listener.onOrder(intent);
        }
    }

    public static void broadcastOrder(Intent in, Context context)
    {
        if(in==null || context==null)return;
        // This is the same object as the argument, so the caller's Intent is modified; a null
        // Intent or Context sends nothing.
        Intent intent = in;
        intent.setAction("receiver.lldbz.order");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public interface OrderListener
    {
        void onOrder(Intent intent);
    }
}
