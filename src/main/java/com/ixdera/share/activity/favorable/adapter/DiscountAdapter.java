/*
 * Binds each Agio in the list it shares with its owner to one row that shows the title, a bold
 * count, the like count and an image loaded asynchronously. The like count view carries the Agio
 * as its tag together with the owner's click listener, which is how taps reach the activity with
 * the right item. getItemId returns the position.
 */
package com.ixdera.share.activity.favorable.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.model.Agio;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscountAdapter extends BaseAdapter {

	private Context context;
	private List<Agio> items;
	private View.OnClickListener clickListener;
	private LayoutInflater inflater;
	/**
	 * Holds the row's child views and is stored in the row's tag.
	 */
	static class ViewHolder {
		TextView titleView;
		TextView countView;
		ImageView imageView;
		LinearLayout itemLayout;
		TextView priseView;
	}
	public DiscountAdapter(Context context, List<Agio> items, View.OnClickListener clickListener) {
		this.context = context;
		this.items = items;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is ignored, so the tag
		// read next is always null and the holder is built fresh.
		convertView = inflater.inflate(R.layout.discount_item_layout, null);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.countView = (TextView) convertView.findViewById(R.id.count_view);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_view);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.priseView = (TextView) convertView.findViewById(R.id.tv_prise);
			convertView.setTag(holder);
		}
		// The image height is a fifth of the value from ScreenUtil.getScreenWidth; for example,
		// 1080 gives 216 by integer division.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(context) / 5, 1.0F);
		layoutParams.gravity = Gravity.CENTER;
		holder.imageView.setLayoutParams(layoutParams);
		Agio agio = items.get(position);
		
		holder.titleView.setText(agio.getTitle());
		// Appending "" makes the counts strings; passing an int to setText would be read as a
		// string resource id.
		holder.countView.setText(agio.getCount() + "");
		holder.countView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.priseView.setText(agio.getPraiseCount() + "");
		// Tag and listener are set on every bind, so a click always reports the item currently
		// shown in this row.
		holder.priseView.setTag(agio);
		holder.priseView.setOnClickListener(clickListener);
		DisplayImageOptions options = ImageOptions.defaultOptions(
				R.drawable.youhui_default_bg);
		ImageLoader.getInstance().displayImage(agio.getImgPath(), holder.imageView,
				options);
		
		return convertView;
	}

}
