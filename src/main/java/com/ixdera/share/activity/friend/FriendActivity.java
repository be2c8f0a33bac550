/*
 * Shows the user's friends one page at a time and lets the user narrow the list by mobile number.
 * loadFriends posts a FriendList request for pageNo, and onSuccess appends each page both to
 * allFriends, the full set, and to displayedFriends, the list the adapter shows. FriendSearchTask
 * scans allFriends off the main thread for numbers that contain the search text and swaps its
 * matches into displayedFriends when it finishes, while refreshList restores every friend. Pulling
 * from the end is the only refresh mode, and it is switched off once getTotal() no longer exceeds
 * getType().
 */
package com.ixdera.share.activity.friend;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.FriendPageCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FriendInfo;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.friend.adapter.FriendNameAdapter;
import com.ixdera.share.view.PhoneEditText;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表界面
 */
public class FriendActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
	
	private PullToRefreshListView friendList;
	private FriendNameAdapter friendAdapter;
	PhoneEditText searchEdit;

	/**
	 * Only grows as pages arrive; searches and refreshList read it but never change it.
	 */
	private List<FriendInfo> allFriends = new ArrayList<FriendInfo>();
	/**
	 * 当前界面显示的好友列表
	 */
	List<FriendInfo> displayedFriends = new ArrayList<FriendInfo>();

	/**
	 * Starts at 1; loadFriends sends it as pageNo, and onSuccess uses it to tell an empty first
	 * page from an exhausted later one.
	 */
	int pageNo = 1;

	/**
	 * 好友查询任务
	 */
	FriendSearchTask searchTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_layout);
		initViews();
		// 获取好友列表
		loadFriends();
	}

	private void initViews() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("好友");
		searchEdit = (PhoneEditText) findViewById(R.id.search_edit_view);
		searchEdit.addTextChangedListener(searchWatcher);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.del_view).setOnClickListener(this);
		friendList = (PullToRefreshListView) findViewById(R.id.friend_list);
		friendList.setOnRefreshListener(new FriendRefreshListener(this));
		friendList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		friendAdapter = new FriendNameAdapter(context, displayedFriends);
		friendList.setAdapter(friendAdapter);
		friendList.getRefreshableView().setOnItemClickListener(new FriendPickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.del_view:
				// Acts only when the field holds a number, and then resets displayedFriends to
				// every friend.
				if (!TextUtils.isEmpty(searchEdit.getPhone())) {
					searchEdit.setText("");
					// 刷新
					refreshList();
				}
				break;
			case R.id.title_bar_back_btn_id:
				finish();
				break;
		}
	}

	/**
	 * 重置好友列表，显示所有好友(不进行过滤)
	 */
	final void refreshList() {
		// displayedFriends is changed in place here, in showResult and in onSuccess, always
		// followed by notifyDataSetChanged, and is never reassigned.
		displayedFriends.clear();
		displayedFriends.addAll(allFriends);
		friendAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取好友列表
	 */
	final void loadFriends(){
		// Only the first page passes R.string.load_default to the callback; later pages pass 0.
		int mResId = pageNo > 1 ? 0 : R.string.load_default;
		FriendPageCallback callback = new FriendPageCallback(context ,0,this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageNo", pageNo);
		callback.post("FriendList", mResId, map);
	}
	
	/**
	 * 好友查询任务
	 */
	class FriendSearchTask extends AsyncTask<String, Integer, String> {
		private final List<FriendInfo> found = new ArrayList<FriendInfo>();

		protected String doInBackground(String... contents) {
			return doSearch(contents);
		}

		protected void onPostExecute(String result) {
			showResult(result);
		}

		protected String doSearch(String... contents) {
			// Matches are collected in a task-local list; displayedFriends is only updated in
			// onPostExecute.
			found.clear();
			// An empty search word leaves found empty, so showResult then clears the visible list.
			String searchWord = contents[0];
			if (searchWord.length() > 0) {
				for (FriendInfo friend : allFriends) {
					// Plain substring match, e.g. "138" matches "13800138000".
					if (friend.getMobile().indexOf(searchWord) > -1) {
						found.add(friend);
					}
				}
			}
			return null;
		}
		
		protected void showResult(String s) {
			displayedFriends.clear();
			displayedFriends.addAll(found);
			friendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 搜索框输入监听
	 */
	public TextWatcher searchWatcher = new FriendSearchWatcher(this);

	@Override
	public void onSuccess(int requestId, AdResult result) {
		if (destroyed) {
			return;
		}
		List<FriendInfo> friends = (List<FriendInfo>) result.getPayload();
		if(friends != null && friends.size() >0) {
			allFriends.addAll(friends);
			displayedFriends.addAll(friends);
			friendAdapter.notifyDataSetChanged();
		} else {
			// An empty first page means there are no friends, so the empty view is swapped in; an
			// empty later page only reports that everything is loaded.
			if (pageNo == 1) {
				LinearLayout list = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.updateEmptyView(context,list);
			} else {
				ToastUtils2.showLong(context, "数据已加载完成");
			}
		}
		// Reset after every successful reply so the next pull can begin.
		friendList.onRefreshComplete();
		if (result.getTotal() <= result.getType()) {
			friendList.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onFailure(int requestId, int errorNum, String message) {
		if (destroyed) {
			return;
		}
		friendList.onRefreshComplete();
		ToastUtils2.showShort(context, message);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		allFriends.clear();
		allFriends = null;
		friendList = null;
		friendAdapter = null;
	}
}
