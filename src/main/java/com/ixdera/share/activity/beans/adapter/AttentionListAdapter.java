/*
 * Shows AttentionItem rows from attention_list_item: a platform logo chosen by item type, a status
 * label chosen by status code, an icon loaded asynchronously, the name and a bean-reward line.
 * Unlike the other adapters, it inflates the view first and then creates the holder whenever the
 * view's tag is null. No click listeners are set here.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api.model.AttentionItem;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AttentionListAdapter extends BaseAdapter{

	private List<AttentionItem> items = null;
	private Context context = null;
    private LayoutInflater inflater = null;
    
    public AttentionListAdapter(Context c,List<AttentionItem> itemList){
    	this.context = c;
    	this.items = itemList;
        inflater = LayoutInflater.from(this.context);
    }
    
    public int getCount() {
    	return items.size();
    }

    public Object getItem(int position){
    	return items.get(position);
    }

    public long getItemId(int position){
    	return position;
    }
    
    public View getView(int position,View v,ViewGroup vg){
    	if (v == null){
    		v = inflater.inflate(R.layout.attention_list_item, null);
    	}
    	AttentionItem item = items.get(position);
  		// The holder is looked up after inflation, so both fresh views and recycled views without
  		// a tag get a holder before binding.
  		AttentionViewHolder holder = (AttentionViewHolder)v.getTag();
  		if (holder == null){
  			holder = new AttentionViewHolder();
  			holder.icon = (ImageView)v.findViewById(R.id.attention_img_view);
  			holder.statusText = (TextView)v.findViewById(R.id.attention_view);
  			holder.name = (TextView)v.findViewById(R.id.name_view);
  			holder.desc = (TextView)v.findViewById(R.id.desc_view);
  			holder.logo = (ImageView)v.findViewById(R.id.logo_view);
  			holder.layout = (RelativeLayout)v.findViewById(R.id.item_layout);
  			v.setTag(holder);
  		}

  		// Type 1 selects sns_weixin; every other type value falls through to sns_yixin.
  		if (item.getType() == 1){
  			holder.logo.setBackgroundResource(R.drawable.sns_weixin);
  		}else{
  			holder.logo.setBackgroundResource(R.drawable.sns_yixin);
  		}
		int status = item.getStatus();
		// Only statuses 0, 1 and 2 set text. Any other value leaves whatever label the recycled
		// view showed before.
		if (status == 0){
			holder.statusText.setText("未绑定");
		}else if(status == 1){
			holder.statusText.setText("领豆");
		}else if(status == 2){
			holder.statusText.setText("已绑定");
		}

		ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.icon,ImageOptions.defaultOptions(R.drawable.icon_default));	

    	holder.name.setText(item.getName());
    	// For example, getBeans() of 30 gives "绑定可得30豆".
    	holder.desc.setText("绑定可得" + item.getBeans() + "豆");
       	return v;
    }
    
   static class AttentionViewHolder{
    	TextView name ;
    	TextView desc;
    	ImageView icon;
    	ImageView logo;
    	TextView statusText;
    	RelativeLayout layout;
    }

	
}
