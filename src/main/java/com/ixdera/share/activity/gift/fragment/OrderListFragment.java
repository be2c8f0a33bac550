/*
 * Lists the user's orders requested with searchType 0, one page at a time, and loads the next page
 * when the list is pulled from its end. When the fragment becomes visible with no orders, paging
 * restarts at page 1 and that page is loaded; otherwise only the adapter is refreshed. A pull
 * raises pageNo and requests that page. onSuccess appends the page and turns pulling off once the
 * result's total is not above its type value, and onFailure steps pageNo back.
 */
package com.ixdera.share.activity.gift.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdera.api.OrderListHandler;
import com.ixdera.api.model.OrderItem;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.gift.adapter.OrderListAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends BaseFragment implements
		ResponseListener {

	private View rootView;
	private PullToRefreshListView listView;
	private OrderListAdapter adapter;
	/**
	 * This list is shared with the OrderListAdapter built in initListView. Rows appear only after
	 * items are appended here and notifyDataChanged is called.
	 */
	public List<OrderItem> orders = new ArrayList<OrderItem>();

	private Context context;

	public static OrderListFragment newInstance() {
		return new OrderListFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				com.ixdera.share.activity.R.layout.fragment_task_recommend, container, false);

		initListView();

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);

		if (visible) {
			refreshData();
		}
	}

	public void refreshData() {
		// An empty list means nothing has been loaded yet or the view was destroyed. pageNo must
		// be reset here because onDestroyView clears the list but leaves pageNo wherever earlier
		// pulls left it.
		if (orders.size() == 0) {
			pageNo = 1;
			loadOrders(com.ixdera.share.activity.R.string.load_default);
		} else {
			notifyDataChanged();
		}
	}

	private void initListView() {
		context = getActivity();
		listView = (PullToRefreshListView) rootView.findViewById(com.ixdera.share.activity.R.id.pull_refresh_list);
		// PULL_FROM_END makes a pull at the bottom of the list load the next page. Each new view
		// sets this again, which undoes a DISABLED mode left by an earlier view that reached the
		// end of the data.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new OrderListAdapter(context, orders);
		listView.setAdapter(adapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * One-based page number sent with each request. Pulls raise it, onFailure lowers it, and
	 * refreshData resets it.
	 */
	int pageNo = 1;

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity()
					.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Example: after page 1 is shown, a pull makes this 2 and requests page 2. If that
			// request fails, onFailure brings it back to 1.
			pageNo++;

			loadOrders(0);
		}

	};

	private void loadOrders(int dialog) {
		// The 1 passed here is the only apiId that onSuccess acts on.
		OrderListHandler handler = new OrderListHandler(this.getActivity(), 1,
				this);
		Map<String, Object> headers = new HashMap<String, Object>();
		// searchType 0 is the only request value that differs from the otherwise identical
		// RecommendOrderFragment, which sends 1.
		headers.put("searchType", 0);
		headers.put("pageNo", pageNo);

		handler.post("MyOrder", dialog, headers);
	}

	private void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int apiId, AdResult result) {
		if (!viewDestroyed) {
			if (apiId == 1) {
				if (result.getPayload() != null) {
					@SuppressWarnings("unchecked")
					List<OrderItem> data = (List<OrderItem>) result
							.getPayload();

					orders.addAll(data);

					notifyDataChanged();
				} else if (pageNo == 1) {
					LinearLayout layout = (LinearLayout) rootView
							.findViewById(com.ixdera.share.activity.R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, layout);
				}

				// The pull indicator is stopped on both payload branches, so the list does not
				// stay in its loading state.
				listView.onRefreshComplete();

				// Example: with getTotal 15 and getType 20, 15 <= 20 holds, so pulling is turned
				// off and no further page can be requested until a new view sets the mode back.
				if (result.getTotal() <= result.getType()) {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		}

	}

	@Override
	public void onFailure(int requestId, int code, String msg) {
		// The failed page is requested again on the next pull.
		if (pageNo > 1) {
			pageNo--;
		}
		// listView is null once onDestroyView has run, so a failure that arrives late skips the
		// indicator instead of dereferencing null.
		if (listView != null) {
			listView.onRefreshComplete();
		}
		// This guard checks the stored context, which is set to null in onDestroyView, and the
		// activity state.
		if (context != null && getActivity() != null && !getActivity().isFinishing()) {
			ToastUtils2.showShort(context, msg);
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the list and views before super. orders stays, empty, so a later view starts with
		// a fresh load.
		context = null;
		rootView = null;

		orders.clear();
		listView = null;
		adapter = null;
		super.onDestroyView();
	}
}
