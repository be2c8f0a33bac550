/*
 * Shows one row per TicketGroup with a status text and a TemplateView that holds the group's
 * tickets. Each bind builds a new TrafficTicketAdapter over the group's ticket list and the shared
 * ItemActionListener. Long presses from any nested ticket row therefore reach the same listener,
 * with a position counted within that ticket's own group.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.api.model.TicketGroup;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.flow.adapter.TrafficTicketAdapter.ItemActionListener;
import com.ixdera.share.view.TemplateView;

import java.util.List;

/**
 * @Title：流量券ListView adapter
 * 
 */
public class TicketListAdapter extends BaseAdapter {
	
	public class TicketGroupHolder{
		private TextView statusView;
		private TemplateView templateView;
	}
	
	public List<TicketGroup> groups;
	LayoutInflater inflater;
	Context context;
	/**
	 * Passed unchanged to every nested TrafficTicketAdapter.
	 */
	ItemActionListener listener;
	
	/**
	 * Overwritten on each getView, so it refers only to the adapter of the row bound most
	 * recently.
	 */
	TrafficTicketAdapter adapter;
	/**
	 * @param groups 流量券分组
	 */
	public TicketListAdapter(Context context,List<TicketGroup> groups,ItemActionListener listener){
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketGroupHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.traffic_ticket_list_item, null);
			holder = new TicketGroupHolder();
			holder.statusView = (TextView) convertView.findViewById(R.id.traffic_status);
			holder.templateView = (TemplateView) convertView.findViewById(R.id.group_template);
			convertView.setTag(holder);
		}else{
			holder = (TicketGroupHolder) convertView.getTag();
		}
		TicketGroup group = groups.get(position);
		holder.statusView.setText(group.getStatusText());
		// A fresh adapter on every bind keeps a recycled TemplateView from still showing another
		// group's tickets.
		adapter = new TrafficTicketAdapter(context,group.getTickets(),listener);
		holder.templateView.setAdapter(adapter);
		return convertView;
	}
	
}
