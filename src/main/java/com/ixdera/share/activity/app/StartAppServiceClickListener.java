/*
 * Starts the detail screen's app and then AppActService with the app's details. Three checks must
 * pass in order: the app is installed, usage access is granted, and a launch intent exists. If the
 * app is not installed, a toast asks the user to install it and the app detail action is started.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixdera.share.service.AppActService;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.ToastUtils2;

class StartAppServiceClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final String defaultOptName;
    private final int processType;

    StartAppServiceClickListener(AppDetailActivity activity, String defaultOptName, int processType) {
        this.activity = activity;
        this.defaultOptName = defaultOptName;
        this.processType = processType;
    }

    @Override
    public void onClick(View v) {
        String pkg = activity.appInfo.getPackageName();
        if (DensityUtils.isAppInstalled(activity.context, pkg)) {
            //检查权限
            if (!activity.checkUsageAccess()) {
                return;
            }
            //获取启动activity
            Intent launchIntent = activity.context.getPackageManager().getLaunchIntentForPackage(pkg);
            // A null intent means the package has no launchable activity, so only a toast is
            // shown.
            if (launchIntent == null) {
                ToastUtils2.showShort(activity.context, "该应用无法运行");
            } else {
                activity.context.startActivity(launchIntent);
                Intent intent = new Intent(activity.context, AppActService.class);
                intent.putExtra("pkg", pkg);
                intent.putExtra("appId", activity.appInfo.getAppId());
                intent.putExtra("score", activity.appInfo.getScore());
                intent.putExtra("times", activity.appInfo.getTimes());
                intent.putExtra("appName", activity.appInfo.getAppName());
                String optName = activity.appInfo.getOptName();
                // An empty or null optName from appInfo falls back to the defaultOptName given at
                // construction.
                intent.putExtra("optName", TextUtils.isEmpty(optName) ? defaultOptName : optName);
                intent.putExtra("groomType", 1);
                intent.putExtra("processType", processType);
                intent.putExtra("key", activity.appInfo.getKey());
                // processType comes from the constructor and relationId from the activity, while
                // groomType and from are fixed values.
                intent.putExtra("from", 3);
                intent.putExtra("relationId", activity.relationId);
                activity.context.startService(intent);
            }
        } else {
            ToastUtils2.showShort(activity.context, "请先下载安装\"" + activity.appInfo.getAppName() + "\"");
            Intent intent = new Intent("activity.lldbz.appdetailactivity");
            activity.context.startActivity(intent);
        }
    }
}
