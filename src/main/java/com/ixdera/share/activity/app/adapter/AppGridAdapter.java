/*
 * Shows recommended items in a grid. The first three cells show an icon loaded through
 * ImageLoader, and the later cells show only a coloured name. It uses the view-holder pattern: a
 * recycled cell's child views come from its tag.
 */
package com.ixdera.share.activity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.RecommendItem;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Colour resource ids of the text-only cells. Only indexes 0 to 2 are ever reached, because
	 * the index used is pos % 3.
	 */
	private int[] itemColorIds = { R.color.app_grid_name_color1, R.color.app_grid_name_color2,
			R.color.app_grid_name_color3, R.color.app_grid_name_color4 };

	private List<RecommendItem> apps;

	public AppGridAdapter(Context context, List<RecommendItem> apps) {
		this.context = context;
		this.apps = apps;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int arg0) {
		return apps.get(arg0);
	}

	public long getItemId(int arg0) {
		// The id is just the position.
		return arg0;
	}

	public View getView(int pos, View view, ViewGroup arg2) {
		// A null or empty list makes getView return null rather than a view.
		if (apps == null || apps.size() == 0) {
			return null;
		}

		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.app_grid_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.itemImage);
			holder.name = (TextView) view.findViewById(R.id.appNameView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		RecommendItem app = apps.get(pos);
		if (app != null) {
			holder.name.setText(app.getName());
			// Positions 0 to 2 show the icon; from then on, pos % 3 picks the colour, so pos 4
			// gets colour2, pos 5 gets colour3 and pos 6 gets colour1.
			if (pos == 0 || pos == 1 || pos == 2) {
				holder.icon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(app.getIconUrl(), holder.icon,
						ImageOptions.defaultOptions(R.drawable.icon_default));
			} else {
				holder.name
						.setTextColor(context.getResources().getColor(
								itemColorIds[(pos % 3)]));
				holder.icon.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private class ViewHolder {
		private TextView name;
		private ImageView icon;

		private ViewHolder() {
		}
	}
}
