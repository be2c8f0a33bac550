/*
 * Confirms a flow order. It shows the name, price and image passed in the Intent next to the
 * session phone number, then asks the server (request code 2) whether this order needs
 * verification. If the reply's status is 1, a verification area appears, and verifyType chooses
 * between an image code decoded from Base64 and an SMS code requested with code 30. Confirming
 * requires the agreement checkbox and, when verification is required, a non-empty code; it then
 * posts the order with code 1. Success opens a success screen and closes this one, while most
 * failures open a failure screen. Every server reply arrives through onSuccess/onFailure keyed by
 * request code.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.AccountTypeHandler;
import com.ixdera.api.ImageVerifyHandler;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AccountInfo;
import com.ixdera.api.model.ImageVerify;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.ixdera.common.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 订购流量进入此页面
 */
public class FlowOrderSureActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {

	private LinearLayout sendVerLayout;
	private EditText verifyEdit;
	private LinearLayout verifyLayout;
	/**
	 * Requests the SMS code. It is disabled when tapped and made clickable again, with its label
	 * restored, when sending fails.
	 */
	TextView verifyButton;

	private ImageView verImageView;

	private String flowImage;

	private String flowName;

	/**
	 * Set true only by a validate reply with status 1. While false, confirming skips the code
	 * check.
	 */
	private boolean verifyRequired;

	/**
	 * Taken from the validate reply: 1 shows an image code, any other value shows the SMS button.
	 * It is submitted as is, and stays 0 if no verification was required.
	 */
	private int verifyType;

	/**
	 * Captured on confirm only when verification is required; otherwise it stays null and is sent
	 * as null.
	 */
	private String authCode;

	private int relationId = 0;

