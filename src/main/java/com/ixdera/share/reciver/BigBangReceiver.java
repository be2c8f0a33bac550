/*
 * Carries app download and install progress to a BigBangListener. broadcastUpdate sends a custom
 * action with key, position, progress and a status code. onReceive maps codes 1 to 4 and 6
 * straight to onStatusUpdate, builds a ProcessInfo for code 7, and reports a system package-added
 * event as status 5 with the package data string. Callers pair register() with unregister() on the
 * same Context.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixdera.api.model.ProcessInfo;
import com.ixdera.util.NoopLog;

public class BigBangReceiver extends BroadcastReceiver
{
    private Context       appContext;
    private BigBangListener listener;

    public BigBangReceiver(Context appContext, BigBangListener listener)
    {
        this.appContext = appContext;
        this.listener = listener;
    }

    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver.lldbz.app");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Once a data scheme is added, the filter only matches intents that carry data with that
        // scheme. This is why broadcastUpdate attaches a package URI to its custom action, and why
        // ACTION_PACKAGE_ADDED, whose data is package:<name>, matches.
        filter.addDataScheme("package");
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
        if (action.equals("receiver.lldbz.app"))
        {
            String key = intent.getStringExtra("key");
            // Missing int extras default to 0, so a resultCode of 0, 5 or any value outside the
            // cases below falls through the switch and is ignored.
            int position = intent.getIntExtra("position", 0);
            int progress = intent.getIntExtra("progress", 0);
            int code = intent.getIntExtra("resultCode", 0);
            switch (code)
            {
                case 1:
                    listener.onStatusUpdate(1, key, position, progress);
                    break;
                case 2:
                    listener.onStatusUpdate(2, key, position, progress);
                    break;
                case 3:
                    listener.onStatusUpdate(3, key, position, progress);
                    break;
                case 4:
                    listener.onStatusUpdate(4, key, position, progress);
                    break;
                case 6:
                    listener.onStatusUpdate(6, key, position, progress);
                    break;
                case 7:
                    // Code 7 carries a fuller record: each ProcessInfo field is read from its own
                    // extra, defaulting to 0 or null, and the optName extra is passed as the
                    // title.
                    NoopLog.info("log", "激活签到成功");
                    String key1 = intent.getStringExtra("key");
                    ProcessInfo info = new ProcessInfo();
                    info.setScore(intent.getIntExtra("score", 0));
                    info.setProcessName(intent.getStringExtra("processName"));
                    info.setProcessTime(intent.getIntExtra("processTime", 0));
                    info.setStatus(intent.getIntExtra("status", 0));
                    info.setFrom(intent.getIntExtra("from", 0));
                    info.setRunTime(intent.getIntExtra("runTime", 0));
                    String title = intent.getStringExtra("optName");
                    listener.onProcessInfo(7, key1, info, title);
                    break;
            }
        }
        if (action.equals(Intent.ACTION_PACKAGE_ADDED))
        {
            // For a new install the key is the whole data string, for example
            // package:com.example.app, not the bare package name; position and percent are
            // reported as 0.
            String implKey = intent.getDataString();
            listener.onStatusUpdate(5, implKey, 0, 0);
        }
    }

    public static void broadcastUpdate(Context context, String key, int status, String innerKey, int position, int progress)
    {
        Intent intent = new Intent();
        intent.putExtra("progress", progress);
        intent.putExtra("position", position);
        intent.putExtra("key", innerKey);
        intent.putExtra("resultCode", status);
        // The package URI is needed so this intent matches the data scheme in register()'s filter;
        // without data it would not be delivered.
        intent.setData(Uri.parse("package://"));
        intent.setAction("receiver.lldbz.app");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public interface BigBangListener
    {
        void onStatusUpdate(int status, String appInnerKey, int position, int percent);
        
        void onProcessInfo(int status, String appInnerKey, ProcessInfo info, String title);
    }
}
