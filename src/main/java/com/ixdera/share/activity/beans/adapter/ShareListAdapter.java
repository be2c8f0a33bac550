/*
 * Binds GiftShareItem rows from share_list_item, showing content, a share count, an image and a
 * share button. Each item's status is the shared state: ImageLoadListener sets 1 on load success
 * and 2 on failure, getView uses 2 to show an error background with a retry handler instead of
 * reloading, and ShareClickListener uses it to allow or block sharing. context and shares are
 * package-private so the listener classes can reach them.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.GiftShareItem;
import com.ixdera.util.ImageScaler;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 转发列表适配器
 */
public class ShareListAdapter extends BaseAdapter{
	/**
	 * ShareClickListener casts this to Activity, so the adapter must be created with an Activity.
	 */
	Context context = null;
	List<GiftShareItem> shares = null;
    private LayoutInflater inflater = null;
	private DisplayImageOptions displayOptions = null;
    public ShareListAdapter(Context c,List<GiftShareItem> slist){
		this.context = c;
		this.shares = slist;
        inflater = LayoutInflater.from(context);
        // Built once and reused for every load: a loading drawable and an error drawable with a
        // fade.
        displayOptions = ImageOptions.fadeOptions(R.drawable.weibo_pic_load_bg, R.drawable.weibo_pic_load_error_bg);
    }

    public int getCount() {
    	return shares.size();
    }

    public Object getItem(int position){
    	return shares.get(position);
    }

    public long getItemId(int position){
    	return position;
    }
    
    public View getView(final int position,View v,ViewGroup vg){
    	
    	ShareViewHolder holder = null;
    	if (v != null){
    		holder = (ShareViewHolder)v.getTag();
    	}else{
    		v = inflater.inflate(R.layout.share_list_item,null);
    		holder = new ShareViewHolder();
    		holder.content = (TextView)v.findViewById(R.id.content_view);
    		holder.shareCount = (TextView)v.findViewById(R.id.share_count_view);
    		holder.image = (ImageView)v.findViewById(R.id.img_view);
    		holder.shareButton = (TextView)v.findViewById(R.id.share_btn);
    		v.setTag(holder);
    	}
    	final GiftShareItem share = shares.get(position);

    	holder.content.setText(share.getContent());
    	// Concatenating with an empty string turns the numeric count into text, for example 12
    	// becomes "12".
    	holder.shareCount.setText(""+share.getShareCount());
    	
    	// For a failed item, the pending load on the recycled ImageView is cancelled so a late
    	// result for an earlier position cannot land here. The drawable is cleared so only the
    	// error background shows, and a retry tap is armed instead of reloading on every scroll.
    	if (share.getStatus() == 2){
    		holder.image.setBackgroundResource(R.drawable.weibo_pic_load_error_bg);
    		ImageLoader.getInstance().cancelDisplayTask(holder.image);
    		holder.image.setImageDrawable(null);
    		holder.image.setOnClickListener(new RetryClickListener(new ImageLoadListener(this, position, holder.image, share.getImageUrl()), holder.image, share.getImageUrl(), position));
    	}else{
    		// Every other status, including 1, starts a load on each bind.
    		loadImage(holder.image,share.getImageUrl(),position);
    	}
    	
    	holder.shareButton.setOnClickListener(new ShareClickListener(this,position));

       	return v;
    }
    
    /**
     * Each call creates a new ImageLoadListener, which ties the result to this position, view and
     * URL.
     */
    final void loadImage(ImageView view ,String url,final int position) {

		ImageLoader.getInstance().displayImage(url, view,displayOptions,new ImageLoadListener(this,position,view,url));
    }
	
	  /**
	   * Scales the bitmap to fit a box one third of the screen width wide and 250 tall. For
	   * example, on a 1080-pixel-wide screen the target is 360 by 250. Returns true once the image
	   * is set, or false if scaling or setting throws, after printing the stack trace.
	   */
	  protected boolean setScaledBitmap(Bitmap bitmap, ImageView imageView)
      {
		
		BitmapFactory.Options opt = null;
        try {
        	opt = new BitmapFactory.Options();
    		opt.inSampleSize = 2;
    		
    		imageView.setImageBitmap(ImageScaler.scaleBitmap(bitmap,
    				ScreenUtil.getScreenWidth(context) / 3, 250, ImageScaler.ScaleType.FIT));
   
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    
    
    /**
     * Cached child views of one row, stored in its tag by getView.
     */
    static class ShareViewHolder{
    	TextView content ;
    	TextView shareCount;
    	ImageView image;
    	TextView shareButton;
    }
    
 }
