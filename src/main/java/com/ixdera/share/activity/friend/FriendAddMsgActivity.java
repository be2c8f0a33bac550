/*
 * Sends a friend request with an optional message to one mobile number. When that fails with error
 * 1009, it offers to invite the number by text message instead. onCreate reads mobile, name,
 * friendIconUrl and flag from the intent, and submit passes the trimmed message to
 * sendFriendRequest with this screen as the listener. The error message becomes the invitation
 * text; confirming fills its template and shares it to the number, while cancelling closes the
 * screen.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.share.activity.R;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.NoopLog;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发送好友请求界面
 */
public class FriendAddMsgActivity extends com.ixdera.share.activity.friend.FriendBaseActivity implements View.OnClickListener, ResponseListener, ExitConfirmDialog.ExitConfirmListener {
	
	private TextView nameView;
	private String mobile;
	/**
	 * 邀请短信
	 */
	private String shareText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_msg_layout);
		pageName = "FriendAddMsgActivity";
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		String name = intent.getStringExtra("name");
		String iconUrl = intent.getStringExtra("friendIconUrl");
		int tag = intent.getIntExtra("flag", 0);
		
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("添加好友");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.cancle_view).setOnClickListener(this);
		
		nameView = (TextView) findViewById(R.id.name_view);
		// 显示好友姓名
		if(tag == 0) {
			name = mobile;
		}
		if(!TextUtils.isEmpty(name)) {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(name);
		}
		ImageView friendIcon = (ImageView) findViewById(R.id.friend_icon);
		ImageLoader.getInstance().displayImage(iconUrl,friendIcon,ImageOptions.defaultOptions(R.drawable.user_default));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.title_bar_back_btn_id:
				finish();
				break;
			case R.id.cancle_view:
				finish();
				break;
			case R.id.submit_view:
				EditText msgView = (EditText) findViewById(R.id.msg_view);
				String invite = msgView.getText().toString().trim();
				sendFriendRequest(mobile, invite, this);
				break;
		}
	}

	@Override
	public void onSuccess(int requestId, AdResult result) {
		if(destroyed){
			return;
		}
		ToastUtils2.showLong(context, "好友请求已发送,等待对方处理");
		finish();
	}

	@Override
	public void onFailure(int requestId, int errorNum, String message) {
		if(destroyed){
			return;
		}
		// Only this error keeps its message in shareText, and onConfirm relies on it, since the
		// dialog that leads there is shown only after the field is set.
		if (errorNum == 1009) {
			shareText = message;
			NoopLog.info("log", shareText);
			ExitConfirmDialog dialog = new ExitConfirmDialog(context, this ,"这位朋友还未注册哦，快去邀请TA吧~" ,0);
			dialog.setConfirmText("邀请");
			dialog.setCancelText("取消");
			dialog.show();
		} else {
			ToastUtils2.showShort(context, message);
		}
	}

	/**
	 * 取消按钮监听器
	 */
	@Override
	public void onCancel(int type) {
		finish();
	}

	@Override
	public void onConfirm(int type) {
		// 替换模版数据
		shareText = MiscUtils.replaceTemplateVariables(shareText, "", "", context);
		Platform weibo = ShareSDK.getPlatform(context, ShortMessage.NAME);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(shareText);
		// The friend's mobile is the address, so the text goes to the number the request was for.
		sp.setAddress(mobile);
		weibo.share(sp);
		ToastUtils2.showShort(context, "请稍候...");
	}
}
