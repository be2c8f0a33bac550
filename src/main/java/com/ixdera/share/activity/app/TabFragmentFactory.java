/*
 * A fragment that shows one tab of the app list, built from its index and app type arguments. Tab
 * 0 starts loading in onCreate and also shows an ad strip. Tab 2 listens for process updates
 * through a receiver that it registers in onCreate and unregisters in onDestroy. Each load goes
 * through loadPage, which picks the request by tab. The replies arrive in onSuccess or onFailure.
 * The apps list is one shared instance: the adapter renders it, the click and refresh listeners
 * read it, and replies and process updates change it in place.
 */
package com.ixdera.share.activity.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdera.api.AppDataRequest;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.AppInfo;
import com.ixdera.api.model.AppPage;
import com.ixdera.api.model.ProcessInfo;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.app.adapter.AppListAdapter;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.view.AdView;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backs one tab of the app list; the tab index picks which request is made and whether ads or the
 * receiver are used. Requests report back through onSuccess and onFailure.
 */
public class TabFragmentFactory extends BaseFragment implements
		ResponseListener, BigBangReceiver.BigBangListener {
	/**
	 * Only 0, 1 and 2 pick a request in loadPage; any other index makes no request.
	 */
	private int tabIndex;
	private int appType;
	private int typeId;
	private PullToRefreshListView listView;
	private AppListAdapter listAdapter;
	private LinearLayout appListLayout;
	private LinearLayout listLayout;
	private LinearLayout adLayout;
	private AdView adView;
	private BigBangReceiver bigBangReceiver;
	/**
	 * Taken from the ad config of tab 0's first page; the ad view is refreshed only when it equals
	 * 1.
	 */
	private int adState;
	/**
	 * Set only for tab 0 in onCreateView: 2 when appType is 1, otherwise 5.
	 */
	private int adStyle;

	/**
	 * Package-visible so that the listeners can index it; the adapter is given this same list, so
	 * any change shows after notifyDataSetChanged.
	 */
	List<AppInfo> apps = new ArrayList<AppInfo>();
	private List<AdItem> adItems = new ArrayList<AdItem>();

	/**
	 * Starts at 1; FragmentRefreshListener raises it before each later request, and onFailure
	 * lowers it again when a later page fails.
	 */
	int pageNo = 1;

	/**
	 * The arguments are stored in a Bundle and read back in onCreate.
	 */
	static TabFragmentFactory newInstance(final int index, final int type) {
		final TabFragmentFactory f = new TabFragmentFactory();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("appType", type);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "AppListFragment";
		tabIndex = getArguments().getInt("index");
		appType = getArguments().getInt("appType");
		
		// Tab 0 requests its data before any view exists; refreshViews skips the adapter while it
		// is still null.
		if(tabIndex == 0) {
			loadIfEmpty();
		}

		if (tabIndex == 2) {
			bigBangReceiver = new BigBangReceiver(getActivity(), this);
			bigBangReceiver.register();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.app_list_fragment_layout, null);
		appListLayout = (LinearLayout) view.findViewById(R.id.app_list_layout);
		listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
		adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);

		if (tabIndex == 0) {
			if (appType == 1) {
				adStyle = 2;
			} else {
				adStyle = 5;
			}
			adView = (AdView) view.findViewById(R.id.ad_view);
			adView.setHomeLayout(adLayout);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		listView = (PullToRefreshListView) view.findViewById(R.id.app_list);

		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setDividerHeight(5);
		listView.setOnRefreshListener(new FragmentRefreshListener(this));
		listView.getRefreshableView().setSelector(R.drawable.transparent);
		listView.getRefreshableView().setOnItemClickListener(
				new FragmentItemClickListener(this));

		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listAdapter = new AppListAdapter(getActivity(), apps, appType, tabIndex);
		listView.setAdapter(listAdapter);

		// Data that arrived earlier, from tab 0's load in onCreate or before the view was rebuilt,
		// is shown at once.
		if (apps.size() > 0) {
			appListLayout.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * When the list is empty, the first load runs with the load_default message; otherwise only
	 * the views are redrawn. After onDestroy, when apps is null, it does nothing.
	 */
	public void loadIfEmpty() {
		if (apps != null) {
			if (apps.size() == 0) {
				loadPage(R.string.load_default);
			} else {
				this.refreshViews(true);
			}
		}
	}

	final void requestPage() {
		loadPage(0);
	}

	/**
	 * The tab picks one of three requests, and each one reports back to this fragment under its
	 * own request code (1, 2 or 3).
	 */
	private void loadPage(final int msgResId) {
		switch (tabIndex) {
		case 0:
			loadAppList(msgResId);
			break;
		case 1:
			loadRecommendApps(msgResId);
			break;
		case 2:
			loadQuickSignList(msgResId);
			break;
		default:
			break;
		}
	}

	/**
	 * For example, appType 2 on page 3 posts {pageNo: 3, typeId: 4}; any other appType uses typeId
	 * 3.
	 */
	private void loadAppList(int msgResId) {
		AppDataRequest request = new AppDataRequest(getActivity(), 1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		typeId = 3;
		if (appType == 2) {
			typeId = 4;
		}
		params.put("typeId", typeId);
		request.post("AppList", msgResId, params);
	}

	/**
	 * Same endpoint as tab 0, but with typeId 1, or 2 when appType is 2.
	 */
	private void loadRecommendApps(int msgResId) {
		AppDataRequest request = new AppDataRequest(getActivity(), 2, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		typeId = 1;
		if (appType == 2) {
			typeId = 2;
		}
		params.put("typeId", typeId);
		request.post("AppList", msgResId, params);
	}

	/**
	 * Sends no page number, so pulling again fetches the same list.
	 */
	private void loadQuickSignList(int msgResId) {
		AppDataRequest request = new AppDataRequest(getActivity(), 3, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", appType);
		request.post("AppQuickSignList", msgResId, params);
	}

	/**
	 * The ads are rebuilt only for tab 0 on a reload, and only while adState is 1. The view stops
	 * auto-scrolling before it gets the new items; an empty ad list hides the ad strip instead.
	 */
	private void refreshViews(boolean reload) {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		if (tabIndex == 0 && reload) {
			if (adState == 1) {
				if (adItems.size() > 0) {
					if (adView != null) {
						adView.stopAutoScroll();
						adView.setAds(adItems, adStyle,
								R.drawable.ad_default);
					}
				} else {
					adLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		// Replies that arrive after the view is gone are dropped, because the code below touches
		// views.
		if (viewDestroyed) {
			return;
		}

		if (result != null) {
			AppPage appPage = (AppPage) result.getPayload();
			if (appPage != null) {
				if (tabIndex == 0 && pageNo == 1) {
					AdConfig adConfig = appPage.getAdConfig();
					if (adConfig != null) {
						adState = adConfig.getState();
						if (adState == 1) {
							List<AdItem> adItems2 = adConfig.getAdItems();
							if ((adItems2 != null) && (adItems2.size() > 0)) {
								// Ad items are appended, so they are read only for the first page.
								adItems.addAll(adItems2);
							}
						}
					}
				}
				List<AppInfo> appList = appPage.getApps();
				if (appList != null && appList.size() > 0) {
					// Each page is appended and the whole list re-sorted, so rows from earlier
					// pages may move. Tab 2 has no paging, so its rows are replaced.
					if (tabIndex == 2) {
						apps.clear();
					}
					apps.addAll(appList);
					Collections.sort(apps);
				} else {
					// An empty first page shows the empty-state view; an empty later page only
					// shows a toast.
					if (pageNo == 1) {
						EmptyViewHelper.updateEmptyView(getActivity(), listLayout);
					} else {
						ToastUtils2.showShort(getActivity(), "数据已加载完成");
					}
				}

				appListLayout.setVisibility(View.VISIBLE);
				listView.onRefreshComplete();

				// Pulling is turned off once getTotal is not above getType; for example, 8 against
				// 10 disables the pull.
				if (result.getTotal() <= result.getType()) {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}

				// Only the first page counts as a reload, so later pages leave the ads alone.
				this.refreshViews(pageNo == 1);
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String errorMsg) {
		if (viewDestroyed) {
			return;
		}

		listView.onRefreshComplete();
		ToastUtils2.showShort(getActivity(), errorMsg);

		// A failed first page closes the host activity. A failed later page shows the error and
		// is asked for again on the next pull.
		if (pageNo == 1) {
			getActivity().finish();
		} else {
			// For example, if page 3 fails, pageNo drops to 2, and the next pull raises it back to
			// 3.
			pageNo--;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Later callbacks see null apps and return early through the null checks in loadIfEmpty
		// and onProcessInfo.
		if (apps != null) {
			apps.clear();
			apps = null;
		}
		if (adItems != null) {
			adItems.clear();
			adItems = null;
		}
		if (bigBangReceiver != null) {
			bigBangReceiver.unregister();
			bigBangReceiver = null;
		}
		listView = null;
		listAdapter = null;
		appListLayout = null;
		listLayout = null;
		adView = null;
		adLayout = null;
		adStyle = 0;
	}

	@Override
	public void onStatusUpdate(final int requestCode, final String appId,
			int oldStatus, int newStatus) {

	}

	@Override
	public void onProcessInfo(int requestCode, String appId,
			ProcessInfo info, String requestId) {
		if (listView == null || apps == null || apps.size() <= 0
				|| listAdapter == null) {
			return;
		}
		// Matches by the app key. At most one entry is removed, and the loop breaks right after
		// removing it, so the iteration never continues over a changed list.
		for (AppInfo appInfo : apps) {
			final String appId2 = appInfo.getKey();
			if(!appId2.equals(appId)) {
				continue;
			}
			// An entry is dropped when the status is 1 or the count is positive; otherwise it
			// stays but the loop still stops.
			if(info.getStatus() == 1) {
				apps.remove(appInfo);
			} else if(info.getCount() > 0) {
				apps.remove(appInfo);
			}
			break;
		}
		// Runs even when no key matched.
		listAdapter.notifyDataSetChanged();
		return;
	}
}
