/*
 * Binds a list of AdItem objects to list rows that each show one image, loaded asynchronously by
 * ImageLoader with a default drawable as placeholder. Every bind attaches a new AdClickListener
 * for that row's ad.
 */
package com.ixdera.share.activity.index.advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdera.api.model.AdItem;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdListAdapter extends BaseAdapter {

	
	/**
	 * Left package-visible because AdClickListener starts activities through it.
	 */
	Context context;
	
	private LayoutInflater inflater;
	
	private List<AdItem> ads;
	
	public AdListAdapter(Context context,List<AdItem> list){
		this.context=context;
		ads=list;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it changes if the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdViewHolder holder;
		// A recycled row already carries its holder in its tag, so the lookup by id happens only
		// once per inflated row.
		if(convertView!=null){
			holder=(AdViewHolder)convertView.getTag();
		}else{
			convertView=inflater.inflate(R.layout.home_ad_list_item, null);
			holder=new AdViewHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.ad_view);
			
			convertView.setTag(holder);
		}
		AdItem ad=ads.get(position);
		ImageLoader.getInstance().displayImage(ad.getImgPath(), holder.image, ImageOptions.defaultOptions(R.drawable.home_bottom_ad_default));
		// The listener is replaced on every bind so a recycled row opens the ad now at its
		// position and not the one it showed before.
		holder.image.setOnClickListener(new AdClickListener(this,ad));
		return convertView;
	}
	
	static class AdViewHolder{
		ImageView image;
	}
}
