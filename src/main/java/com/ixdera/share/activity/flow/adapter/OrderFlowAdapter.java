/*
 * Lists OrderFlowItem entries, setting a flow name and two received-amount texts straight from the
 * item's fields. The views are found once at inflate time and kept in an OrderFlowHolder stored in
 * the row's tag, which later binds read back.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.api.model.OrderFlow.OrderFlowItem;
import com.ixdera.share.activity.R;

import java.util.List;

public class OrderFlowAdapter extends BaseAdapter {

	/**
	 * A non-static inner class, so each holder keeps a reference to this adapter. getView can
	 * reach its private fields because the class is nested.
	 */
	public class OrderFlowHolder {
		private TextView flowNameView;
		private TextView currReceiveView; // 当月赠送
		private TextView nextReceiveView; // 次月赠送
	}

	private LayoutInflater inflater;
	private List<OrderFlowItem> items;

	public OrderFlowAdapter(Context context, List<OrderFlowItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderFlowHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_orderflow_item,
					null);
			holder = new OrderFlowHolder();
			holder.flowNameView = (TextView) convertView
					.findViewById(R.id.flowname);
			holder.currReceiveView = (TextView) convertView
					.findViewById(R.id.flow_bean);
			holder.nextReceiveView = (TextView) convertView
					.findViewById(R.id.flow_nextmonth);
			convertView.setTag(holder);
		} else {
			holder = (OrderFlowHolder) convertView.getTag();
		}
		// The position indexes the list passed to the constructor, which is kept by reference, so
		// the item read here reflects any change the caller made to that list.
		OrderFlowItem item = items.get(position);
		holder.flowNameView.setText(item.flowName);
		holder.currReceiveView.setText(item.currReceive);
		holder.nextReceiveView.setText(item.nextReceive);
		return convertView;
	}
}
