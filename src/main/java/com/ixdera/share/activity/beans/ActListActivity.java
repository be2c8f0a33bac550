/*
 * Paged list of AppInfo entries fetched with the AppActivatableList request. loadActivities posts
 * the current page number. onSuccess appends the results and turns pulling off once the result's
 * total is not above its type. onFailure closes the screen on page 1 and otherwise steps page
 * back. A BigBangReceiver, registered in onCreate and unregistered in onDestroy, calls
 * onProcessInfo, which removes the matching app from the list.
 */
package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.AppDataRequest;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.RequestListener;
import com.ixdera.api.model.AppInfo;
import com.ixdera.api.model.ProcessInfo;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.adapter.AppListAdapter;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActListActivity extends BaseNormalActivity implements
		View.OnClickListener, RequestListener, BigBangReceiver.BigBangListener {

	private PullToRefreshListView listView;
	private AppListAdapter adapter;
	private BigBangReceiver receiver;
	/**
	 * Shared with the adapter: onSuccess appends to it, onProcessInfo removes from it, and
	 * onDestroy clears and nulls it.
	 */
	List<AppInfo> activities = new ArrayList<AppInfo>();
	int page = 1;// 第几页从1 开始

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_get_beans_layout);
		// Set before the first onResume, so page tracking uses this fixed name instead of the
		// class name.
		pageName = "ActListActivity";
		receiver = new BigBangReceiver(context, this);
		receiver.register();
		final TextView tv = (TextView) findViewById(R.id.the_title_bar_text_id);
		tv.setText("激活赚豆");

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new ActListBackClickListener(this));

		listView = (PullToRefreshListView) findViewById(R.id.beans_list_view);
		listView.setOnRefreshListener(new ActListRefreshListener(this));
		// PULL_FROM_END means only a pull at the bottom of the list asks for more rows.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		adapter = new AppListAdapter(this, activities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		loadActivities();
	}

	final void loadActivities() {
		// The first page passes R.string.load_default as the icon argument; later pages pass 0.
		final int icon = page > 1 ? 0 : R.string.load_default;
		final AppDataRequest request = new AppDataRequest(context, 5, this);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", this.page);
		request.post("AppActivatableList", icon, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed) {
			return;
		}
		// A null or empty payload adds nothing; the empty view appears only on page 1, so an empty
		// later page keeps the rows already loaded.
		List<AppInfo> items = (List<AppInfo>) result.getPayload();
		if (items != null && items.size() > 0) {
			activities.addAll(items);
			adapter.notifyDataSetChanged();
		} else {
			if (page == 1) {
				final LinearLayout ll = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.updateEmptyView(context, ll);
			}
		}
		listView.onRefreshComplete();
		// Example: total 2 with type 2, or total 1 with type 2, disables pulling; total 3 with
		// type 2 leaves it on.
		if (result.getTotal() <= result.getType()) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed) {
			return;
		}
		ToastUtils2.showShort(context, msg);
		listView.onRefreshComplete();
		// A failure on the first page leaves nothing to show, so the screen closes. Failures on
		// later pages toast and step back, so the next pull asks for the page again.
		if (page == 1) {
			finish();
		} else {
			page--;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks in onProcessInfo rely on these fields being nulled here.
		if (activities != null) {
			activities.clear();
			activities = null;
		}
		if (receiver != null) {
			receiver.unregister();
			receiver = null;
		}
		listView = null;
		adapter = null;
	}

	@Override
	public void onProcessInfo(int accessId, String packtoken,
			ProcessInfo process, String service) {
		// Returns early after onDestroy has nulled the fields, or when no apps are listed.
		if (listView == null || activities == null || activities.size() < 1
				|| adapter == null) {
			return;
		}

		// Only accessId 7 is handled; the first app whose pack token equals packtoken is removed,
		// with a toast first when the process status is 5.
		if (accessId == 7) {
			for (AppInfo app : activities) {
				if (app.getPackToken().equals(packtoken)) {
					if (process != null && process.getStatus() == 5) {
						ToastUtils2.showShort(context, "恭喜~激活成功！");
					}
					// The break right after remove is required, because continuing a for-each loop
					// over a list that has just been modified throws
					// ConcurrentModificationException.
					activities.remove(app);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new ActListItemClickListener(this);

	@Override
	public void onStatusUpdate(int accessId, String packtoken, int status,
			int grade) {
	}
}
