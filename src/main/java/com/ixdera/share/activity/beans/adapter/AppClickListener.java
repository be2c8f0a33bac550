/*
 * Handles a tap on one app row. When the package is installed, it opens the app through its launch
 * intent and then starts AppActService with the app's details; otherwise it shows a toast asking
 * the user to install the app and opens a detail screen by its action string. All work goes
 * through the Context held by the owning AppListAdapter.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixdera.api.model.AppInfo;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.service.AppActService;

 class AppClickListener implements View.OnClickListener {
	 private final AppInfo app;
     final AppListAdapter adapter;


    AppClickListener(AppListAdapter aAppListAdapter, AppInfo ainfo){
        adapter = aAppListAdapter;
        this.app = ainfo;

    }

	@Override
	public void onClick(View v) {
		String pkg = app.getPackageName();
		
		// A null launch intent means the package is installed but has no launchable activity, so
		// the service is started only after the app itself has been started.
		if (DensityUtils.isAppInstalled(adapter.context, pkg)){
			Intent intent = adapter.context.getPackageManager()
					.getLaunchIntentForPackage(pkg);
			 if (intent != null){
				 adapter.context.startActivity(intent);
			  	 // The variable is reused for the service intent only after the launch intent has
			  	 // already been passed to startActivity.
			  	 intent = new Intent(adapter.context,AppActService.class);
			  	 intent.putExtra("pkg", pkg);
			  	 intent.putExtra("appId", app.getAppId());
			  	 intent.putExtra("score", app.getScore());
			  	 intent.putExtra("times", app.getTimes());
			  	 intent.putExtra("appName", app.getName());
			  	 // The label and the three numeric extras are the same for every row; only the
			  	 // per-app fields differ between taps.
			  	 intent.putExtra("optName", "激活");
			  	 intent.putExtra("groomType", 1);
			  	 intent.putExtra("processType", 1);
			  	 intent.putExtra("key", app.getKey());
			  	 intent.putExtra("from", 5);
			  	 
			  	 adapter.context.startService(intent);
			 }else{
				 Toast.makeText(adapter.context, "该应用无法运行", Toast.LENGTH_SHORT).show();
			 }
		}else{
			ToastUtils2.showShort(adapter.context, "请先下载安装"+"\"" + app.getName() +"\"");
			// The detail screen gets only the appId, so that id must be enough for it to find the
			// app.
			Intent intent = new Intent("activity.lldbz.appdetailactivity");
			intent.putExtra("appId", app.getAppId());
			adapter.context.startActivity(intent);
		}
	}
}
