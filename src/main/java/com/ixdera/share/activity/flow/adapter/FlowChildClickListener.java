/*
 * Handles a tap on a child row of FlowExpandableAdapter. At click time it looks up the FlowItem by
 * group and child position, then starts an intent through the adapter's context with the item's id
 * and name as the "id" and "flowName" extras.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdera.api.model.FlowItem;

class FlowChildClickListener implements View.OnClickListener{
	final FlowExpandableAdapter adapter;
	FlowChildClickListener(FlowExpandableAdapter adapter, int groupPosition, int childPosition) {
		super();
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	private final int groupPosition;
	private final int childPosition;
	@Override
	public void onClick(View v) {
		FlowItem item = adapter.groups.get(groupPosition).getItems().get(childPosition);
		Intent intent = new Intent();
		// Adapter type 2 picks the exchange action, and every other type picks the order action.
		if(adapter.type == 2){
			intent.setAction("activity.lldbz.flowexchangeactivity");
		}else{
			intent.setAction("activity.lldbz.orderflowactivity");
		}
		
		if(intent.getAction() != null){
			Bundle bu = new Bundle();
			bu.putInt("id", item.getId());
			bu.putString("flowName", item.getName());
			intent.putExtras(bu);
			adapter.context.startActivity(intent);
		}
	}
}
