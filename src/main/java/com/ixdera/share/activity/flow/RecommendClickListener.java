/*
 * Handles a tap on a recommended product: it notifies the static listener, sets the fragment's
 * flowId, and clears detail so that refresh fetches the product.
 */
package com.ixdera.share.activity.flow;

import android.view.View;

class RecommendClickListener implements View.OnClickListener{

	final FlowChangeDetailFragment fragment;
	private final int id;
	
	RecommendClickListener(FlowChangeDetailFragment p_this,int id){
		fragment = p_this;
		this.id = id;
	}
	
	@Override
	public void onClick(View v) {
		FlowChangeDetailFragment.listener.onFlowSelected(id);
		fragment.flowId=id;
		fragment.detail = null;
		fragment.refresh();
	}

}
