/*
 * Binds TrafficTicket rows and handles their clicks, long presses and deletion. getView picks
 * backgrounds and seal icons from each ticket's status and type and attaches detail and long-click
 * listeners for the row's position. A long press on a status 2 or 3 ticket stores its id in
 * selectedTicketId, notifies the ItemActionListener and opens a confirm dialog that calls back
 * into this adapter. onConfirm then passes the stored id to the hosting activity for deletion.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api.model.TrafficTicket;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.flow.TrafficTicketActivity;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.share.view.ExitConfirmDialog.ExitConfirmListener;

import java.util.List;

/**
 * @Description：流量券适配器
 * 
 */
public class TrafficTicketAdapter extends BaseAdapter implements ExitConfirmListener {
	
	/**
	 * Holds the row's views and is stored in the tag at inflate time.
	 */
	public class TicketHolder{
		private ImageView typeIcon;
		private ImageView statusIcon;
		private TextView passwordView;
		private TextView flowView;
		private TextView endView;
		private TextView nameView;
		private RelativeLayout ticketLayout;
		public LinearLayout layout;
	}
	
	public List<TrafficTicket> tickets;
	LayoutInflater inflater;
	Context context;
	private ItemActionListener listener;
	/**
	 * Set by the last qualifying long press and read by onConfirm, so only one pending deletion is
	 * remembered at a time.
	 */
	private int selectedTicketId;
	/**
	 * @param tickets 兑换的详细信息
	 */
	public TrafficTicketAdapter(Context context,List<TrafficTicket> tickets,ItemActionListener listener){
		inflater = LayoutInflater.from(context);
		this.tickets = tickets;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.traffic_ticket_item, null);
			holder = new TicketHolder();
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.traffic_type);
			holder.flowView = (TextView) convertView.findViewById(R.id.traffic_flow);
			holder.passwordView = (TextView) convertView.findViewById(R.id.traffic_ticket);
			holder.endView = (TextView) convertView.findViewById(R.id.traffic_end);
			holder.nameView = (TextView) convertView.findViewById(R.id.traffic_name);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.traffic_status);
			holder.ticketLayout = (RelativeLayout) convertView.findViewById(R.id.traffic_layout_re);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.traffic_layout);
			convertView.setTag(holder);
		}else{
			holder = (TicketHolder) convertView.getTag();
		}
		// Both listeners are set on every bind so they capture the current position.
		holder.layout.setOnLongClickListener(new TicketLongClickListener(position));
		holder.layout.setOnClickListener(new TicketDetailClickListener(position));
		TrafficTicket ticket = tickets.get(position);
		// Statuses 2 and 3 use the alternate ticket background and a visible seal, each status
		// with its own seal image. Type 1 picks one type icon and any other type picks the other.
		if(ticket.getStatus() == 2 || ticket.getStatus() == 3){
			holder.ticketLayout.setBackgroundResource(R.drawable.traffic_ticket_p);
			if(tickets.get(position).getType() == 1){
				holder.typeIcon.setBackgroundResource(R.drawable.icon_provice_p);
			}else{
				holder.typeIcon.setBackgroundResource(R.drawable.icon_domestic_p);
			}
			holder.statusIcon.setVisibility(View.VISIBLE);
			if(ticket.getStatus() == 2){
				holder.statusIcon.setBackgroundResource(R.drawable.icon_user_seal);
			}else{
				holder.statusIcon.setBackgroundResource(R.drawable.icon_over_seal);
			}
		}else{
			// The seal is hidden explicitly because a recycled view may have shown it for a sealed
			// ticket.
			holder.statusIcon.setVisibility(View.GONE);
			holder.ticketLayout.setBackgroundResource(R.drawable.traffic_ticket);
			if(tickets.get(position).getType() == 1){
				holder.typeIcon.setBackgroundResource(R.drawable.icon_provice);
			}else{
				holder.typeIcon.setBackgroundResource(R.drawable.icon_domestic);
			}
		}
		
		// Appending "" turns the values into strings, so a number is not taken as a resource id
		// and null shows as the text "null".
		holder.flowView.setText(ticket.getFlow() + "");
		holder.endView.setText("有效期至:" + ticket.getEndDate());
		holder.nameView.setText(ticket.getName() + "");
		holder.passwordView.setText("券密:" + ticket.getPassword());
		return convertView;
	}
	
	public class TicketLongClickListener implements View.OnLongClickListener {
		private int position;
		
		public TicketLongClickListener(int position){
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			// The ticket is read by position from the current list at the time of the press.
			TrafficTicket ticket = tickets.get(position);
			if(ticket.getStatus() == 2 ||ticket.getStatus() == 3){
				selectedTicketId = ticket.getId();
				listener.onItemLongPress(position);
				showDeleteDialog();
			}
			// Returning false tells Android that the long press was not consumed.
			return false;
		}
	}
	
	public class TicketDetailClickListener implements View.OnClickListener{
		private int position;
		private int fromType = 0;
		TicketDetailClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			TrafficTicket ticket = tickets.get(position);
			Intent intent = new Intent("activity.lldbz.trafficticketdetailactivity");
			Bundle bundle = new Bundle();
			bundle.putSerializable("trafficTicketVO", ticket);
			// The "from" extra is the status plus one, so for example status 2 sends 3.
			fromType = ticket.getStatus() + 1;
			bundle.putInt("from", fromType);
			intent.putExtras(bundle);
			//兑换仍在处理中的流量券只提示,不进入详情
			if(ticket.getStatus() == 1 && ticket.getExchangeResult()==0){
				ToastUtils2.showShort(context, "流量券兑换正在处理中，请耐心等候");
			}else{
				context.startActivity(intent);
			}
		}
		
	}
	
	/**
	 * Receives the position of a long-pressed ticket that may be deleted, counted within this
	 * adapter's list.
	 */
	public static interface ItemActionListener{
		void onItemLongPress(int position);
	}
	
	/**
	 * The dialog gets this adapter as its listener, so its buttons call back into onConfirm and
	 * onCancel. The final 1 is passed through as given.
	 */
	public void showDeleteDialog() {
		ExitConfirmDialog dialog = new ExitConfirmDialog(context,this,
				"是否删除流量券？",
				1);
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		dialog.show();
	}
	
	@Override
	public void onConfirm(int index) {
		((TrafficTicketActivity) context).deleteTicket(selectedTicketId);
	}

	@Override
	public void onCancel(int index) {
	}
	
	
}
