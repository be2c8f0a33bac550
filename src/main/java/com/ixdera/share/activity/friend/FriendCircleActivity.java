/*
 * Shows the user's friends in a pull-to-refresh list that loads more pages when pulled from the
 * end. It also sends delete and gift requests, whose results come back through onSuccess and
 * onFailure. The intent extra "tag" sets mode: modeOwn hides the add button, and with modeAskFor a
 * give button opens the ask-for screen for that friend. Fetched friends are appended to one shared
 * list that the adapter displays, so the list, the adapter and position must stay in step. Results
 * that arrive after onDestroy are dropped through the destroyed flag, because onDestroy nulls the
 * list and the views.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixdera.api.FriendPageCallback;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FriendInfo;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.friend.adapter.FriendCircleAdapter;
import com.ixdera.share.reciver.TrafficReceiver;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's friends page by page and handles delete and gift requests; request codes 0
 * (list page), 32 (delete) and 34 (gift) route results through onSuccess and onFailure.
 */
public class FriendCircleActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener, ExitConfirmDialog.ExitConfirmListener {
	
	/**
	 * Mode values are compared against the "tag" extra; an intent without that extra gives mode 0,
	 * which matches neither value.
	 */
	public static int modeOwn = 2;
	
	public static int modeAskFor = 1;
	
	int mode;

	private PullToRefreshListView listView;

	private FriendCircleAdapter adapter;

	/**
	 * Row that a delete targets; nothing in this class assigns it, so it must hold the chosen row
	 * before onConfirm(0) runs, and the delete success branch removes that same index.
	 */
	int position;

	List<FriendInfo> friends = new ArrayList<FriendInfo>();

	/**
	 * Page sent with each FriendList request; it starts at 1, and both the empty-view choice and
	 * the loading-message choice treat page 1 as the first load.
	 */
	int pageNo = 1;
	
	AdapterView.OnItemLongClickListener longClickListener = new FriendCircleLongClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_circle_layout);
		Intent intent = getIntent();
		mode=intent.getIntExtra("tag", 0);
		if (mode == modeOwn){
			findViewById(R.id.add_view).setVisibility(View.GONE);
		}
		this.pageName = "FriendAddMsgActivity";
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.add_view).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.friend_list);
		listView.setOnRefreshListener(new FriendCircleRefreshListener(this));
		listView.setMode(Mode.PULL_FROM_END);
		adapter = new FriendCircleAdapter(context, friends, mode, this);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemLongClickListener(longClickListener);
		listView.getRefreshableView().setOnItemClickListener(new FriendCircleItemClickListener(this));
		loadFriendList();
	}

	@Override
	public void onConfirm(int type) {
		if(0 == type) {
			FriendInfo friend = friends.get(position);
			deleteFriend(friend.getId());
		}		
	}
	
	@Override
	public void onCancel(int type) {}
	
	private void deleteFriend(int fid) {
		SimpleResultCallback callback = new SimpleResultCallback(this, 32, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fid", fid);
		callback.post("FriendDelete", R.string.in_del_message, params);
	}

	final void loadFriendList() {
		// Only the first page shows a loading message: pageNo 1 gives R.string.load_default, while
		// pageNo 3 gives 0, so later pages load without one.
		int pageMsg = !(pageNo > 1) ? R.string.load_default : 0;
		FriendPageCallback callback = new FriendPageCallback(context, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		callback.post("FriendList", pageMsg, params);
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed) return;
		switch (requestCode) {
			case 0: {
				List<FriendInfo> result1 = (List<FriendInfo>) result.getPayload();
				// A non-empty page is appended, so earlier pages stay visible; an empty first page
				// shows the empty view, and an empty later page only shows a toast.
				if (result1 != null && result1.size() > 0) {
					friends.addAll(result1);
					adapter.notifyDataSetChanged();
				} else if (pageNo == 1) {
					LinearLayout empty = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, empty);
				} else {
					ToastUtils2.showShort(context, "数据已加载完成");
				}
				listView.onRefreshComplete();
				// Once getTotal() is no greater than getType(), pulling from the end is disabled,
				// so a pull can no longer trigger another FriendList request.
				if (result.getTotal() <= result.getType()) {
					listView.setMode(Mode.DISABLED);
				}
			}
				break;
			case 32:
				ToastUtils2.showShort(context, "成功删除好友");
				// The row is removed only after the server confirms the delete, so a failed delete
				// leaves the list unchanged.
				friends.remove(position);
				adapter.notifyDataSetChanged();
				break;
			case 34:
				ToastUtils2.showShort(context, "恭喜，赠送成功");
				TrafficReceiver.sendTag(context, 2);
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed) return;
		switch (requestCode) {
			case 0:
				listView.onRefreshComplete();
				ToastUtils2.showShort(context, msg);
				// Any failed list request closes the screen, including a failure on a later page.
				finish();
				break;
			case 32:
				ToastUtils2.showShort(context, msg);
				break;
			case 34:
				ToastUtils2.showShort(context, msg);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		friends.clear();
		friends = null;
		listView = null;
		adapter = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_view:
				finish();
				break;
			case R.id.add_view:
				startActivity(new Intent("activity.lldbz.friendaddactivity"));
				break;
			case R.id.give_view:
		        Object obj = v.getTag();
		        if (obj!=null){
		        	FriendInfo friendinfo = (FriendInfo) obj;
			        if (this.mode==modeAskFor){
			        	Intent intent = new Intent("activity.lldbz.askforaddactivity");
			        	intent.putExtra("optType", 1);
			        	intent.putExtra("desUserId", friendinfo.getId());
			        	intent.putExtra("desMobile", friendinfo.getMobile());
			        	context.startActivity(intent);
			        }
		        }
		        break;
			default:
				break;

		}
	}
}
