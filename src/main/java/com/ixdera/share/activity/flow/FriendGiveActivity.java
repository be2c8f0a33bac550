/*
 * Gives a ticket, identified by ticketId from the Intent, to another phone number. The number is
 * typed in or picked from the contact list or friend circle, both started for a result. Add checks
 * that the field is not empty and not the user's own number, then posts TicketUse with request
 * code 34. On success the field is cleared and tag 2 is sent through TrafficReceiver.sendTag.
 */
package com.ixdera.share.activity.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.friend.ContactListActivity;
import com.ixdera.share.activity.friend.FriendCircleActivity;
import com.ixdera.share.reciver.TrafficReceiver;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

public class FriendGiveActivity extends BaseNormalActivity implements View.OnClickListener,
		ResponseListener {
	private EditText mobileEdit;
	private int ticketId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_give_layout);
		pageName = "FriendAddActivity";

		// Defaults to 0 when the extra is missing, and is forwarded to both pickers and to the
		// request.
		ticketId = getIntent().getIntExtra("ticketId", 0);

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("赠送好友");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.add_view).setOnClickListener(this);
		findViewById(R.id.search_connect_layout).setOnClickListener(this);
		findViewById(R.id.recommend_layout).setOnClickListener(this);
		this.mobileEdit = ((EditText) findViewById(R.id.mobile_view));
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {

		case R.id.title_bar_back_btn_id:
			finish();
			break;

		case R.id.recommend_layout:
			intent.setAction("activity.lldbz.friendscircleactivity");
			// Both pickers are started with request code 10, and onActivityResult writes their
			// "phoneNum" result into the field.
			intent.putExtra("tag", FriendCircleActivity.modeOwn);
			intent.putExtra("ticketId", ticketId);
			break;

		case R.id.add_view:
			String str = this.mobileEdit.getText().toString();
			// Emptiness is checked on the raw text and the self check uses trimmed text, but
			// giveTicket receives the untrimmed string.
			if (TextUtils.isEmpty(str)) {
				ToastUtils2.showShort(context, "请输入好友的手机号码");
				return;
			}

			if (str.trim().equals(
					UserSession.getInstance(context).getPhoneNumber())) {
				ToastUtils2.showShort(context, "不可赠送自己流量");
				return;
			}
			giveTicket(str);
			break;

		case R.id.search_connect_layout:
			intent.setAction("activity.lldbz.choosecontactactivity");
			intent.putExtra("tag", ContactListActivity.MODE_INVITE);
			intent.putExtra("ticketId", ticketId);
			break;
		}

		// Back and the add button leave the action unset, so only the two picker cases start an
		// activity.
		if (intent.getAction() != null) {
			startActivityForResult(intent, 10);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		this.mobileEdit = null;
	}

	public void giveTicket(String mobile) {

		SimpleResultCallback callback = new SimpleResultCallback(context,
				34, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ticketId", ticketId);
		params.put("useType", 1);
		// The typed number goes out exactly as entered, spaces included.
		params.put("sendMobile", mobile);
		callback.post("TicketUse", R.string.load_default, params);
	}

	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed)
			return;
		if (requestCode == 34) {
			ToastUtils2.showShort(context, "恭喜，赠送成功");
			// Clearing the field lets another number be entered for the next gift.
			mobileEdit.setText("");
			TrafficReceiver.sendTag(context, 2);
		}
	}

	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed)
			return;
		if (requestCode == 34) {
			ToastUtils2.showShort(context, msg);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked: any RESULT_OK reply is read for "phoneNum", and data
		// must be non-null.
		if (resultCode == Activity.RESULT_OK) {
			mobileEdit.setText(data.getStringExtra("phoneNum"));
			// Moves the cursor to the end of the inserted number.
			mobileEdit.setSelection(mobileEdit.getText().toString().length());
		}
	}
}
