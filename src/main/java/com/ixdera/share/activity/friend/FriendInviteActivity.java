/*
 * Shows an invite screen whose description and italic button text are built from the "toGift" and
 * "fromGift" extras. The button logs a click event and opens the share dialog activity, while the
 * title bar's right button opens a record screen with type 1. A page-count event is logged when
 * the screen is destroyed.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.analytics.sdk.EventTracker;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

@SuppressLint("ResourceAsColor")
public class FriendInviteActivity extends BaseNormalActivity implements View.OnClickListener {
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_invite_layout);
		this.pageName = "FriendInviteActivity";
		TextView titleText = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleText.setText("分享有礼");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both extras are inserted into the text exactly as given; getExtras() must be non-null,
		// or this line throws a NullPointerException.
		String toGift = bundle.getString("toGift");
		String fromGift = bundle.getString("fromGift");
		TextView desView = (TextView) findViewById(R.id.desc_view);
		desView.setText("分享后，TA注册成功即可获得" + toGift + "，您获得" + fromGift + "！");
		
		String text = "送好友" + toGift;
        SpannableString ss = new SpannableString(text);
        StyleSpan span = new StyleSpan(Typeface.ITALIC);
        // The span runs from 0 to the text length, so the whole label is italic, and with
        // SPAN_EXCLUSIVE_INCLUSIVE any text later appended at the end would be italic too.
        ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView viewss=(TextView)findViewById(R.id.submit_view);
        viewss.setText(ss);
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_bar_back_btn_id:
				finish();
				break;
			case R.id.title_bar_right_btn_id: {
				Intent intent = new Intent("activity.lldbz.playmoneyrecordactivity");
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
				break;
			case R.id.submit_view:
				EventTracker.onEvent(context, "invite_friend_btn_click_count");
				Intent intent = new Intent("activity.lldbz.sharedialogactivity");
				// Title, content, image path and url are sent empty; only the dialog title, the
				// app name as objName, sourceCode 208 and id 0 carry values.
				intent.putExtra("dlgTitle", "邀请好友");
				intent.putExtra("title", "");
				intent.putExtra("content", "");
				intent.putExtra("imgPath", "");
				intent.putExtra("url", "");
				intent.putExtra("objName", context.getResources().getString(R.string.app_name));
				intent.putExtra("sourceCode", 208);
				intent.putExtra("id", 0);
				startActivity(intent);
				// The dialog enter animation replaces the default entry transition, and 0 leaves
				// the outgoing screen without an animation.
				overridePendingTransition(R.anim.dialog_enter, 0);
				break;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventTracker.onEvent(context, "invite_frient_page_count");
    }
}
