/*
 * Shows a paged list of flow records of one type and flow, fetched page by page with
 * "FlowTradingHistory"; each page's payload is appended to records, which FlowRecordAdapter
 * displays. loadRecords starts the first request only while the list is empty, and pulling from
 * the list end, through RecordsRefreshListener, raises pageNo and requests the next page.
 * onSuccess updates the total-count label and disables pulling when the result's getTotal is no
 * greater than its getType. refresh empties the list and resets paging without sending a request,
 * so a following loadRecords fetches from scratch.
 */
package com.ixdera.share.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.RecordPageCallback;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.FlowRecord;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.flow.adapter.FlowRecordAdapter;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowRecordsFragment extends BaseFragment implements
		RequestListener.ResponseListener {

	private PullToRefreshListView listView;
	private FlowRecordAdapter adapter;
	private List<FlowRecord> records = new ArrayList<FlowRecord>();

	/**
	 * Page to request next; package-private because RecordsRefreshListener increments it before
	 * each request, and onFailure steps it back when a later page fails.
	 */
	int pageNo = 1;
	private TextView totalCountView;

	/**
	 * Per instance; kept in the fragment arguments so each instance keeps its own type and id.
	 */
	private int recordType;
	private int flowId;

	private int optType;

	public static FlowRecordsFragment newInstance(int type, int id) {
		FlowRecordsFragment fragment = new FlowRecordsFragment();
		Bundle args = new Bundle();
		args.putInt("recordType", type);
		args.putInt("flowId", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pageName = "FlowRecrodsFragment";
		Bundle args = getArguments();
		if (args != null) {
			recordType = args.getInt("recordType");
			flowId = args.getInt("flowId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.flow_record_layout, null);

		// Only record types 1, 2 and 6 set optType, each to the same value; any other type leaves
		// optType at 0 in the request.
		if (recordType == 1)
			optType = 1;
		else if (recordType == 2) {
			optType = 2;
		} else if (recordType == 6)
			optType = 6;
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		totalCountView = (TextView) rootView.findViewById(R.id.total_count_view);
		// Pulling works only from the list end, so it acts as a "load more" gesture rather than a
		// reload.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new FlowRecordAdapter(getActivity(), records);
		listView.setAdapter(adapter);

		return rootView;
	}

	/**
	 * flowId is set only on the first load; once records exist, the id argument is ignored and the
	 * list is just redrawn.
	 */
	public void loadRecords(int id) {
		if (records.size() == 0) {
			flowId = id;
			requestRecords(R.string.load_default);
		} else
			notifyAdapter();
	}

	private void notifyAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new RecordsRefreshListener(
			this);

	/**
	 * msgId is passed through to post: loadRecords passes R.string.load_default and
	 * RecordsRefreshListener passes 0.
	 */
	void requestRecords(int msgId) {
		RecordPageCallback handler = new RecordPageCallback(getActivity(),
				0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("id", flowId);
		params.put("optType", this.optType);
		handler.post("FlowTradingHistory", msgId, params);
	}

	@Override
	public void onSuccess(int httpType, AdResult result) {
		if (this.viewDestroyed) {
			return;
		}
		// A page with a payload appends its rows and shows getIndex as the total count; a null
		// payload with type 1 is shown as an empty list, and any other null payload as everything
		// loaded.
		if (result.getPayload() != null) {
			totalCountView.setText("共" + result.getIndex() + "条");
			records.addAll((List<FlowRecord>) result.getPayload());
			adapter.notifyDataSetChanged();
		} else if (result.getType() == 1) {
			totalCountView.setText("共0条");
			ToastUtils2.showShort(getActivity(), "暂无数据哦");
		} else
			ToastUtils2.showShort(getActivity(), "数据已加载完成");
		// The pull spinner is stopped before paging may be disabled, so the list never stays stuck
		// in the refreshing state.
		listView.onRefreshComplete();
		if (result.getTotal() <= result.getType())
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void onFailure(int httpType, int code, String msg) {
		if (this.viewDestroyed) {
			return;
		}
		ToastUtils2.showShort(getActivity(), msg);
		listView.onRefreshComplete();
		// A failure on the first page closes the activity, while a failure on a later page shows
		// a toast and is asked for again on the next pull.
		if (pageNo == 1) {
			getActivity().finish();
		} else {
			pageNo--;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (records != null) {
			records.clear();
			// After this point, loadRecords and onSuccess would throw, because records is null.
			records = null;
		}
	}

	public void refresh() {
		if (records != null && records.size() > 0) {
			records.clear();
			if (listView != null) {
				// pageNo and the pull mode are reset only once the view exists; the cleared list
				// is redrawn so old rows disappear right away.
				pageNo = 1;
				adapter.notifyDataSetChanged();
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}

	}

}
