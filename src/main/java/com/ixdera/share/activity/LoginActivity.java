/*
 * Drives phone-number login by SMS code. Tapping the code button checks the number, asks the
 * server whether this number needs the web touch check (request 7) and requests a code (request
 * 1). The login button checks the number, the code, the agreement box and, when required, the
 * token the embedded page hands back through the JavaScript bridge, then posts the login (request
 * 0). Replies to all three requests arrive in onSuccess or onFailure and are told apart by request
 * id. A successful send starts a one-second countdown on the button and registers an SMS observer
 * whose onSmsBody can fill in the code.
 */
package com.ixdera.share.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.sdk.EventTracker;
import com.ixdera.api.ConfigHandler;
import com.ixdera.api.LoginHandler;
import com.ixdera.api.ShareCodeCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ShareCodeInfo;
import com.ixdera.api.model.UserFlag;
import com.ixdera.config.AppConfig;
import com.ixdera.preference.LocalPreference;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.sharesdk.ShareManager;
import com.ixdera.share.sms.SmsObserver;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.DebugLog;
import com.ixdera.util.DialogUtil;
import com.ixdera.util.FormatUtils;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.NotificationHelper;
import com.ixdera.util.ToastUtils2;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseNormalActivity implements View.OnClickListener,BaseRequest.DismissCallback, ResponseListener,SmsObserver.SmsCodeListener, ExitConfirmDialog.ExitConfirmListener{
	/**
	 * Doubles as the countdown display, and its clickable state decides whether another code
	 * request can start.
	 */
	TextView verifyCodeButton;
	/**
	 * Seconds left before resend; scheduleCountdown takes one off per tick and puts it back to 30
	 * when it reaches zero.
	 */
	int countdownSeconds = 30;
	private EditText mobileInput;
	private EditText codeInput;
	private SmsObserver smsObserver;
	private WebView webView;
	/**
	 * Stays null until the page calls jsMethod; checkTouchVerify treats a blank value as not
	 * verified, and login sends it as touchverify.
	 */
	private String touchVerifyToken;
	/**
	 * True from a successful send until onSmsBody runs; onBackPressed chooses its prompt and event
	 * type from it.
	 */
	private boolean waitingForSms = false;
	/**
	 * Set only on a successful send and never cleared, so checkVcodeInput refuses login until at
	 * least one code has gone out.
	 */
	private boolean codeSent;
	/**
	 * Sent as sendNum and raised after every reply to request 1, success or failure, so the first
	 * request sends 1, the next 2.
	 */
	private int sendCount = 1;
	/**
	 * Starts at 1, so the web token is required; the reply to request 7 sets it to 0 when the flag
	 * is "0".
	 */
	private int needsTouchVerify = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		pageName = "LoginActivity";
		needsLoginCheck = false;
		initViews();
	}
	
	@SuppressLint("NewApi")
	private void initViews() {
		mobileInput = (EditText) findViewById(R.id.mobile_view);
		verifyCodeButton = (TextView) findViewById(R.id.verification_view);
		codeInput = (EditText) findViewById(R.id.verificat_view);
		findViewById(R.id.next_btn).setOnClickListener(this);
		
		TextView xy = (TextView) findViewById(R.id.xyLinkView);
		verifyCodeButton.setOnClickListener(this);
		xy.setOnClickListener(this);
		
		webView = (WebView)findViewById(R.id.verify_webview);
		initWebView();
		webView.removeJavascriptInterface("searchBoxJavaBredge_");
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		
		webView.loadUrl(AppConfig.verifyCodeUrl);
		// Exposes jsMethod to the page's script under the name androidShare, which is how the
		// touch-verification token reaches this activity.
		webView.addJavascriptInterface(new JsToAndroid(), "androidShare");
		webView.setVisibility(View.VISIBLE);
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript以及Java互调
		webSettings.setSupportZoom(false);// 设置是否支持缩放(双指缩放)
		webSettings.setBuiltInZoomControls(false);// 这行代码如果设为false则不出现放大缩小的按钮
		// A wide viewport with overview mode fits the page width to the view.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_btn:
			// The checks run left to right and stop at the first failure, so only one toast shows;
			// with a blank code, the agreement box is never looked at.
			if (checkPhoneInput()&&checkVcodeInput()&&checkAgreement()) {
				// The token is demanded only while the reply to request 7 has not cleared
				// needsTouchVerify.
				if (needsTouchVerify==1) {
					if (checkTouchVerify()) {
						login(mobileInput.getText().toString(), codeInput.getText().toString());
					}					
				}else{
					login(mobileInput.getText().toString(), codeInput.getText().toString());
				}
			}
			break;
		case R.id.verification_view:
			if (checkPhoneInput()) {
				// The new-user query and the code request go out together; the query's reply may
				// change whether login needs the touch token.
				judgeNewUser(mobileInput.getText().toString());
				EventTracker.onEvent(context, "vcode_btn_click_count");
				// The button stays unclickable until the code request fails, the countdown reaches
				// zero or onDismiss runs; a failed phone check restores it inside
				// checkPhoneInput.
				verifyCodeButton.setClickable(false);
				requestSmsCode(mobileInput.getText().toString());				
			}
			break;
			
		case R.id.xyLinkView:
			// Opens the service agreement screen through its action string.
			Intent intent = new Intent("activity.lldbz.treatyactivity");
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Accepts any text of 11 or more characters and does not check for digits; "1380000000" (10
	 * characters) fails and "13800000000" (11) passes.
	 */
	private boolean checkPhoneInput(){
		boolean valid = false;
		String mobile = mobileInput.getText().toString();
		if(TextUtils.isEmpty(mobile)){
			ToastUtils2.showShort(context, "请输入手机号");
			verifyCodeButton.setClickable(true);
		}else{
			if(mobile.length()<11){
				ToastUtils2.showShort(context, "请输入正确的手机号码");
				verifyCodeButton.setClickable(true);
			}else{
				valid = true;
			}
		}
		return valid;
	}
	
	private boolean checkAgreement() {
		boolean valid = true;
		CheckBox checkBox = (CheckBox) findViewById(R.id.select_all);
		if (!checkBox.isChecked()) {
			valid = false;
			ToastUtils2.showShort(context, "服务协议没有被选中");
		}
		return valid;
	}
	@SuppressLint("NewApi")
	private boolean checkTouchVerify(){
		boolean valid = true;
		if (FormatUtils.isBlank(touchVerifyToken)) {
			valid=false;
			DialogUtil.showConfirmDialog(this, "提示", "您还没有通过人机识别验证哦", "我知道了", "", new DialogUtil.DialogListener() {
				@Override
				public void onPositive(DialogInterface dialog) {
					dialog.dismiss();
				}
				@Override
				public void onNegative(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		}
		return valid;
	}
	
	/**
	 * A code must have been sent during this activity's life, and the entry must then be at least
	 * 6 characters; longer input passes.
	 */
	private boolean checkVcodeInput(){
		boolean valid = false;
		String vcode = codeInput.getText().toString();
		if(!codeSent){
			ToastUtils2.showShort(context, "请先获取验证码");
		}else{
			if(TextUtils.isEmpty(vcode)){
				ToastUtils2.showShort(context, "请输入验证码");
			}else{
				if(vcode.length()<6){
					ToastUtils2.showShort(context, "验证码必须为6位");
				}else{
					valid = true;
				}
			}			
		}
		return valid;
	}

	private void requestSmsCode(String mobile){
		// Request id 1 routes the reply to case 1 of onSuccess and onFailure; this
		// activity is also the dismiss callback.
		ShareCodeCallback requestHandler = new ShareCodeCallback(this, 1,this);
		requestHandler.setLoginCheck(false);
		requestHandler.setUpdateEnabled(false);
		requestHandler.setFinishOnError(false);
		requestHandler.setDismissCallback(this);
		Map<String,Object> pieces = new HashMap<String, Object>();
		pieces.put("mobile", mobile);
		pieces.put("accessToken", "000000000");
		pieces.put("sendNum", sendCount);
		requestHandler.post("SmsVcode", R.string.in_sending, pieces);
	}
	//判断是不是新用户
	private void judgeNewUser(String phone){
		// Request id 7 routes the reply to case 7 of onSuccess, which sets needsTouchVerify;
		// unlike requestSmsCode, no dismiss callback is set.
		ConfigHandler newUserJudgeHandler = 
				new ConfigHandler(this, 7, this);
		newUserJudgeHandler.setLoginCheck(false);
		newUserJudgeHandler.setUpdateEnabled(false);
		newUserJudgeHandler.setFinishOnError(false);
		Map<String,Object> pieces = new HashMap<String, Object>();
		pieces.put("mobile", phone);
		pieces.put("accessToken", "000000000");
		newUserJudgeHandler.post("NewUserJudge", 
				R.string.in_handing, pieces);
	}
	
	private void login(String phone, String vcode) {
		// A different cached number wipes the old session and cancels its flow notification; an
		// empty cache or the same number keeps the session.
		String cachedPhone = UserSession.getInstance(context).getPhoneNumber();
		if(!TextUtils.isEmpty(cachedPhone) && !cachedPhone.equals(phone)){
			UserSession.getInstance(context).clearAll();
			NotificationHelper.cancelFlowNotice(context);
		}
		// The channel and machine ids are removed on every login attempt, before the request goes
		// out.
		LocalPreference pref = new LocalPreference(context);
		pref.removeKey(LocalPreference.LocalKey.CHANNEL_ID.name());
		pref.removeKey(LocalPreference.LocalKey.MACHINE_ID.name());
		// Request id 0; on success onSuccess starts push and sharing and leaves this screen.
		LoginHandler requestHandler = new LoginHandler(this, 0,this);
		requestHandler.setLoginCheck(false);
		requestHandler.setUpdateEnabled(false);
		requestHandler.setFinishOnError(false);
		Map<String,Object> pieces = new HashMap<String, Object>();
		pieces.put("vcode", vcode);
		pieces.put("mobile", phone);
		pieces.put("touchverify", touchVerifyToken);
		// Unlike the other two requests, this one goes through buildRequestParams rather than
		// post.
		requestHandler.buildRequestParams("Authc", 
				R.string.in_login_message, pieces);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The page-count event fires when the page is destroyed, not when it opens.
		EventTracker.onEvent(context, "vcode_login_page_count");
		// The countdown tick checks verifyCodeButton for null because the views are cleared here.
		verifyCodeButton = null;
		mobileInput = null;
		codeInput = null;
		// Unregistering keeps the observer from calling onSmsBody after the activity is gone.
		unregisterSmsObserver();
	}
	
	@Override
	public void onBackPressed() {
		ExitConfirmDialog confirmDialog = null;
		// Event type 1 while a code is awaited, 2 otherwise; onConfirm kills the app for either,
		// and onCancel does nothing, so cancelling just stays on this screen.
		if(waitingForSms){
			confirmDialog = new ExitConfirmDialog(context, this, "验证码略有延迟，是否继续等待？", 1);
			confirmDialog.setConfirmText("退出");
			confirmDialog.setCancelText("等待");
		}else{
			confirmDialog = new ExitConfirmDialog(context, this, "您确定退出吗?", 2);
			confirmDialog.setConfirmText("退出");
			confirmDialog.setCancelText("取消");
		}
		confirmDialog.show();
	}
	@Override
	public void onFailure(int requestId, int code, String message) {
		// Replies that arrive after destruction are ignored, including the button restore below.
		if(destroyed){
			return;
		}
		switch (requestId) {
		case 0:
			ToastUtils2.showShort(context, message);
			break;
		case 1:
			ToastUtils2.showShort(context, message);
			// A failed send resets the button text and still raises sendCount, so the next request
			// sends a higher sendNum.
			verifyCodeButton.setText("获取验证码");
			sendCount++;
			break;
		case 7:
			ToastUtils2.showShort(context, message);
			break;
		}
		// Any failed request, whatever its id, makes the code button clickable again.
		verifyCodeButton.setClickable(true);
	}
	@Override
	public void onSuccess(int requestId, AdResult result) {
		if(destroyed){
			return;
		}
		switch (requestId) {
		case 0:
			// Push and the share module start only after a successful login.
			PushManager.startWork(getApplicationContext(),
					0,
					AppConfig.TokenHolder.getAppKey());
			//初始化百度推送Debug模式
			PushSettings.enableDebugMode(context, false);
			
			//初始化分享模块
			ShareManager.initSDK(context);
			EventTracker.onEvent(context, "vcode_login_success_count");
			Intent intent = new Intent();
			LocalPreference pref = new LocalPreference(context);
			// A stored 0, or no value, sends the user to the guide page once and stores 1, so
			// later logins take the launch-intent branch.
			if (pref.getInt2(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 0) == 0) {
				intent.setAction("activity.lldbz.guideactivity");
				pref.putInt2(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 1);
			}else {
				// The launch intent's extras are forwarded only when it carried an action; missing
				// extras arrive as 0, false or null.
				Bundle b = getIntent().getExtras();
				if (b == null) {
					b = new Bundle();
				}
				//消息信息
				int msgId = b.getInt("msgId", 0);
				String msgUrl = b.getString("url");
				int appId = b.getInt("appId");
				int giftId = b.getInt("giftId");
				int id = b.getInt("id");
				boolean isFlow = b.getBoolean("isFlow");
				String titleDes = b.getString("titleDes");
				int redirectFlag = b.getInt("redirectFlag");
				int sendType = b.getInt("sendType");
				String action = b.getString("action");
				
				if (!TextUtils.isEmpty(action)) {
					intent.setAction(action);
					intent.putExtra("msgId", msgId);
					intent.putExtra("url", msgUrl);
					intent.putExtra("appId", appId);
					intent.putExtra("giftId", giftId);
					intent.putExtra("id", id);
					intent.putExtra("isFlow", isFlow);
					intent.putExtra("titleDes", titleDes);
					intent.putExtra("redirectFlag", redirectFlag);
					intent.putExtra("sendType", sendType);
				}else {
					intent.setAction("activity.lldbz.home");
				}
			}
			startActivity(intent);
			// Finishing removes the login screen from the back stack.
			finish();
			break;

		case 1:
			// codeSent unlocks checkVcodeInput, and waitingForSms switches the back dialog to the
			// waiting prompt.
			codeSent = true;
			waitingForSms = true;
			ToastUtils2.showShort(context, "验证码已发送，请耐心等待");
			// The first tick comes a second later, so the button reads 29 after one second.
			scheduleCountdown();
			sendCount++;
			ShareCodeInfo shareCodeInfo = (ShareCodeInfo) result.getPayload();
			if(shareCodeInfo!=null){	
				// A new observer is created on every successful send after unregistering the
				// previous one.
				unregisterSmsObserver();
				smsObserver = new SmsObserver(new Handler(), context, shareCodeInfo.getSenderFilter(), this);
				getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
				// When the reply already carries the code, it is filled in without waiting for the
				// SMS.
				if (!TextUtils.isEmpty(shareCodeInfo.getVerifyCode())) {
					codeInput.setText(shareCodeInfo.getVerifyCode());
				}
			}
			break;
			
		case 7:
			UserFlag userFlag = (UserFlag) result.getPayload();
			if (userFlag != null) {
				// Only a flag value of "0" turns the touch check off and hides the page; any other
				// value, null included, turns it on.
				if ("0".equals(userFlag.getFlagValue())) {
					needsTouchVerify = 0;
					webView.setVisibility(View.GONE);
				}else {
					needsTouchVerify = 1;
					webView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	
	private void unregisterSmsObserver() {
		if (smsObserver!=null) {
			this.getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}


	@Override
	public void onSmsBody(String body) {
		// Takes the first six characters and fills them in only when MiscUtils.isNumeric accepts
		// them; "123456 is your code" fills 123456.
		if (!TextUtils.isEmpty(body) && body.length() >= 6) {
			String temp = body.substring(0, 6);
			if (MiscUtils.isNumeric(temp)) {
				codeInput.setText(temp);
			}
		}
		// Whether or not a code was found, the first matching message ends the wait, and later
		// messages are ignored.
		waitingForSms = false;
		unregisterSmsObserver();
	}


	@Override
	public void onConfirm(int eventType) {
		// Both event types end the app.
		killApp();
	}


	@Override
	public void onCancel(int eventType) {
	}


	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this same WebView instead of being handed to another
			// app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
	final void scheduleCountdown() {
		if(destroyed){
			return;
		}
		// Each tick schedules the next one. Starting from 30, the button reaches 0 after 30 ticks,
		// shows the resend text, becomes clickable and resets to 30. The chain stops early once
		// onDestroy has cleared the button.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				countdownSeconds--;
				if(countdownSeconds==0){
					if(verifyCodeButton != null){
						verifyCodeButton.setText("重新获取");
						verifyCodeButton.setClickable(true);
					}
					countdownSeconds = 30;
				}else{					
					if(verifyCodeButton != null){
						verifyCodeButton.setText(countdownSeconds + "(秒)");
					}else{
						return;
					}
					scheduleCountdown();
				}
				
			}
		}, 1000);
	}

	private class JsToAndroid{
		@JavascriptInterface
		public void jsMethod(String token){
			// Called by the page's script; the stored token is read by checkTouchVerify and sent
			// with the login.
			DebugLog.trace("js点触验证码返回结果:"+token);
			touchVerifyToken = token;
		}
	}
	@Override
	public void onDismiss() {
		if(destroyed){
			return;
		}
		verifyCodeButton.setClickable(true);
	}

}
