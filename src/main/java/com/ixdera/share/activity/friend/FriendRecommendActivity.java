/*
 * Lets the user choose a phone number and submits it through the inherited requestBind. The number
 * can be typed, picked from a past search or taken from the friend screen. A successful bind
 * records the number in a search history of at most ten entries, stored as one comma-joined string
 * in UserSession. It then finishes, first opening the recommend-attention screen when doType is 4.
 * A bind conflict keeps the returned text and asks whether to invite; confirming sends that text
 * as a message to the number through ShareSDK. The history is reloaded on every onResume, and one
 * list object is shared with the adapter, so it is changed in place rather than replaced.
 */
package com.ixdera.share.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.friend.adapter.SearchHistoryAdapter;
import com.ixdera.share.activity.play.PlayBindBaseActivity;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.share.view.PhoneEditText;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FriendRecommendActivity extends PlayBindBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ExitConfirmDialog.ExitConfirmListener {

	private LinearLayout historyLayout;

	private SearchHistoryAdapter historyAdapter;

	private UserSession preferences;

	private String historyStr;

	private List<String> history = new ArrayList<String>();

	private ListView historyListView;

	PhoneEditText phoneEdit;

	TextView searchView;

	/**
	 * Runs ShowKeyboardTask on the timer's own background thread.
	 */
	private Timer timer = new Timer();

	/**
	 * Holds the text from onBindConflict until the invite dialog is confirmed, where it becomes
	 * the message body.
	 */
	private String shareContent;
	
	TextWatcher textWatcher = new RecommendSearchWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflate the layout
		setContentView(R.layout.activity_friend_recommend_layout);
		TextView titleText = (TextView)findViewById(R.id.the_title_bar_text_id);
		titleText.setText("推荐给好友");
		historyLayout = (LinearLayout)findViewById(R.id.search_history_llayout);
		preferences = UserSession.getInstance(context);
		historyListView = (ListView)findViewById(R.id.search_history_list);
		phoneEdit = (PhoneEditText)findViewById(R.id.search_edit_view);
		searchView = (TextView)findViewById(R.id.search_text_view);
		searchView.setOnClickListener(this);
		phoneEdit.addTextChangedListener(textWatcher);

		findViewById(R.id.clear_his_search_view).setOnClickListener(this);
		findViewById(R.id.friend_view).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		historyListView.setOnItemClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// doType and playId are inherited fields; a doType of 4 later makes onBindSuccess open
			// the recommend-attention screen with these same extras.
			doType = bundle.getInt("type");
			playId = bundle.getString("playId");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadHistory();
		refreshHistory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.friend_view:
				startActivityForResult(new Intent("activity.lldbz.friendactivity"), 10);
				break;
			case R.id.search_text_view:
				toMobile = phoneEdit.getPhone();
				if (!TextUtils.isEmpty(toMobile)) {
					submitSearch();
				} else {
					ToastUtils2.showShort(context, "请输入手机号码");
				}
				break;
			case R.id.clear_his_search_view:
				ExitConfirmDialog dialog = new ExitConfirmDialog(context, this, "您确定要清空历史记录吗？", 0);
				dialog.setConfirmText("确定");
				dialog.setCancelText("取消");
				dialog.show();
				break;
			case R.id.title_bar_back_btn_id:
				finish();
				break;
		}
	}

	private void loadHistory() {
		historyStr = preferences.getSearchHistory();
		// An empty stored string leaves history untouched, so clearHistory must empty the list
		// itself. Example: "a,,b," splits into a, an empty piece and b, and only the two non-empty
		// entries are kept.
		if (!TextUtils.isEmpty(historyStr)) {
			history.clear();
			String[] strs = historyStr.split(",");
			for (int i = 0; i < strs.length; i++) {
				if (!TextUtils.isEmpty(strs[i])) {
					history.add(strs[i]);
				}
			}
		}
	}

	private void refreshHistory() {
		if (history.size() == 0) {
			historyLayout.setVisibility(View.GONE);
			// With no history the list is hidden, and ShowKeyboardTask runs 998 ms later on the
			// timer thread.
			timer.schedule(new ShowKeyboardTask(this), 998);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			showHistory(history);
		}
	}

	private void showHistory(List<String> history) {
		// The adapter is built once over the same list object, so later calls only need
		// notifyDataSetChanged after the list has been edited in place.
		if (historyAdapter == null) {
			historyAdapter = new SearchHistoryAdapter(this, history);
			historyListView.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	private void submitSearch() {
		// 手机号长度为11位
		if (TextUtils.isEmpty(toMobile) || toMobile.length() >= 11) {
			phoneEdit.setText(toMobile);
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
			requestBind();
		} else {
			ToastUtils2.showShort(context, "请输入正确的手机号码");
		}
	} 

	@Override
	public void onBindSuccess(String data) {
		ToastUtils2.showShort(context, "提交成功");
		// A number already in the history is not added again, so it keeps its old position.
		if (!TextUtils.isEmpty(toMobile) && !history.contains(toMobile)) {
			StringBuffer buffer = new StringBuffer();
			// With ten entries, the oldest at index 9 is dropped before the new number goes to the
			// front, so a full list stays at ten.
			if (history.size() == 10) {
				history.remove(9);
			}
			history.add(0, toMobile);
			for (String item : history) {
				// Each entry is followed by a comma, so ["b","a"] is stored as "b,a,", which
				// loadHistory splits back into the same two entries.
				buffer.append(item).append(",");
			}
			historyStr = buffer.toString();
			preferences.setSearchHistory(historyStr);
		}
		if (doType == 4) {
			Intent intent = new Intent("activity.lldbz.recommendattentionactivity");
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBindConflict(String data) {
		shareContent = data;
		ExitConfirmDialog dialog = new ExitConfirmDialog(context, this, "这位朋友还未注册哦，快去邀请TA吧~", 1);
		dialog.setConfirmText("邀请");
		dialog.setCancelText("取消");
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		toMobile = (String) ((Adapter) parent.getAdapter()).getItem(position);
		phoneEdit.setText(toMobile);
		phoneEdit.setSelection(phoneEdit.getText().toString().length());
	}

	@Override
	public void onConfirm(int type) {
		switch (type) {
			case 0:
				clearHistory();
				break;
			case 1:
				// The message goes to the number just submitted, and the stored bind text first
				// passes through replaceTemplateVariables with two empty strings.
				shareContent = MiscUtils.replaceTemplateVariables(shareContent, "", "", context);
				Platform message = ShareSDK.getPlatform(context, ShortMessage.NAME);
				SinaWeibo.ShareParams messageParams = new SinaWeibo.ShareParams();
				messageParams.setText(shareContent);
                messageParams.setAddress(toMobile);
				message.share(messageParams);
                ToastUtils2.showShort(context, "请稍候...");
				break;
		}
	}

    @Override
    public void onCancel(int type) {
    }

    private void clearHistory() {
		preferences.setSearchHistory("");
		history.clear();
		refreshHistory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 10 is started here, so any OK result is treated as the friend screen
		// returning a "phoneNum" extra.
		if (resultCode == Activity.RESULT_OK) {
			phoneEdit.setText(data.getStringExtra("phoneNum"));
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		history.clear();
		history = null;
		historyLayout = null;
		historyAdapter = null;
		preferences = null;
		historyStr = null;
		historyListView = null;
		phoneEdit = null;
		searchView = null;
	}
}
