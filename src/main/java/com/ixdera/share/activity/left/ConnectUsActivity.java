/*
 * Fills an about screen with the app's name and version, and wires each tappable item. The phone
 * icon uses a separate dial listener. The other icons, the link text and the back button all go
 * through one onClick switch. Each of those either launches another installed app, opens a web
 * page with a VIEW intent, or starts a screen by its action string. isAppInstalled decides whether
 * the app launch happens or a toast shows instead.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

public class ConnectUsActivity extends BaseNormalActivity implements OnClickListener {
	

	private ImageView weixinIcon, sinaIcon, tencentIcon;
	private TextView versionText,linkText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.connect_us_layout);
		pageName = "ConnectUsActivity";
		context = this;
		sinaIcon = (ImageView) findViewById(R.id.sina_view);
		weixinIcon = (ImageView) findViewById(R.id.weixin_view);
		tencentIcon = (ImageView) findViewById(R.id.tencent_view);
		ImageView back = (ImageView) this.findViewById(R.id.title_bar_back_btn_id);

		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("关于我们");

		// The phone icon alone gets its own listener object, so its clicks never reach onClick
		// below.
		OnClickListener dialListener = new ConnectUsDialListener(this);
		ImageView phone = (ImageView) findViewById(R.id.services_phone_id);
		phone.setOnClickListener(dialListener);
		sinaIcon.setOnClickListener(this);
		tencentIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		back.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.version_info_view);
		linkText=(TextView) findViewById(R.id.linkView);
		linkText.setOnClickListener(this);
		// The label is app_name, then versionName, then a suffix character; app_name "X" with
		// versionName "2.1" gives "X2.1版". If looking up this package fails, the label keeps its
		// layout text and only a stack trace is printed.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			String appname = context.getResources().getString(R.string.app_name);
			versionText.setText(appname + version + "版");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;
		case R.id.weixin_view:
			// The install check runs before asking for a launch intent; when it fails, a toast
			// with duration 0 (the short length) says the client is not installed.
			boolean bln = isAppInstalled("com.tencent.mm");
			if (bln) {
				Intent it = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				context.startActivity(it);
			} else {
				Toast.makeText(context, "未安装微信客户端", 0).show();
			}
			break;
		case R.id.sina_view:

			Uri sinaUri = Uri.parse("http://weibo.cn/example_account?vt=4&gsid=GSID_PLACEHOLDER");
			Intent sinaIntent = new Intent(Intent.ACTION_VIEW, sinaUri);
			// Whichever installed app handles a VIEW intent for this address opens it.
			startActivity(sinaIntent);
			break;
		case R.id.tencent_view:
			Uri tencentUri = Uri.parse("http://ti.3g.qq.com/touch/iphone/index.jsp?g_f=18106&#guest_home/u=example_account2");
			Intent tencentIntent = new Intent(Intent.ACTION_VIEW, tencentUri);
			startActivity(tencentIntent);
			break;
		case R.id.linkView:
			// Opens a screen registered under this action string rather than naming a class.
			startActivity(new Intent("activity.lldbz.treatyactivity"));
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true when the package manager can return info for packageName and false when the
	 * lookup throws NameNotFoundException. Flags 0 asks for no extra details.
	 */
	public boolean isAppInstalled(String packageName) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

}