	private int flowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_order_sure_layout);
		pageName = "FlowOrderSureActivity";
		initViews();
		// Validation runs right after the views are bound, so the verification area can appear
		// before the user confirms.
		requestOrderValidate();
	}

	private void initViews() {
		Intent intent = getIntent();
		flowName = intent.getStringExtra("flowName");
		flowImage = intent.getStringExtra("flowImage");
		relationId = intent.getIntExtra("relationId", 0);
		String price = intent.getStringExtra("price");
		// Defaults to 0 when the extra is missing, and every request sends this value.
		flowId = intent.getIntExtra("flowId", 0);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("确认订购");
		((TextView) findViewById(R.id.flow_name_view)).setText(flowName);
		((TextView) findViewById(R.id.price_view)).setText(price);
		((TextView) findViewById(R.id.mobile_view)).setText(UserSession
				.getInstance(context).getPhoneNumber());
		ImageView img = (ImageView) findViewById(R.id.flow_img_view);
		verifyEdit = ((EditText) findViewById(R.id.verification_view));
		verImageView = (ImageView) findViewById(R.id.ver_imgView);
		sendVerLayout = (LinearLayout) findViewById(R.id.send_ver_layout);
		sendVerLayout.setOnClickListener(this);
		verifyButton = (TextView) findViewById(R.id.verification_button);
		verifyButton.setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		verifyLayout = (LinearLayout) findViewById(R.id.verification_layout);
		findViewById(R.id.immediately_change_view).setOnClickListener(this);

		ImageLoader.getInstance().displayImage(flowImage, img,
				ImageOptions.defaultOptions(R.drawable.icon_default));
	}

	/**
	 * Returns false and prompts the user when the agreement box is unchecked.
	 */
	private boolean isAgreementChecked() {
		boolean flag = true;

		CheckBox box = (CheckBox) findViewById(R.id.select_all);
		if (!box.isChecked()) {
			flag = false;
			ToastUtils2.showShort(context, "请阅读订购须知并选中");
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;

		case R.id.immediately_change_view:
			if (isAgreementChecked()) {
				if (verifyRequired) {
					// Trimmed, so input made only of spaces counts as empty and blocks the order.
					authCode = verifyEdit.getText().toString().trim();
					if (TextUtils.isEmpty(authCode)) {
						ToastUtils2.showShort(context, "请输入验证码");
						return;
					}
				}
				com.analytics.sdk.EventTracker.onEvent(context, "flowbuy_sure_btn_click_count");
				submitOrder();
			}
			break;

		case R.id.send_ver_layout:
			// Running validation again fetches a fresh image code.
			requestOrderValidate();
			break;

		case R.id.verification_button:
			// Disabled before the request so repeated taps cannot send several codes; the case 30
			// branch of onFailure enables it again.
			verifyButton.setClickable(false);
			requestVerifyCode();
			break;
		}
	}

	/**
	 * 
	 * 发送短信验证码
	 * 
	 */
	private void requestVerifyCode() {

		// Request code 30 routes the reply to the countdown on success or to the button reset on
		// failure.
		SimpleResultCallback callback = new SimpleResultCallback(this,
				30, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		callback.post("FlowSmsVcode", R.string.in_sending, params);
	}

	private void submitOrder() {

		// The reply payload is read as AccountInfo in the case 1 branch of onSuccess.
		AccountTypeHandler paramsRequest = new AccountTypeHandler(context,
				1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		params.put("authCode", authCode);
		// Sent even when no verification was required, in which case it is 0 and authCode is null.
		params.put("verifyType", verifyType);
		params.put("relationId", relationId);
		paramsRequest.post("FlowOrderPost", R.string.in_order_message, params);
		com.analytics.sdk.EventTracker.onEvent(context, "flowbuy_request_count");
	}

	/***
	 * 
	 * 流量加订校验
	 * 
	 * 
	 */
	private void requestOrderValidate() {
		// Request code 2 routes the reply to the verification setup in onSuccess.
		ImageVerifyHandler imageVerify = new ImageVerifyHandler(context,
				2, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		imageVerify.post("FlowOrderValidate", R.string.in_get_auth, params);
	}

	/**
	 * 设置验证码
	 * 
	 * @param img
	 */
	private void showVerImage(String img) {
		// The image arrives as Base64 text. If it decodes to zero bytes, the current image is left
		// unchanged.
		byte[] bytes = Base64.decode(img, Base64.CRLF);
		if (bytes.length != 0) {
			Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			BitmapDrawable drawable = new BitmapDrawable(bmp);
			verImageView.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed)
			return;
		switch (requestCode) {

		// 加订成功
		case 1:
			com.analytics.sdk.EventTracker.onEvent(context, "flowbuy_success_count");
			// Only the payload's desc is passed on to the success screen.
			AccountInfo info = (AccountInfo) result.getPayload();

			Intent intent = new Intent("activity.lldbz.successactivity");
			intent.putExtra("objId", flowId);
			intent.putExtra("objName", flowName);
			intent.putExtra("imgPath", flowImage);
			intent.putExtra("url", "");
			intent.putExtra("result", "您的订购申请已提交\n订购结果以短信为准，请注意查收");
			intent.putExtra("tips", "次月不退订可领取更多智慧豆！");
			intent.putExtra("desc", info.getDesc());
			intent.putExtra("source", 205);
			startActivity(intent);
			// Finishing means back from the success screen does not return to this confirmation
			// page.
			finish();
			break;

		// 加订验证码
		case 2:

			ImageVerify imgVerify = (ImageVerify) result.getPayload();
			// Any status other than 1 changes nothing on the page.
			if (imgVerify.getStatus() == 1) {
				verifyLayout.setVisibility(View.VISIBLE);
				verifyRequired = true;
				verifyType = imgVerify.getVerifyType();

				// Type 1 shows the image and its refresh link; any other type shows the SMS button
				// instead.
				if (verifyType == 1) {
					showVerImage(imgVerify.getImage());
					sendVerLayout.setVisibility(View.VISIBLE);
				} else {
					verifyButton.setVisibility(View.VISIBLE);
				}
			}
			break;

		// 验证码
		case 30:
			ToastUtils2.showShort(context, "验证码已发送，请耐心等待");
			startCountdown();
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed)
			return;
		switch (requestCode) {
		case 1:

			// For error codes 9003 and 9006 the message is only shown as a toast; any other code
			// opens the failure screen. In both cases this activity stays open.
			if (errorCode == 9003 || errorCode == 9006) {
				ToastUtils2.showShort(context, msg);
			} else {
				Intent intet = new Intent("activity.lldbz.failactivity");
				intet.putExtra("title", flowName);
				intet.putExtra("result", "订购失败!");
				intet.putExtra("desc", msg);
				startActivity(intet);
			}
			break;
		case 2:
			ToastUtils2.showShort(context, msg);
			break;
		case 30:
			ToastUtils2.showShort(context, msg);
			// The send button's label is reset and it can be pressed again when sending fails.
			verifyButton.setText("获取验证码");
			verifyButton.setClickable(true);
			break;
		}
	}

	/**
	 * 开始倒计时
	 */
	final void startCountdown() {
		// Posts a CountdownTask for this activity one second later on a new Handler bound to the
		// calling thread's Looper. Nothing is posted once destroyed is set.
		if (!destroyed) {
			new Handler().postDelayed(new CountdownTask(this), 1000L);
		}
	}

	int countdownSeconds = 30;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
