/*
 * Lists point records with a time, a name and an amount, marking each one as gained or spent by
 * its sign. Negative scores show the low_logo icon and the absolute value; all others show
 * add_logo and the value as it is.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.ScoreRecord;
import com.ixdera.share.activity.R;

import java.util.List;

public class UserPointAdapter extends BaseAdapter {
	private Context context;
	private List<ScoreRecord> items;
	private LayoutInflater inflater;

	public UserPointAdapter(Context context, List<ScoreRecord> items) {
		this.context = context;
		this.items = items;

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
		ViewHolder holder = null;
		// A reused row already holds its ViewHolder as its tag; only new rows are inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.user_point_list_item, null);
			holder = new ViewHolder();

			holder.timeView = (TextView) convertView
					.findViewById(R.id.time_view);
			holder.giftNameView = (TextView) convertView
					.findViewById(R.id.gift_name_view);

			holder.scoreView = (TextView) convertView
					.findViewById(R.id.score_view);
			holder.optIcon = (ImageView)convertView.findViewById(R.id.opt_icon);
			convertView.setTag(holder);
		}

		ScoreRecord item = (ScoreRecord) this.items.get(position);

		// Time and name are set on every bind so a recycled row always shows this record's values.
		holder.timeView.setText(item.getTime());
		holder.giftNameView.setText(item.getGiftName());
		
		// A score of 0 falls into the add branch.
		if (item.getScore() < 0){
			holder.optIcon.setBackgroundResource(R.drawable.low_logo);
			// Negating turns a score of -15 into the text 15, leaving the icon to carry the sign.
			holder.scoreView.setText(0 - item.getScore()+"");
		} else {
			holder.optIcon.setBackgroundResource(R.drawable.add_logo);
			holder.scoreView.setText(item.getScore()+"");
		}
		
		return convertView;
	}

	static class ViewHolder {
		ImageView optIcon;
		TextView timeView;
		TextView giftNameView;
		TextView scoreView;
	}
}
