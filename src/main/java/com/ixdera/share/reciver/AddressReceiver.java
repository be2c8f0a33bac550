/*
 * Relays an in-app address-changed signal. broadcastAddressChange sends a broadcast with a fixed
 * action to this package, and each AddressReceiver registered with register() passes it to its
 * AddressChangeListener. The action string must match in both places for the signal to arrive. The
 * listener must be non-null before a matching broadcast arrives, since onReceive calls it
 * directly.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

/**
 * 添加地址广播
 */
public class AddressReceiver extends BroadcastReceiver
{
    private Context       appContext;
    private AddressChangeListener listener;

    public AddressReceiver(Context appContext, AddressChangeListener listener)
    {
        this.appContext = appContext;
        this.listener = listener;
    }

    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver.lldbz.address");
        // On API 33 and up the receiver is registered as not exported, so other apps cannot
        // deliver this action to it.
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
        if (action.equals("receiver.lldbz.address"))
        {
            listener.onAddressChanged();
        }
    }

    /**
     * 添加地址成功，需要更新地址列表
     * @param context
     */
    public static void broadcastAddressChange(Context context)
    {
        Intent intent = new Intent();
        intent.setAction("receiver.lldbz.address");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public interface AddressChangeListener
    {
        void onAddressChanged();
    }
}
