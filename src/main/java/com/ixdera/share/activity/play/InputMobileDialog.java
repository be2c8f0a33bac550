/*
 * Collects a phone number, checks it, and asks the shared bind request in the base activity to
 * bind it with doType 1. On success it opens the invite screen with the number and the returned
 * text, then closes itself.
 */
package com.ixdera.share.activity.play;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdera.share.activity.R;
import com.ixdera.share.view.PhoneEditText;
import com.ixdera.util.ToastUtils2;

public class InputMobileDialog extends PlayBindBaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_mobile_layout);
		
		findViewById(R.id.cancle_view).setOnClickListener(this);
		findViewById(R.id.sure_view).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_view://取消
			finish();
			break;
		case R.id.sure_view://绑定
			// The number is read again on each tap and kept in toMobile, which requestBind sends
			// and onBindSuccess forwards.
			toMobile = ((PhoneEditText)findViewById(R.id.mobile_view)).getPhone();
			if(TextUtils.isEmpty(toMobile)){
				ToastUtils2.showShort(context, "请输入手机号码");
			}else if(toMobile.length()<11){
				ToastUtils2.showShort(context, "请输入正确的手机号码");
			}else{
				doType = 1;
				// playId is not set here, so the request carries the base default.
				requestBind();
			}
			break;
		}
	}
	
	@Override
	public void onBindSuccess(String smsContent) {
		Intent intent = new Intent("activity.lldbz.friendinvitetwoactivity");
		Bundle bundle = new Bundle();
		bundle.putString("toMobile", toMobile);
		bundle.putString("smsContent", smsContent);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
