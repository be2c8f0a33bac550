/*
 * Paged list of AttentionItem entries fetched with FollowList. Choosing an item either opens a
 * guide screen by intent action or, when the matching skip flag is stored, saves the item id under
 * ATTENTION_ID and launches an external app. When the user returns, onResume reads that id and
 * posts FollowPost with it. Request code 0 marks list pages and 14 marks the bind reply in
 * onSuccess and onFailure. A successful bind sets the matching item's status to 2.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.ItemPageCallback;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.RequestListener;
import com.ixdera.api.model.AttentionItem;
import com.ixdera.preference.LocalPreference;
import com.ixdera.preference.LocalPreference.LocalKey;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.adapter.AttentionListAdapter;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionActivity extends BaseNormalActivity implements
		View.OnClickListener, RequestListener {
	/**
	 * Created in initViews; onItemSelected writes ATTENTION_ID through it, while onResume and the
	 * callbacks create their own LocalPreference for the same key.
	 */
	LocalPreference prefs;
	private PullToRefreshListView listView;
	private AttentionListAdapter adapter;
	List<AttentionItem> items = new ArrayList<AttentionItem>();

	int page = 1;// 第几页从1 开始
	/**
	 * Picks the bind success toast: 0 and 1 each have a message, and any other value shows none.
	 */
	int bindType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_get_beans_layout);
		pageName = "AttentionActivity";
		initViews();
		loadList(R.string.load_default);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the bind while the list is empty, which covers the first onResume after onCreate,
		// since items fill only when the FollowList reply arrives.
		if (this.items.size() > 0) {
			int attentionId = new LocalPreference(context).getInt(
					LocalKey.ATTENTION_ID.name(), 0);
			// 0 is the default when no id is stored, so only a saved id triggers FollowPost.
			if (attentionId != 0) {
				bindFollow(attentionId);
			}
		}
	}

	private void initViews() {
		prefs = new LocalPreference(context);
		final TextView tv = (TextView) findViewById(R.id.the_title_bar_text_id);
		tv.setText("绑定赚豆");

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		this.listView = (PullToRefreshListView) findViewById(R.id.beans_list_view);
		this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.listView.setOnRefreshListener(refreshListener);

		this.adapter = new AttentionListAdapter(this, items);
		this.listView.setAdapter(this.adapter);
		this.listView.getRefreshableView().setOnItemClickListener(
				itemClickListener);

	}

	/** 单击每一项 */
	void onItemSelected(final AttentionItem item) {
		Intent intent = new Intent();
		// Type 2 items use the SKIP_YIXIN_TEACH flag and the yixinbandactivity action; every other
		// type uses the weixin pair, which also passes title and pageUrl.
		if (item.getType() == 2) {
			if (prefs.getBoolean(LocalKey.SKIP_YIXIN_TEACH.name(),
					false)) {
				// The id is saved before the external app opens, so onResume can bind it when the
				// user comes back.
				prefs.putInt(LocalKey.ATTENTION_ID.name(),
						item.getId());
				openYixin();
			} else {
				intent.setAction("activity.lldbz.yixinbandactivity");
				intent.putExtra(LocalKey.ATTENTION_ID.name(),
						item.getId());
			}
		} else {
			if (prefs.getBoolean(LocalKey.SKIP_WEIXIN_TEACH.name(),
					false)) {
				prefs.putInt(LocalKey.ATTENTION_ID.name(),
						item.getId());
				openWeixin();
			} else {
				intent.setAction("activity.lldbz.weixinbandactivity");
				intent.putExtra("title", item.getTitle());
				intent.putExtra("pageUrl", item.getPageUrl());
				intent.putExtra(LocalKey.ATTENTION_ID.name(),
						item.getId());
			}
		}
		// The action stays null on the direct-launch branches, which have already started the
		// external app, so no second activity starts.
		if (intent.getAction() != null) {
			startActivity(intent);
		}
	}

	void loadList(int icon) {
		final ItemPageCallback request = new ItemPageCallback(this, 0, this);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", this.page);
		request.post("FollowList", icon, params);
	}

	final void bindFollow(final int followId) {
		// Request code 14 routes the reply to the bind branches; R.string.in_dd_message goes where
		// loadList passes its icon.
		final SimpleResultCallback request = new SimpleResultCallback(this,
				14, this);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("followId", followId);
		request.post("FollowPost", R.string.in_dd_message, params);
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
		if (requestCode == 0) {
			if (result.getPayload() != null) {
				// Payloads are appended without a reset, so each page adds to the rows already
				// shown.
				this.items.addAll((List<AttentionItem>) result.getPayload());
				listView.setVisibility(View.VISIBLE);
				this.adapter.notifyDataSetChanged();
			} else {
				// A null payload with type 1 shows the empty view; with any other type a toast
				// says loading is complete.
				if (result.getType() == 1) {
					final LinearLayout ll = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, ll);
				} else {
					ToastUtils2.showShort(context, "数据已加载完成");
				}
			}
			listView.onRefreshComplete();
			if (result.getTotal() <= result.getType()) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		} else if (requestCode == 14) {
			if (bindType == 0) {
				ToastUtils2.showShort(context, "绑定成功");
			} else if (bindType == 1) {
				ToastUtils2.showShort(context, "领豆成功");
			}
			// 绑定完成后删除首选项id
			LocalPreference prefs = new LocalPreference(AttentionActivity.this);
			int attentionId = prefs.getInt(LocalKey.ATTENTION_ID.name(),
					0);
			// Only an item whose id matches the stored ATTENTION_ID becomes status 2, and the
			// stored id is removed only when such an item is listed; otherwise it stays for the
			// next onResume.
			for (AttentionItem item : items) {
				if (item.getId() == attentionId) {
					item.setStatus(2);
					adapter.notifyDataSetChanged();
					prefs.remove(LocalKey.ATTENTION_ID.name());
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed) {
			return;
		}
		if (requestCode == 0) {
			ToastUtils2.showShort(context, msg);
			// A failed list page closes the screen whichever page was asked for, while a failed
			// bind only shows a toast and clears the id.
			finish();
			listView.onRefreshComplete();
		} else if (requestCode == 14) {
			ToastUtils2.showShort(context, msg);
			// 服务器绑定失败后清除首选项id
			new LocalPreference(
					AttentionActivity.this).remove(
					LocalKey.ATTENTION_ID.name());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.items != null) {
			this.items.clear();
			this.items = null;
		}
		this.listView = null;
		this.adapter = null;
	}

	/**
	 * Starts the launch intent of the checked package when it is installed; otherwise shows a
	 * toast asking the user to install it.
	 */
	private void openWeixin() {
		if (DensityUtils.isAppInstalled(context, "com.tencent.mm")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					"com.tencent.mm");
			startActivity(intent);
		} else {
			ToastUtils2.showShort(context, "请先安装微信客户端");
		}
	}

	/**
	 * Same flow as openWeixin for a different package name.
	 */
	private void openYixin() {
		if (DensityUtils.isAppInstalled(context, "im.yixin")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					"im.yixin");
			startActivity(intent);
		} else {
			ToastUtils2.showShort(context, "请先安装易信客户端");
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AttentionItemClickListener(
			this);

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new AttentionRefreshListener(
			this);
}
