/*
 * Shows an incoming score trade message built from intent extras and lets the user agree to it or
 * refuse it. If redirectType marks the message as already agreed (2 or 5) or refused (3 or 6), a
 * result label appears; otherwise the button row is shown. An unread message (status 0) is marked
 * read on open. Agree or refuse posts FriendScoreTradePost with the message id. After a successful
 * answer, or on back, finishWithResult reports the outcome to the message list when the message
 * was unread, then closes the screen.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理智慧豆转赠、索取等对账
 */
public class ScoreToggleHandleActivity extends BaseNormalActivity implements View.OnClickListener,
		RequestListener {
	/**
	 * The message's state from the intent; it decides between the result label and the buttons,
	 * and is reported back if nothing was handled.
	 */
	private int redirectType;
	private int score;
	private int msgId;
	/**
	 * 1 after a successful handle request, else 0; it is sent as dealStatus.
	 */
	private int dealResult;
	/**
	 * 2 after agree, 3 after refuse, 0 if nothing was handled; these match the agreed and refused
	 * redirectType values.
	 */
	private int handleType;
	private int clickIndex;
	/**
	 * 0 means unread, which triggers markAllRead on open and the report in finishWithResult.
	 */
	private int status; // 消息已读状态
	private UserSession userInfo;
	private TextView titleView;
	private TextView agreeView;
	private TextView disagreeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_dd_layout);
		pageName = "ScoreToggleHandleActivity";
		initViews();
	}

	private void initViews() {
		TextView view = (TextView) findViewById(R.id.the_title_bar_text_id);
		view.setText("索取智慧豆");
		view = (TextView) findViewById(R.id.deal_result_view);
		// view now refers to the result label, which the redirectType checks below fill in.
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		Intent intent = getIntent();
		msgId = intent.getIntExtra("msgId", 0);
		String msg = intent.getStringExtra("msg");
		String sendMobile = intent.getStringExtra("sendMobile");
		redirectType = intent.getIntExtra("redirectType", 0);
		clickIndex = intent.getIntExtra("clickIndex", 0);
		score = intent.getIntExtra("score", 0);
		status = intent.getIntExtra("status", 0);
		this.disagreeView = (TextView) findViewById(R.id.agree_not_view);
		this.disagreeView.setOnClickListener(this);
		this.agreeView = (TextView) findViewById(R.id.agree_view);
		agreeView.setOnClickListener(this);
		((TextView) findViewById(R.id.mobile_view)).setText(MiscUtils
				.maskPhoneNumber(sendMobile));
		((TextView) findViewById(R.id.score_view)).setText(score + "");
		((TextView) findViewById(R.id.msg_view)).setText(msg);
		this.titleView = (TextView) findViewById(R.id.title_txt_view);
		this.userInfo = UserSession.getInstance(context);
		this.titleView.setText("尊敬的" + this.userInfo.getLevelName() + "用户,您共有"
				+ this.userInfo.getScoreCount());
		if (redirectType == 2
				|| redirectType == 5) {
			view.setText("已同意");
			view.setVisibility(View.VISIBLE);
		} else if (redirectType == 3
				|| redirectType == 6) {
			view.setText("已拒绝");
			view.setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
		}
		if (this.status == 0) {
			markAllRead();
		}
	}

	/**
	 * 同意或拒绝对方的请求
	 */
	private void sendHandleRequest(int type) {
		// Request code 22 is the only code onSuccess and onFailure act on.
		SimpleResultCallback request = new SimpleResultCallback(this,
				22, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", msgId);
		// type 1 agrees and 2 refuses, as onClick sends them.
		params.put("type", type);
		request.post("FriendScoreTradePost", R.string.in_handing, params);
	}

	private void markAllRead() {
		SimpleResultCallback request = new SimpleResultCallback(this,
				20, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", msgId);
		// Request code 20 gets no handling in either callback beyond the destroyed check.
		request.post("MessageReadAllPost", 0, params);
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (this.destroyed) {
			return;
		}

		if (22 == requestCode) {
			ToastUtils2.showShort(context, "处理成功");
			dealResult = 1;
			// Only for redirectType 4 after agreeing is the header score line rebuilt.
			if (redirectType == 4
					&& this.handleType == 2) {
				titleView.setText("尊敬的" + this.userInfo.getUserType() + "用户,您共有"
						+ this.userInfo.getScoreCount());
			}
			finishWithResult();
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String errorMessage) {
		if (this.destroyed) {
			return;
		}
		if (22 == requestCode) {
			// The buttons disabled in onClick are enabled again so the user can retry.
			this.agreeView.setClickable(true);
			this.disagreeView.setClickable(true);
			ToastUtils2.showShort(context, errorMessage);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.agree_view: // 同意
			// Both buttons stay disabled until the request answers, which blocks a second
			// submission.
			this.agreeView.setClickable(false);
			this.disagreeView.setClickable(false);
			this.handleType = 2;
			sendHandleRequest(1);
			break;
		case R.id.agree_not_view: // 拒绝
			this.agreeView.setClickable(false);
			this.disagreeView.setClickable(false);
			handleType = 3;
			sendHandleRequest(2);
			break;
		default:
			break;
		}
	}

	private void finishWithResult() {
		if (this.status == 0) { // 如果是未读状态,则把结果告知前面界面
			Intent intent = new Intent("activity.lldbz.messagelistactivity");
			Bundle bundle = new Bundle();
			bundle.putInt("clickIndex", clickIndex);
			// Reports the new state if one was handled, else the original redirectType; refusing
			// reports 3.
			bundle.putInt("redirectType",
					(handleType == 0) ? redirectType : handleType);
			intent.putExtra("dealStatus", dealResult);
			intent.putExtra("isRefresh", true);
			intent.putExtras(bundle);
			// The outcome goes to the message list by starting it with isRefresh set, not through
			// setResult.
			startActivity(intent);

		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult, so the message list still gets the report for an
		// unread message.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return false;
	}

}
