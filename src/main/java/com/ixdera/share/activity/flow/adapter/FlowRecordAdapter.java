/*
 * Lists FlowRecord entries as rows showing a mobile text and a time text. A row layout is inflated
 * only when no recycled view is given, and its two views are cached in a holder kept in the tag.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.api.model.FlowRecord;
import com.ixdera.share.activity.R;

import java.util.List;

/**
 * @Description：流量兑换记录适配器
 * 
 */
public class FlowRecordAdapter extends BaseAdapter {

	/**
	 * Holds whichever record getView bound last. It is overwritten on every bind and does not
	 * follow any selection.
	 */
	FlowRecord current = null;
	private List<FlowRecord> records;
	private LayoutInflater inflater;
	private Context context;
	
	public FlowRecordAdapter(Context context,List<FlowRecord> records){
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.flow_record_item_ayout, null);
		}
		// A null tag marks a newly inflated view, while recycled views reuse their holder.
		FlowRecordHolder holder = (FlowRecordHolder) convertView.getTag();
		if(holder == null){
			holder = new FlowRecordHolder();
			holder.mobileView = (TextView) convertView.findViewById(R.id.mobile_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			convertView.setTag(holder);
		}
		current = records.get(position);
		holder.mobileView.setText(current.getMobile());
		holder.timeView.setText(current.getTime());
		return convertView;
	}

	static class FlowRecordHolder{
		TextView mobileView;
		TextView timeView;
	}
}
