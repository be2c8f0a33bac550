/*
 * Opens a picture screen by its action string, passing the image URL as "pics" and a start index
 * of 0. The context is reached through the owning ImageLoadListener's adapter.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Intent;
import android.view.View;

class PicClickListener implements View.OnClickListener{

	private final String pics;
	final ImageLoadListener listener;
	
	PicClickListener(ImageLoadListener listener,String pics){
		this.listener = listener;
		this.pics = pics;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.lldbz.picactivity");
		intent.putExtra("pics", pics);
		intent.putExtra("index", 0);
		listener.adapter.context.startActivity(intent);
	}
	
}
