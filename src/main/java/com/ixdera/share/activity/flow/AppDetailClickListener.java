/*
 * Handles a click on a condition tag by starting the activity for the app-detail intent action,
 * with the tag's id as the "appId" extra, through the fragment's host activity.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.view.View;

class AppDetailClickListener implements View.OnClickListener{

	final FlowChangeDetailFragment fragment;
	private final int id;
	
	AppDetailClickListener(FlowChangeDetailFragment p_this,int id){
		fragment = p_this;
		this.id = id;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.lldbz.appdetailactivity");
		intent.putExtra("appId", id);
		fragment.getActivity().startActivity(intent);
	}

}
