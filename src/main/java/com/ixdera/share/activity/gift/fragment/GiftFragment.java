/*
 * Shows the user's gifts in a grid, with the score count above it. The gift list is fetched only
 * when the fragment becomes visible while the list is empty. onSuccess appends the payload to the
 * list the adapter shares and refreshes the grid, or shows the empty view when the payload is
 * null. onFailure shows the message as a toast. Because onDestroyView empties the list, the next
 * visible hint fetches the gifts again.
 */
package com.ixdera.share.activity.gift.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.GiftListCallback;
import com.ixdera.api.model.GiftItem;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.gift.adapter.GiftAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftFragment extends BaseFragment implements ResponseListener {

	private View rootView;
	private Context context;

	private GiftAdapter adapter;

	private GridView gridView;

	/**
	 * The same list object is handed to GiftAdapter in initGridView, so appending here and calling
	 * notifyDataSetChanged updates the grid without building a new adapter.
	 */
	private List<GiftItem> gifts = new ArrayList<GiftItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "HaveTryFragment";

		context = getActivity();
	}

	private void loadGifts() {
		// This fragment is passed as the listener, so the reply comes back through its onSuccess
		// or onFailure.
		GiftListCallback handler = new GiftListCallback(context, 0, this);
		handler.post("GiftList", com.ixdera.share.activity.R.string.load_default,
				new HashMap<String, Object>());
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		if (visible) {
			// A list that already holds gifts is not fetched again, so switching back to this page
			// shows the items already held.
			if (gifts.size() == 0) {
				loadGifts();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(
				com.ixdera.share.activity.R.layout.have_try_fragment_layout, null);

		initGridView();

		return rootView;
	}

	private void initGridView() {

		gridView = (GridView) rootView.findViewById(com.ixdera.share.activity.R.id.changeGridview);
		// A transparent selector draws no highlight on pressed or selected cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new GiftAdapter(context, gifts);
		gridView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		TextView scoreView = (TextView) rootView.findViewById(com.ixdera.share.activity.R.id.score_view);
		// The score is read on every resume rather than once, so a score changed on another screen
		// shows when the user comes back. rootView already exists here because onCreateView runs
		// before onResume.
		scoreView.setText("您一共有" + UserSession.getInstance(context).getScoreCount());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int apiId, AdResult result) {
		// A reply that arrives after the view is gone is dropped, since onDestroyView sets adapter
		// to null.
		if (!viewDestroyed) {
			// A null payload means nothing to list, so the list layout goes to EmptyViewHelper
			// instead of the grid being refreshed.
			if (result.getPayload() != null) {
				gifts.addAll((List<GiftItem>) result.getPayload());
				adapter.notifyDataSetChanged();
			} else {
				LinearLayout layout = (LinearLayout) rootView.findViewById(com.ixdera.share.activity.R.id.list_layout);
				EmptyViewHelper.updateEmptyView(context, layout);
			}
		}
	}

	@Override
	public void onFailure(int requestId, int code, String msg) {
		if (!viewDestroyed) {
			ToastUtils2.showShort(getActivity(), msg);
		}
	}

	@Override
	public void onDestroyView() {
		// gifts is emptied here, so a recreated view loads it again.
		super.onDestroyView();
		if (gifts != null) {
			gifts.clear();
		}
		adapter = null;
		gridView = null;
	}
}
