package com.ixdera.share.activity.gift.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdera.api.GoodsListHandler;
import com.ixdera.api.model.GoodsInfo;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.gift.adapter.HaveTryAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged goods list. Pulling the list loads the next page and appends it to goods, which the
 * adapter shows directly.
 */
public class GoodsListFragment extends BaseFragment implements ResponseListener {

	private View rootView;
	private PullToRefreshListView listView;
	private HaveTryAdapter adapter;
	private Context context;
	private List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
	/**
	 * One-based page number sent as "pageNo". Only the pull listener advances it, and it goes back
	 * to 1 when the view and its list are dropped.
	 */
	int pageNo = 1;

	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Puts the current date and time on the pull header as the last-updated label.
			String label = DateUtils.formatDateTime(
					getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Advance the page before the request so the new page is asked for, not the one
			// already shown.
			pageNo++;
			// Passes 0 instead of the load_default string resource used for the first load.
			loadGoods(0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
	}

	/**
	 * The dialog argument is handed straight to handler.post. Callers pass either a string
	 * resource id or 0.
	 */
	private void loadGoods(int dialog) {
		GoodsListHandler handler = new GoodsListHandler(context, 0, this);

		Map<String, Object> headers = new HashMap<String, Object>();
		// The page number is the only request parameter.
		headers.put("pageNo", pageNo);

		handler.post("GoodsList", dialog, headers);
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		if (visible) {
			// Load only while the list is empty, so returning to this fragment does not append the
			// first page again.
			if (goods.size() == 0) {
				loadGoods(com.ixdera.share.activity.R.string.load_default);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(
				com.ixdera.share.activity.R.layout.get_shop_fragment_layout, null);

		initListView();

		return rootView;
	}

	private void initListView() {

		listView = (PullToRefreshListView) rootView.findViewById(com.ixdera.share.activity.R.id.shop_list);
		listView.setOnRefreshListener(refreshListener);

		adapter = new HaveTryAdapter(getActivity(), goods);
		listView.setAdapter(adapter);

	}

	@Override
	public void onSuccess(int apiId, AdResult result) {
		// Responses can arrive after the view is gone. Touching rootView, adapter or listView then
		// would fail.
		if (!viewDestroyed) {
			if (result != null && result.getPayload() != null) {
				@SuppressWarnings("unchecked")
				List<GoodsInfo> data = (List<GoodsInfo>) result.getPayload();
				// An empty page means there is nothing to show. On page 1 the empty cover is
				// shown; on later pages a short toast tells the user loading is done.
				if (data.size() > 0) {
					goods.addAll(data);
					adapter.notifyDataSetChanged();
				} else {
					if (pageNo == 1) {
						LinearLayout layout = (LinearLayout) rootView
								.findViewById(com.ixdera.share.activity.R.id.cover_li);
						EmptyViewHelper.updateEmptyView(context, layout);
					} else {
						ToastUtils2.showShort(context, "数据已加载完成");
					}
				}

				// Ends the pull animation when a payload arrived. A null result ends it below.
				listView.onRefreshComplete();

				// Once getTotal() is at or below getType(), pulling is turned off so no more pages
				// are requested.
				if (result.getTotal() <= result.getType()) {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onFailure(int requestId, int code, String msg) {
		// Only a pull moves past page 1, so step back so the failed page is asked for again.
		if (pageNo > 1) {
			pageNo--;
		}
		if (!viewDestroyed) {
			ToastUtils2.showShort(getActivity(), msg);
			listView.onRefreshComplete();
		}
	}

	/**
	 * The list is shared with the adapter. Clearing it and dropping the adapter lets the old pages
	 * be collected with the view; paging then starts again from page 1.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (goods != null) {
			goods.clear();
			pageNo = 1;
		}
		rootView = null;
		adapter = null;
	}
}
