package com.ixdera.share.activity.beans.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Writes each image's load result back to its item's status and attaches a click action to the
 * image: view the picture on success, retry on failure.
 */
class ImageLoadListener extends SimpleImageLoadingListener{
	
	final ShareListAdapter adapter;
	private final int position;
	private final ImageView view;
	private final String url;
	
	ImageLoadListener(ShareListAdapter adapter,int position,ImageView view,String url){
		this.adapter = adapter;
		this.position = position;
		this.view = view;
		this.url = url;
	}
	
	@Override
	public void onLoadingComplete(String arg0, View arg1,
			Bitmap bitmap) {
		
		// The list is checked only for being non-empty, not for still containing this position, so
		// the get below assumes the list has not shrunk since the load began.
		if (adapter.shares != null && adapter.shares.size() > 0){
			adapter.setScaledBitmap(bitmap, (ImageView)arg1);
			adapter.shares.get(position).setStatus(1);
			arg1.setOnClickListener(new PicClickListener(this,url));
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2){
		super.onLoadingFailed(arg0, arg1, arg2);
		if (adapter.shares != null && adapter.shares.size() > 0){
			adapter.shares.get(position).setStatus(2);
			arg1.setOnClickListener(new RetryClickListener(this,view,url,position));
		}
		
	}

	
}
