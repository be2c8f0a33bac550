/*
 * Shows one friend-request message and lets the user accept or reject it, reading the message id,
 * its list index, its current outcome and a status from the launching intent. An outcome of 2 or 3
 * shows a fixed result label; any other outcome reveals the accept and reject buttons. Each button
 * sends a FriendRelationPost request with code 21. Its success, a 1201 failure, the back key and
 * the title back button all leave through finishWithResult. When the incoming status is 0 the
 * message is also marked read, and on exit the message list is relaunched with the outcome so it
 * can refresh.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理好友关系Activity
 *
 */
public class FriendDealActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
	
	private TextView disagreeView;
	
	private TextView agreeView;
	
	private int msgId;
	
	// 消息分类：2-同意，3-拒绝
	private int redirectType;
	
	private int clickIndex;
	
	/**
	 * Outcome chosen on this screen: 0 until a button is tapped, then 2 for accept or 3 for
	 * reject; when non-zero it replaces redirectType in the result sent back.
	 */
	private int dealResult;
	
	/**
	 * Only status 0 triggers the mark-read request and the relaunch of the message list on exit.
	 */
	private int status;
	
	// 处理状态：0-未处理，1-已处理
	private int dealStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_deal_layout);
		this.pageName = "FriendDealActivity";
		initViews();		
	}
	
	private void initViews() {
		Intent intent = getIntent();
		msgId = intent.getIntExtra("msgId", 0);
		clickIndex = intent.getIntExtra("clickIndex", 0);
		redirectType = intent.getIntExtra("redirectType", 0);
		status = intent.getIntExtra("status", 0);
		TextView messageView = (TextView)findViewById(R.id.message_view);
		messageView.setText(intent.getStringExtra("content"));
		TextView titleView = (TextView)findViewById(R.id.title_view);
		titleView.setText(intent.getStringExtra("title"));
		TextView titlebText = (TextView) findViewById(R.id.the_title_bar_text_id);
		titlebText.setText("添加好友");		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		disagreeView = (TextView)findViewById(R.id.agree_not_view);
		disagreeView.setOnClickListener(this);
		agreeView = (TextView)findViewById(R.id.agree_view);
		agreeView.setOnClickListener(this);
		
		TextView dealResultView = (TextView)findViewById(R.id.deal_result_view);
		if (redirectType == 2) {
			dealResultView.setText("已同意");
			dealResultView.setVisibility(View.VISIBLE);
		} else if (redirectType == 3) {
			dealResultView.setText("已拒绝");
			dealResultView.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
		}
		
		if (status == 0) {
			// The mark-read request uses code 20, which onSuccess and onFailure ignore, so its
			// outcome changes nothing on screen.
			markAllRead();
		}
	}
	
	private void sendRelationPost(int type){
		SimpleResultCallback callback=new SimpleResultCallback(this, 21,this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", msgId);
		params.put("type", type);
		callback.post("FriendRelationPost", R.string.in_handing, params);
		
	}
	
	private void markAllRead() {
		SimpleResultCallback callback = new SimpleResultCallback(this, 20, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", msgId);
		callback.post("MessageReadAllPost", 0, params);
	}
	
	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed) return;
		if (21 == requestCode) {
			dealStatus = 1;
			finishWithResult();
		}	
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed) return;
		if (21 == requestCode) {
			ToastUtils2.showShort(context, msg);
			// Error 1201 reports outcome 2 whichever button was tapped and closes the screen, but
			// leaves dealStatus at 0; other errors keep the screen open after the toast.
			if (errorCode == 1201) {
				dealResult = 2;
				finishWithResult();
			}
		}
	}
	
	private void finishWithResult() {
		if (status == 0) {
			Intent intent = new Intent("activity.lldbz.messagelistactivity");
			Bundle bundle = new Bundle();
			bundle.putInt("clickIndex", clickIndex);
			// Example: a successful accept sets dealResult 2 and dealStatus 1, so 2 is sent;
			// leaving without tapping keeps dealResult 0, so the original redirectType is sent
			// with dealStatus 0.
			bundle.putInt("redirectType", dealResult == 0 ? redirectType : dealResult);
			intent.putExtra("dealStatus", dealStatus);
			intent.putExtra("isRefresh", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return false;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_bar_back_btn_id:
				finishWithResult();
				break;
			case R.id.agree_view:
				// Both buttons are disabled before the request is sent, so a second tap cannot
				// send another one.
				agreeView.setClickable(false);
				disagreeView.setClickable(false);
				dealResult = 2;
				sendRelationPost(1);
				break;
			case R.id.agree_not_view:
				agreeView.setClickable(false);
				disagreeView.setClickable(false);
				dealResult = 3;
				sendRelationPost(2);
				break;
			default:break;
		}
	}
}
