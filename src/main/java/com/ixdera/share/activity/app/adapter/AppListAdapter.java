/*
 * Renders each AppInfo in the given list as one row: icon, name, badge, score, download count,
 * size, and an optional short message. Rows are recycled, with a ViewHolder kept in each row's tag
 * to cache its child views.
 */
package com.ixdera.share.activity.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.model.AppInfo;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.MiscUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private List<AppInfo> apps;
	private LayoutInflater inflater;

	/**
	 * Keeps the caller's list itself, so rows added to or removed from it appear after
	 * notifyDataSetChanged.
	 */
	public AppListAdapter(final Context context, final List<AppInfo> apps,
			int appType, int tabIndex) {
		this.apps = apps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int i) {
		return apps.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder vh = null;
		// A recycled row already carries its holder, so the lookups by id run once per inflated
		// row.
		if (view != null) {
			vh = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.app_list_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) view.findViewById(R.id.order_beans_title_id);
			vh.downloadCount = (TextView) view
					.findViewById(R.id.download_count_id);
			vh.size = (TextView) view.findViewById(R.id.app_size_id);
			vh.icon = (ImageView) view.findViewById(R.id.icon_view);
			vh.itemView = (LinearLayout) view.findViewById(R.id.item_view);
			vh.bottomView = (LinearLayout) view.findViewById(R.id.app_item_bottom);
			vh.shortMsg = (TextView) view.findViewById(R.id.short_msg_view);
			vh.score = (TextView) view.findViewById(R.id.total_score_view);
			vh.govIcon = (ImageView) view.findViewById(R.id.gov_icon);

			view.setTag(vh);
		}

		AppInfo appInfo = apps.get(i);
		ImageLoader.getInstance().displayImage(appInfo.getIconUrl(), vh.icon,
				ImageOptions.plainOptions(R.drawable.icon_default));
		vh.name.setText(appInfo.getName());

		// The badge is set or cleared on every bind, so a recycled row never keeps the badge of
		// the app it showed before.
		int govRom = appInfo.getGovFlag();
		if (govRom == 1) {
			vh.govIcon.setBackgroundResource(R.drawable.gov);
		} else {
			vh.govIcon.setBackgroundResource(0);
		}

		// Concatenation turns the score into text before it is set.
		vh.score.setText(appInfo.getTotalScore() + "");
		vh.downloadCount.setText(MiscUtils.formatDownloadCount(appInfo
				.getDownloadCount()));
		// The formatted size gets an "M" suffix; for example, a formatted 12.5 displays as
		// "12.5M".
		vh.size.setText(MiscUtils.formatMegabytes(appInfo.getSize())
				+ "M");
		
		String shortMsg = appInfo.getShortMsg();
		// A null or empty short message hides the whole bottom row; both branches set visibility
		// because rows are reused.
		if(!TextUtils.isEmpty(shortMsg)) {
			vh.shortMsg.setText(shortMsg);
			vh.bottomView.setVisibility(View.VISIBLE);
		} else {
			vh.bottomView.setVisibility(View.GONE);
		}

		return view;
	}

	static class ViewHolder {
		TextView name;
		TextView downloadCount;
		TextView size;
		ImageView icon;
		TextView shortMsg;
		TextView score;
		ImageView govIcon;

		LinearLayout itemView;
		LinearLayout bottomView;
	}
}
