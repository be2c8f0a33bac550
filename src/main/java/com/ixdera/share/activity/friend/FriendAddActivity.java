/*
 * Lets the user start adding a friend by typing a mobile number, by going through a contacts
 * confirmation dialog, or by opening the recommendation screen. onClick fills one Intent and
 * launches it with request code 10 only when a branch set its action. onActivityResult writes any
 * returned phoneNum into the number field.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.DialogUtil;
import com.ixdera.util.ToastUtils2;

public class FriendAddActivity extends BaseNormalActivity implements	View.OnClickListener {
	
	// 手机号码输入框
	private EditText mobileEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_layout);
		pageName = "FriendAddActivity";
		
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("添加好友");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.add_view).setOnClickListener(this);
		findViewById(R.id.search_connect_layout).setOnClickListener(this);
		findViewById(R.id.recommend_layout).setOnClickListener(this);
		mobileEdit = (EditText) findViewById(R.id.mobile_view);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch(v.getId()) {
			case R.id.title_bar_back_btn_id:
				finish();
				break;
			case R.id.add_view:
				String mobile = mobileEdit.getText().toString();
				if(TextUtils.isEmpty(mobile)) {
					ToastUtils2.showShort(context, "请输入好友的手机号码");
					return;
				}
				// Trimming applies only to this self-check; the untrimmed text is what is sent as
				// the mobile extra.
				if (mobile.trim().equals(UserSession.getInstance(context).getPhoneNumber())) {
					ToastUtils2.showShort(context, "不可添加自己为好友");
					return;
				}
				// Only mobile is set, so the request screen gets no flag and shows the number in
				// place of a name.
				i.putExtra("mobile", mobile);
				i.setAction("activity.lldbz.friendaddmsgactivity");
				mobileEdit.setText("");
				break;
			case R.id.search_connect_layout:
				DialogUtil.showConfirmDialog(this , "提示" , "您确定要访问通讯录吗？", "确定",
						"取消", new AddFriendDialogListener(this));
				break;
			case R.id.recommend_layout:
				i.setAction("activity.lldbz.recommendfriendactivity");
				break;
		}
		if(i.getAction() != null) {
			startActivityForResult(i ,10);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mobileEdit = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK is accepted, and the cursor is moved to the end of the
		// inserted number.
		if (resultCode == RESULT_OK) {
			mobileEdit.setText(data.getStringExtra("phoneNum"));
			mobileEdit.setSelection(mobileEdit.getText().toString().length());
		}
	}
}
