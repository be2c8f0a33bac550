/*
 * Shows recommended friends in a grid. onCreate requests the list; a successful load with request
 * code 2 stores the results in friendList and shows a random pick of up to six, and the view
 * button draws a new pick from the same pool. A card's button opens the add-friend message screen
 * for that friend. Callbacks return at once after destruction, a failed list load closes the
 * screen, and any other successful request only shows a sent toast.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdera.api.FriendListCallback;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.FriendInfo;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.friend.adapter.RecommendGridAdapter;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GroomFriendActivity extends FriendBaseActivity implements View.OnClickListener,
		RequestListener, RecommendGridAdapter.RecommendButtonListener {

	/**
	 * Whole pool from the server; displayedFriends holds at most six of it and is rebuilt by
	 * refreshDisplayList.
	 */
	private List<FriendInfo> friendList = new ArrayList<FriendInfo>();
	private List<FriendInfo> displayedFriends = new ArrayList<FriendInfo>();
	private GridView recommendGrid;
	private Button viewButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groom_friend_layout);
		pageName = "GroomFriendActivity";
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		this.recommendGrid = (GridView) findViewById(R.id.recommendGridview);
		this.viewButton = (Button) findViewById(R.id.btn_view);
		this.viewButton.setOnClickListener(this);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("推荐好友");

		this.requestRecommendList();
	}

	/**
	 * 请求推荐列表
	 */
	private void requestRecommendList() {
		// Request code 2 marks the list load, so onSuccess and onFailure can tell it apart from
		// other requests.
		FriendListCallback request = new FriendListCallback(context,
				2, this);
		request.post("FriendRecommendList", R.string.load_default, null);

	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (this.destroyed) {
			return;
		}
		if (requestCode == 2) {
			List<FriendInfo> list = (List<FriendInfo>) result.getPayload();
			if (list != null && list.size() > 0) {
				// Results are appended to the pool rather than replacing it.
				friendList.addAll(list);
				this.refreshDisplayList();
			} else {
				ToastUtils2.showShort(context, "暂无数据");
			}
		} else {
			ToastUtils2.showLong(context, "好友请求已发送,等待对方处理");
		}
	}

	/**
	 * 随机取六条数据,显示
	 */
	private void refreshDisplayList() {
		if (displayedFriends != null) {
			displayedFriends.clear();
		} else {
			displayedFriends = new ArrayList<FriendInfo>();
		}
		int baseSize = friendList.size();
		// With six or fewer, all are shown in list order, so pressing the view button again shows
		// the same set.
		if (friendList.size() <= 6) {
			displayedFriends.addAll(friendList);
		} else {
			// With more than six, draws six distinct indexes by redrawing any index already marked
			// in freq; with 8 friends, a second draw of 3 is retried until an unused index comes
			// up.
			Random random = new Random();
			boolean[] freq = new boolean[baseSize];
			for (int i = 0; i < 6; i++) {
				int index = random.nextInt(baseSize);
				while (freq[index]) {
					index = random.nextInt(baseSize);
				}
				freq[index] = true;
				displayedFriends.add(friendList.get(index));
			}
		}
		RecommendGridAdapter adapter = new RecommendGridAdapter(context,
				displayedFriends, this);
		recommendGrid.setAdapter(adapter);
		this.findViewById(R.id.groom_friend_view).setVisibility(View.VISIBLE);
		// Re-enables the view button, which onClick disables until the new pick is shown.
		this.viewButton.setClickable(true);

	}

	@Override
	public void onFailure(int requestCode, int errorCode,
			String errorMessage) {
		if (this.destroyed) {
			return;
		}
		ToastUtils2.showShort(context, errorMessage);
		// Only a failed list load closes the screen; other failures just show the message.
		if (requestCode == 2) {
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.btn_view:
			viewButton.setClickable(false);
			refreshDisplayList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.friendList != null) {
			this.friendList.clear();
			this.friendList = null;
		}
		this.recommendGrid = null;
		this.viewButton = null;
	}

	@Override
	public void onButtonClick(int index) {
		if (this.displayedFriends != null && displayedFriends.size() > 0) {
			// index is the card's position in displayedFriends, the same list the adapter was
			// built from.
			FriendInfo info = this.displayedFriends.get(index);
			Intent addFriendIntent = new Intent("activity.lldbz.friendaddmsgactivity");
			addFriendIntent.putExtra("mobile", info.getMobile());
			addFriendIntent.putExtra("name", info.getName());
			addFriendIntent.putExtra("friendIconUrl", info.getIconUrl());
			addFriendIntent.putExtra("flag", 1);
			startActivity(addFriendIntent);
		}

	}
}
