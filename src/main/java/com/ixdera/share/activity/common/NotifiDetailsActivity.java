/*
 * Shows one notification message, either from fields carried in the launching intent or by
 * fetching it with a "MessageDetail" request, and lets the user claim a score for it with a
 * "MessagePushScore" request. Intent extras are read again into fields on every onResume, so an
 * intent delivered through onNewIntent is applied when the activity resumes. Both requests report
 * back through onSuccess and onFailure and are told apart by request id: 1 for the score claim, 2
 * for the detail. Leaving by the title-bar button, the back key or a successful claim all go
 * through goBack, which picks the next screen from clickIndex.
 */
package com.ixdera.share.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.MessageDetailHandler;
import com.ixdera.api.SimpleResultHandler;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.MessageItem;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class NotifiDetailsActivity extends BaseNormalActivity implements View.OnClickListener,ResponseListener{
	private TextView titleView, contentView, timeView, messageView;
	private Button ledBeansButton;
	/**
	 * clickIndex picks goBack's target: -1 (the default when absent) opens home, -2 only finishes,
	 * and any other value reopens the message list.
	 */
	private int sendType, status, msgStatus, msgId , clickIndex;
	private LinearLayout messageLayout;
	private boolean showButton;
	private Intent intent;
	private int dealStatus;
	
	/**
	 * Supplies drawables for image tags when message content is rendered with Html.fromHtml.
	 */
	Html.ImageGetter imageGetter = new ResourceImageGetter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifi_detail_layout);
		pageName = "NotifiDetailsActivity";
		
		intent = getIntent();
		TextView titleBar = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleBar.setText("消息");
		titleView = (TextView) findViewById(R.id.notificat_title_view);
		contentView = (TextView) findViewById(R.id.notifi_content_view);
		timeView = (TextView) findViewById(R.id.notificat_time_view);
		messageView = (TextView) findViewById(R.id.message_view);
		ledBeansButton = (Button) findViewById(R.id.led_beans_btn);
		messageLayout = (LinearLayout) findViewById(R.id.message_layout);
		ledBeansButton.setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	}
	
	private void updateView(){
		readIntents();
		// For sendType 2 messages whose msgStatus is not 1, the session's system-message entry for
		// msgId is updated with -1, and this repeats on every resume while the intent still
		// carries that state.
		if(sendType == 2 && msgStatus != 1){
			UserSession.getInstance(context).updateSystemMessages(msgId, -1);
		}
		// sendType 2 always loads from the server; otherwise intent fields are shown when msgId is
		// 0 or status is non-zero. For example, msgId 5 with status 0 and sendType 1 goes to
		// loadDetail.
		if(sendType == 2){
			loadDetail();
		}else if (msgId == 0 || status != 0) {
			String content = intent.getStringExtra("content"), titleDes = intent.getStringExtra("titleDes");
			String createTime = intent.getStringExtra("createTime"), message = intent.getStringExtra("message");
			titleView.setText(titleDes);
			contentView.setText(Html.fromHtml(content, imageGetter, null));
			timeView.setText(createTime);
			// The message area stays hidden unless the intent carries a non-empty "message".
			if (!TextUtils.isEmpty(message)) {
				messageLayout.setVisibility(View.VISIBLE);
				messageView.setText(message);
			}
		}else{
			loadDetail();
		}

		// For sendType 2 the "isShow" flag is ignored, and the button can only appear from the
		// detail response in onSuccess.
		if (sendType != 2 && showButton) {
			ledBeansButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void readIntents() {
		msgId = intent.getIntExtra("msgId", 0);
		clickIndex = intent.getIntExtra("clickIndex", -1);
		sendType = intent.getIntExtra("sendType", 0);
		msgStatus = intent.getIntExtra("msgStatus", 0);
		status = intent.getIntExtra("status", 0);
		showButton = intent.getBooleanExtra("isShow", false);
		dealStatus = intent.getIntExtra("dealStatus", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent() keeps returning the first intent. The class
		// reads this field instead, and updateView applies the new extras when onResume follows.
		this.intent = intent;
	}


	/**
	 * Request id 1. On success, dealStatus becomes 1, the returned text is shown, and goBack
	 * passes that dealStatus on to the message list.
	 */
	private void sendScore() {
		SimpleResultHandler handler = new SimpleResultHandler(context, 1,this);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("msgId", msgId);
		handler.post("MessagePushScore", R.string.in_dd_message ,params);
	}

	private void loadDetail(){
		// Request id 2; the result is shown through showMessage in onSuccess.
		MessageDetailHandler handler = new MessageDetailHandler(context,2,this);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("msgId", msgId);
		handler.post("MessageDetail", R.string.load_default,params);
	}

	private void goBack() {
		if (clickIndex == -1) {
			Intent intent = new Intent("activity.lldbz.home");
			startActivity(intent);
			finish();
			
		} else if(clickIndex == -2){
			finish();
		}else {
			Intent intent = new Intent("activity.lldbz.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("dealStatus", dealStatus);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 3);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to goBack, which finishes the activity itself. Every key, back included,
		// is reported as not handled and super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.led_beans_btn:
			sendScore();
			break;

		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		}
	}

	@Override
	public void onSuccess(int id, AdResult result) {
		// Responses that arrive once the base class has set destroyed are ignored, so views of a
		// finished activity are not touched.
		if(destroyed){
			return;
		}
		switch(id){
			case 1:
				dealStatus = 1;
				// For id 1 the payload is a String message, and for id 2 it is a MessageItem.
				String str = (String)result.getPayload();
				ToastUtils2.showShort(context, str);
				goBack();
				break;
				
			case 2:
				MessageItem message = (MessageItem)result.getPayload();
				showMessage(message.getTitle(),message.getContent(),message.getCreateTime(),message.getMessage());
				// The claim button appears only for a loaded message with status 0 and a score
				// above 0.
				if(message.getStatus() == 0 && message.getScore() > 0){
					ledBeansButton.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void onFailure(int id, int errCode, String errorMessage) {
		if(destroyed){
			return;
		}
		ToastUtils2.showShort(context, errorMessage);
	}
	
	/**
	 * Each field overwrites its view only when non-empty, so text already shown from the intent or
	 * layout stays when the server returns an empty value.
	 */
	private void showMessage(String title, String content, String createTime, String message){
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(Html.fromHtml(content, imageGetter, null));
		}
		if (!TextUtils.isEmpty(createTime)) {
			timeView.setText(createTime);
		}
		if (!TextUtils.isEmpty(message)) {
			messageLayout.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	}
	
}
