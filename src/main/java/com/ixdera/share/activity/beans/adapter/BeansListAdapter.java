/*
 * Binds BeanTaskBean tasks to beans_list_item rows: title, description, an asynchronously loaded
 * type icon, a "new" badge, and either an earn icon or a round progress bar. A rotating counter
 * gives each newly inflated row one of five left backgrounds. Because the counter advances only
 * when a row is inflated, a recycled row keeps the background it got when it was created, whatever
 * its current position. Task id 9999 is the only case that shows the progress bar.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.BeanTaskBean;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.ixdera.share.view.RoundProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 得豆列表
 */
public class BeansListAdapter extends BaseAdapter{

	private List<BeanTaskBean> beans = null;
	private Context context = null;
    private LayoutInflater inflater = null;
    
    // 记录每个item的背景
    private int bgIndex = 1;
    
    public BeansListAdapter(Context context,List<BeanTaskBean> beans){
    	this.context = context;
    	this.beans = beans;
        inflater = LayoutInflater.from(context);
    }
    
    public int getCount() {
    	return beans.size();
    }

    public Object getItem(int position){
    	return beans.get(position);
    }

    public long getItemId(int position){
    	return position;
    }
    
    public View getView(int position,View v,ViewGroup vg){
    	BeansViewHolder holder = null;
    	if (v != null){
    		holder = (BeansViewHolder)v.getTag();	
    	}else{
    		v = inflater.inflate(R.layout.beans_list_item, null);
    		holder = new BeansViewHolder();
    		holder.leftIcon = (ImageView)v.findViewById(R.id.left_view);
    		holder.newIcon = (ImageView)v.findViewById(R.id.new_view);
    		holder.typeIcon = (ImageView)v.findViewById(R.id.signin_get_beans_icon_id);
    		holder.title = (TextView)v.findViewById(R.id.title_view);
    		holder.desc = (TextView)v.findViewById(R.id.desc_view);
    		holder.makeBeanIcon = (ImageView)v.findViewById(R.id.make_bean);
    		holder.progress = (RoundProgressBar)v.findViewById(R.id.task_progress);
    		
	   		// Trace: the first inflation uses 1 and then increments to 2. At 5 the value is reset
	   		// to 0 and then incremented to 1, so the sixth inflated row starts the cycle again
	   		// with background 1. The default branch is never reached, because the value never
	   		// leaves 1 to 5.
	   		switch (bgIndex) {
	   		case 1:
					holder.leftIcon.setBackgroundResource(R.drawable.beans_item_left_1);
					break;
	   		case 2:
	   			holder.leftIcon.setBackgroundResource(R.drawable.beans_item_left_2);
	   			break;
	   		case 3:
	   			holder.leftIcon.setBackgroundResource(R.drawable.beans_item_left_3);
	   			break;
	   		case 4:
	   			holder.leftIcon.setBackgroundResource(R.drawable.beans_item_left_4);
	   			break;
	   		case 5:
	   			holder.leftIcon.setBackgroundResource(R.drawable.beans_item_left_5);
	   			bgIndex = 0;
	   			break;
	   		default:
	   			break;
	   		}
	   		
	   		bgIndex += 1;
	   		
    		v.setTag(holder);
    	}
    	
    	final BeanTaskBean task = beans.get(position);
    	
    	// The badge is only switched to visible here, for a flag of 1; this method never hides it.
    	if (task.getNewFlag() == 1){
    		holder.newIcon.setVisibility(View.VISIBLE);
    	}
    	
    	// 任务列表类型标题图标
		ImageLoader.getInstance().displayImage(task.getIconUrl(), holder.typeIcon,ImageOptions.defaultOptions(R.drawable.circle_default));

    	holder.title.setText(task.getTitle());
    	holder.desc.setText(task.getDesc());
    	
    	// Both branches set both views, so a row always shows exactly one of the earn icon and the
    	// progress bar.
    	if(task.getId() == 9999){// 显示任务进度
    		holder.makeBeanIcon.setVisibility(View.GONE);
    		holder.progress.setVisibility(View.VISIBLE);
    		holder.progress.setProgress(task.getProgress());
    	}else{
        	holder.makeBeanIcon.setVisibility(View.VISIBLE);
        	holder.progress.setVisibility(View.GONE);
    	}
    	
       	return v;
    }
    
   static class BeansViewHolder{
    	ImageView leftIcon ;//左侧越豆背景
    	ImageView newIcon ; //今日新版标志
    	ImageView typeIcon; //任务图标
    	TextView title;
    	TextView desc;
    	ImageView makeBeanIcon; //赚越豆图标
    	RoundProgressBar progress;
    }
}
