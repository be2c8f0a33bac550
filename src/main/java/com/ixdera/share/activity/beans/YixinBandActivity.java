/*
 * Screen for binding a phone number through the Yixin app. onCreate reads an attention id from the
 * launch extras and wires the back button, the bind view and a checkbox. Checkbox changes are
 * saved as a skip-teach flag. A tap on the bind view checks that the Yixin package is installed,
 * saves the attention id, launches Yixin and closes this screen, or shows a toast asking the user
 * to install it.
 */
package com.ixdera.share.activity.beans;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.preference.LocalPreference;
import com.ixdera.preference.LocalPreference.LocalKey;

public class YixinBandActivity extends BaseNormalActivity implements View.OnClickListener {
	
	LocalPreference settings;
	
	/**
	 * Created along with the activity, but it writes through settings, which is only assigned in
	 * onCreate before the checkbox gets the listener.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new YixinCheckedListener(this);
	private int attentionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yixin_bangding_layout);
        pageName = "YixinBandActivity";
        settings = new LocalPreference(context);
        
        TextView mTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		mTitle.setText("易信绑定手机号");
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.bandingView).setOnClickListener(this);
		CheckBox checkView = (CheckBox) findViewById(R.id.select_all);
		
		checkView.setOnCheckedChangeListener(checkedListener);
		// The launching intent must carry extras, since getExtras returns null without them; a
		// missing ATTENTION_ID reads as 0.
		attentionId = this.getIntent().getExtras().getInt(LocalKey.ATTENTION_ID.name());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.bandingView:
			launchYixin();
			break;
		}
	}
	
	private void launchYixin() {
		if (isAppInstalled("im.yixin")) {
			// The id is saved before Yixin is launched, because this screen finishes right after.
			LocalPreference binder = new LocalPreference(context);
			binder.putInt2(LocalKey.ATTENTION_ID.name(), attentionId);
			startActivity(getPackageManager().getLaunchIntentForPackage("im.yixin"));
			finish();
		} else {
			Toast.makeText(context, "请先安装易信客户端", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Returns true when getPackageInfo finds the package; NameNotFoundException leaves pi null,
	 * giving false.
	 */
	public boolean isAppInstalled(String uri) {

		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pi != null;
	}
}
