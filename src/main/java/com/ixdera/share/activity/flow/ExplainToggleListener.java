/*
 * Handles a click on the description fold button by redrawing the description: a fold status of 1
 * redraws it expanded, and any other status redraws it collapsed.
 */
package com.ixdera.share.activity.flow;

import android.view.View;

class ExplainToggleListener implements View.OnClickListener{

	final FlowChangeDetailFragment fragment;
	private final int foldStatus;
	private final String desc;
	ExplainToggleListener(FlowChangeDetailFragment fragment,int open,String desc){
		this.fragment = fragment;
		foldStatus = open;
		this.desc = desc;
	}
	
	@Override
	public void onClick(View v) {
		if(foldStatus == 1)
			fragment.showDescription(desc,true);
		else
			fragment.showDescription(desc,false);
	}

}
