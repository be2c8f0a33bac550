/*
 * Reacts to the result of one ShareListAdapter image load for a given list position. On success it
 * scales the bitmap into the view, marks the item status 1 and makes a tap open the picture
 * screen. On failure it marks status 2 and makes a tap retry the load. These two status values
 * control how ShareClickListener and ShareListAdapter.getView treat the row.
 */
package com.ixdera.share.activity.beans.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener{
	
	final ShareListAdapter adapter;
	/**
	 * The position is captured when the load starts and is used to find the item when the callback
	 * arrives.
	 */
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
	public void onLoadingComplete(String imageUri, View imageView,
			Bitmap bitmap) {
		
		// When the adapter's list is null or empty, nothing is done, so the shared list is never
		// read at a position it lacks.
		if (adapter.shares != null && adapter.shares.size() > 0){
			adapter.setScaledBitmap(bitmap, (ImageView)imageView);
			adapter.shares.get(position).setStatus(1);
			imageView.setOnClickListener(new PicClickListener(this,url));
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View imageView, FailReason failReason){
		super.onLoadingFailed(imageUri, imageView, failReason);
		if (adapter.shares != null && adapter.shares.size() > 0){
			adapter.shares.get(position).setStatus(2);
			// The retry handler reuses the same view, URL and position, so a tap repeats this
			// exact load.
			imageView.setOnClickListener(new RetryClickListener(this,view,url,position));
		}
		
	}

	
}
