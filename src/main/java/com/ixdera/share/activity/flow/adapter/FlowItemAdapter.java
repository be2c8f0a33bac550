/*
 * Shows a flat list of FlowItem rows for redemption, each with an icon, a name, a score label and
 * a button image chosen by status. Each bind attaches a FlowItemClickListener holding that row's
 * item, and the listener uses this adapter's context to start the redemption screen.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api.model.FlowItem;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description：兑换界面条目显示页面
 * 
 */
public class FlowItemAdapter extends BaseAdapter {
	
	/**
	 * Package-visible so that FlowItemClickListener can start activities with it.
	 */
	Context context;
	
	private LayoutInflater inflater;
	
	private List<FlowItem> items;
	
	/**
	 * @param items 流量兑换条目
	 */
	public FlowItemAdapter(Context context,List<FlowItem> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		if(convertView == null){
			convertView = inflater.inflate(R.layout.flow_exchange_list_child_layout, null);
		}
		// The tag is read even for a fresh view. A null tag means the view was just inflated, so
		// the view lookups run once per view.
		FlowItemHolder holder = (FlowItemHolder) convertView.getTag();
		if(holder == null){
			holder = new FlowItemHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.flow_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
			holder.buttonView = (ImageView) convertView.findViewById(R.id.btn_view);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		}
		final FlowItem item = items.get(position);
		ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.iconView,ImageOptions.defaultOptions(R.drawable.icon_default));
		holder.nameView.setText(item.getName());
		holder.scoreView.setText("兑换需"+item.getScore());
		// Statuses 1, 0 and 2 each pick a button image. Any other status sets none, so the row
		// keeps the background it already had.
		if(item.getStatus() == 1){
			holder.buttonView.setBackgroundResource(R.drawable.flow_changed_btn);
		}else if(item.getStatus() == 0){
			holder.buttonView.setBackgroundResource(R.drawable.flow_change_btn);
		}else if(item.getStatus() == 2){
			holder.buttonView.setBackgroundResource(R.drawable.flow_change_in_btn);
		}
		// The listener captures the item object itself rather than the position.
		holder.itemLayout.setOnClickListener(new FlowItemClickListener(this, item));
		return convertView;
	}

	/**
	 * Caches the row's views and is stored in the row's tag.
	 */
	static class FlowItemHolder{
		ImageView iconView;
		TextView nameView;
		TextView scoreView;
		ImageView buttonView;
		RelativeLayout itemLayout;
	}
}
