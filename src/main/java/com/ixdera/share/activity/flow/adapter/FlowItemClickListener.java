/*
 * Starts the screen for the redemption action with the clicked item's id and name as the "id" and
 * "flowName" extras, using the owning adapter's context.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdera.api.model.FlowItem;

class FlowItemClickListener implements View.OnClickListener{
	final FlowItemAdapter adapter;
	FlowItemClickListener(FlowItemAdapter adapter, FlowItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	/**
	 * Bound at construction, so a click uses the item from the row's latest bind.
	 */
	private final FlowItem item;
	@Override
	public void onClick(View view) {
		Intent intent= new Intent("activity.lldbz.flowexchangeactivity");
		if(intent.getAction() != null){
			Bundle bu = new Bundle();
			bu.putInt("id", item.getId());
			bu.putString("flowName", item.getName());
			intent.putExtras(bu);
			adapter.context.startActivity(intent);
		}
	}
	
}
