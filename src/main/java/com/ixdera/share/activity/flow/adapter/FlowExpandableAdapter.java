/*
 * Backs an expandable list whose groups are FlowGroup objects and whose children are each group's
 * FlowItem list. Group rows show the alias, or the name when the alias is empty. Child rows show
 * an icon, a name and a score, and the type field chooses between a redemption style, with a
 * button image that depends on status, and an ordering style, with an optional renewal line. Each
 * bound child row gets a FlowChildClickListener, which reads context, groups and type from this
 * adapter, so these fields are package-visible shared state.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api.model.FlowItem;
import com.ixdera.api.model.FlowGroup;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description：流量兑换可扩展ListView适配器
 * 
 */
public class FlowExpandableAdapter extends BaseExpandableListAdapter {
	
	/**
	 * FlowChildClickListener calls startActivity on this.
	 */
	Context context;
	
	/**
	 * The caller's list is stored by reference, and getChildrenCount calls getItems().size(), so
	 * every group needs a non-null item list.
	 */
	List<FlowGroup> groups;
	
	/**
	 * Value 2 means redemption mode and any other value means ordering mode, both here and in
	 * FlowChildClickListener.
	 */
	int type;
	
	private LayoutInflater inflater;
	
	/**
	 * @param groups 流量兑换对象集合
	 */
	public FlowExpandableAdapter(Context context,List<FlowGroup> groups,int type){
		this.context = context;
		this.groups = groups;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FlowChildHolder holder;
		// A recycled view already carries its holder in the tag set below, so findViewById runs
		// only once per inflated view.
		if(convertView != null){
			holder = (FlowChildHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.flow_list_child_layout, null);
			holder = new FlowChildHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.flow_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
			holder.orderScoreView = (TextView) convertView.findViewById(R.id.xu_order_score_view);
			holder.buttonView = (ImageView) convertView.findViewById(R.id.btn_view);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		}
		final FlowItem item = groups.get(groupPosition).getItems().get(childPosition);
		ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.iconView,
				ImageOptions.defaultOptions(R.drawable.icon_default));
		holder.nameView.setText(item.getName());
		// In redemption mode, status 1 shows the changed-button image and any other status shows
		// the change-button image.
		if (type == 2) {
			holder.scoreView.setText("兑换需" + item.getScore());
			if (item.getStatus() == 1) {
				holder.buttonView
						.setBackgroundResource(R.drawable.flow_changed_btn);
			} else {
				holder.buttonView.setBackgroundResource(R.drawable.flow_change_btn);
			}
		} else {
			holder.scoreView.setText("订购送" + item.getScore());
			// A renewal score of 0 hides the line with GONE so it takes no space. For example,
			// renewScore 5 shows the renewal label followed by 5.
			if (item.getRenewScore() != 0) {
				holder.orderScoreView.setVisibility(View.VISIBLE);
				holder.orderScoreView.setText("续订送" + item.getRenewScore());
			} else {
				holder.orderScoreView.setVisibility(View.GONE);
			}
		}
		
		// A new listener is attached on every bind, so a recycled row opens the item at its
		// current group and child position.
		holder.itemLayout.setOnClickListener(new FlowChildClickListener(this, groupPosition, childPosition));
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FlowGroupHolder holder;
		if(convertView != null){
			holder = (FlowGroupHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.flow_list_group_layout, null);
			holder = new FlowGroupHolder();
			holder.groupName = (TextView) convertView.findViewById(R.id.flow_group_name_view);
			convertView.setTag(holder);
		}
		String groupName = ((FlowGroup)getGroup(groupPosition)).getName();
		String alias = ((FlowGroup)getGroup(groupPosition)).getAlias();
		// TextUtils.isEmpty treats null and "" the same way, so a missing alias falls back to the
		// group name.
		if(!TextUtils.isEmpty(alias)){
			holder.groupName.setText(alias);
		}else{
			holder.groupName.setText(groupName);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * @Description：子组件持有者
	 * 
	 */
	static class FlowChildHolder{
		ImageView iconView;
		TextView nameView;
		TextView scoreView;
		TextView orderScoreView;
		ImageView buttonView;
		RelativeLayout itemLayout;
	}
	
	/**
	 * @Description：组组件持有者
	 * 
	 */
	static class FlowGroupHolder{
		TextView groupName;
	}
}
