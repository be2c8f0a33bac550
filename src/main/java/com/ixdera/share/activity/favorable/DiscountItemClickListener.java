/*
 * On a row tap, reports the view to the server with a DiscountAccessNum request carrying the item
 * id, then opens the in-app buy page for type 1 items, passing their url, title and image path.
 */
package com.ixdera.share.activity.favorable;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.model.Agio;
import com.ixdera.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

class DiscountItemClickListener implements AdapterView.OnItemClickListener {
	final DiscountActivity activity;

	DiscountItemClickListener(DiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Agio agio = activity.products.get(position);
		SimpleResultCallback callback = new SimpleResultCallback(activity.context, 31, activity);
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("id", agio.getId());
		// The access count is posted before the type check, so every type is counted, but only
		// type 1 opens a page; type 2 and all other types open nothing.
		callback.post("DiscountAccessNum",  0, requestParams);
		if (agio.getType() == 2) {
			return;
		}
		if (agio.getType() == 1) {
			Intent intent = new Intent("activity.lldbz.buyviewactivity");
			DebugLog.trace(agio.getUrl());
			intent.putExtra("url", agio.getUrl());
			intent.putExtra("titleDes", agio.getTitle());
			intent.putExtra("imgPath", agio.getImgPath());
			activity.startActivity(intent);
		}
	}

}
