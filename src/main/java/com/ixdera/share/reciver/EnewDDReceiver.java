/*
 * Forwards an order flow detail Intent within the app. broadcastOrderFlowDetail stamps a fixed
 * action and this package onto the given Intent and sends it. A registered EnewDDReceiver then
 * passes the whole received Intent, extras included, to its OrderFlowDetailListener. register()
 * and unregister() must be called on the same Context.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public class EnewDDReceiver extends BroadcastReceiver
{
    private Context       appContext;
    private OrderFlowDetailListener listener;


    public EnewDDReceiver(Context appContext, OrderFlowDetailListener listener)
    {
        this.appContext = appContext;
        this.listener = listener;
    }

    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.lldbz.orderflowdetailactivity");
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
        if (action.equals("activity.lldbz.orderflowdetailactivity"))
        {
            // The listener receives the Intent itself, so it reads whatever extras the sender put
            // on it.
            listener.onOrderFlowDetail(intent);
        }
    }

    public static void broadcastOrderFlowDetail(Intent in, Context context)
    {
        if(in==null || context==null)return;
        // This is the caller's own Intent object, so its action and package are overwritten for
        // the caller as well; a null Intent or Context sends nothing.
        Intent intent = in;
        intent.setAction("activity.lldbz.orderflowdetailactivity");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public interface OrderFlowDetailListener
    {
        void onOrderFlowDetail(Intent intent);
    }
}
