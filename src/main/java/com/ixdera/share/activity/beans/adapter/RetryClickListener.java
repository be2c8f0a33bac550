/*
 * Restarts the image load for one share row. It calls ShareListAdapter.loadImage with the stored
 * view, URL and position, which attaches a fresh ImageLoadListener, so the status and the tap
 * handler are set again when the new attempt finishes.
 */
package com.ixdera.share.activity.beans.adapter;

import android.view.View;
import android.widget.ImageView;

class RetryClickListener implements View.OnClickListener{

	private final ImageView view;
	private final String url;
	private final int position;
	final ImageLoadListener listener;
	
	RetryClickListener(ImageLoadListener listener, ImageView view, String url, int position){
		this.listener = listener;
		this.view = view;
		this.url = url;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		listener.adapter.loadImage(view,url,position);
	}

}
