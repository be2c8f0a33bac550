/*
 * Offers two ways to invite a friend: asking the server to send an SMS to the "toMobile" number,
 * or copying the "smsContent" text to the clipboard. A successful send sets smsSent, and after
 * that further send taps only show a toast.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

public class FriendInviteTwoActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
	
	/**
	 * Set only in onSuccess, so a failed send can be tried again.
	 */
	private boolean smsSent = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_invite_layout);
		TextView titleText = (TextView)findViewById(R.id.the_title_bar_text_id);
		titleText.setText("邀请好友");		
		findViewById(R.id.message_view).setOnClickListener(this);
		findViewById(R.id.copy_view).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		ImageView qrcodeView = (ImageView) findViewById(R.id.qr_code_view);
		qrcodeView.setBackgroundResource(R.drawable.qr_code_logo_production);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.message_view: {
				if (smsSent){
					ToastUtils2.showShort(context, "已发送过短信，请勿重复操作");
				}else {
					sendSms();
				}	
			}
				break;
			case R.id.copy_view:
		        copySmsContent();
				break;
			case R.id.title_bar_back_btn_id:
		        finish();
				break;
		}
	}
	
	private void sendSms(){
		SimpleResultCallback callback = new SimpleResultCallback(context, 37, this);
		Map<String, Object> params = new HashMap<String, Object>();
		// The number comes straight from the launching intent; a missing extra puts a null value
		// into the request parameters.
		params.put("toMobile",getIntent().getStringExtra("toMobile"));
		callback.post("PlaySmsSend", R.string.load_default, params);
	}
	
	@SuppressLint("NewApi")
	public void copySmsContent() {
		ClipboardManager cmb = (ClipboardManager) this.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The extra must be present, because trim() on a missing smsContent throws a
		// NullPointerException; leading and trailing whitespace is removed before copying.
		cmb.setText(getIntent().getStringExtra("smsContent").trim());
		ToastUtils2.showShort(context, "复制成功");
	}
	
	 @Override
	public void onSuccess(int requestCode, AdResult result) {
		ToastUtils2.showShort(context, "短信已发送");
		smsSent = true;
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		ToastUtils2.showShort(context, "短信发送失败，请重试!");
	}

}
