/*
 * Handles taps on the more-tasks list: type 2 ticks or unticks the task, types 3 and 4 open the
 * recommend page for it, and any other type does nothing.
 */
package com.ixdera.share.activity.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.AwardItem;

class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final PlayMoneyMoreActivity activity;

	MoreItemClickListener(PlayMoneyMoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//type①，点击勾选，再次点击取消勾选
		//type②，点击进入推荐页面
		AwardItem item = activity.items.get(position-1);
		// The tapped position is reduced by one before indexing items, so position 1 reads
		// items[0].
		switch (activity.type) {
		case 2://①
			item.setSelected(item.isSelected() ? false : true);
			activity.adapter.notifyDataSetChanged();
			// Rebuilding the button also refreshes selectedIds, which the batch recommend sends.
			activity.updateRecommendButton();
			break;
		case 3://②
		case 4:
			Intent intent = new Intent("activity.lldbz.friendrecommendactivity");
			Bundle bundle = new Bundle();
			bundle.putInt("type", activity.type);
			// playId carries this one task id as text.
			bundle.putString("playId", item.getId()+"");
			bundle.putSerializable("playMoneyVO", item);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		}
	}
}
