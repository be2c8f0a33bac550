/*
 * Binds a list of AppInfo to rows inflated from app_act_item, each showing an icon, a name and a
 * score label, and gives each row's button its own AppClickListener. Rows are recycled through the
 * AppViewHolder kept in the view tag, so findViewById runs only when a row is first inflated. The
 * list is kept by reference, so changes made by the caller show up only after the adapter is
 * notified.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.model.AppInfo;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter{
	
	private List<AppInfo> apps = null;
	/**
	 * Package-private so AppClickListener can start activities and services through it.
	 */
	Context context = null;
    private LayoutInflater inflater = null;

    
    public AppListAdapter(Context context,List<AppInfo> data){
    	this.apps = data;
    	this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
    	return apps.size();
    }

    public Object getItem(int position){
    	return apps.get(position);
    }

    public long getItemId(int position){
    	// The position doubles as the id, so ids shift whenever the list is reordered.
    	return position;
    }
    
    public View getView(final int position,View v,ViewGroup vg){
    	
    	AppViewHolder holder = null;
    	if (v != null){
    		// A recycled view always comes from the else branch below, so its tag always holds an
    		// AppViewHolder.
    		holder = (AppViewHolder)v.getTag();
    	}else{
    		v = inflater.inflate(R.layout.app_act_item,null);
    		holder = new AppViewHolder();
    		holder.name = (TextView)v.findViewById(R.id.name_view);
			holder.score = (TextView)v.findViewById(R.id.score_view);
			holder.icon = (ImageView)v.findViewById(R.id.icon_view);
			holder.button = (LinearLayout)v.findViewById(R.id.btn_view);
    		v.setTag(holder);
    	}
    	final AppInfo app = apps.get(position);

    	// The icon loads asynchronously into this ImageView, with icon_default passed as the
    	// option drawable.
    	ImageLoader.getInstance().displayImage(app.getIconUrl(), holder.icon,ImageOptions.defaultOptions(R.drawable.icon_default));

    	holder.name.setText(app.getName());
    	holder.score.setText("激活可得"+app.getScore());
       	// A new listener is set on every bind and replaces the one from the view's earlier
       	// position, so a recycled button opens the app now shown in that row.
       	bindClick(holder.button,app, position);
       	return v;
    }
    
    
    static class AppViewHolder{
    	TextView name ;
    	TextView score;
    	ImageView icon;
    	LinearLayout button;
    }
    
    /**
     * The position argument is accepted but not used; the listener only needs the adapter and the
     * AppInfo.
     */
    private void bindClick(View v,final AppInfo ainfo,int position){
    	v.setOnClickListener(new AppClickListener(this,ainfo));
    }

    
 }
