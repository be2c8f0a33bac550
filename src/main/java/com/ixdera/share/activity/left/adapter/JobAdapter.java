/*
 * Shows a single-choice list of jobs whose names and ids come from two parallel resource arrays,
 * with an icon for each position from AppConfig and a radio button marking the chosen row.
 * setSelectedId takes a 1-based position. The selected row's id, name and icon reach the getters
 * only when getView draws that row, so until then getSelectedId returns the position.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdera.config.AppConfig;
import com.ixdera.share.activity.R;

public class JobAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * getView reads ids at the same index as names, so jobIds needs at least as many entries as
	 * jobNames, which alone sets getCount.
	 */
	private String[] names;
	private int[] ids;

	private String selectedName;

	public int getSelectedId() {
		return selectedId;
	}

	/**
	 * Sets both fields to the same 1-based position, for example 3 for the third job; getView
	 * later replaces selectedId with ids[2].
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
		this.selectedPosition = selectedId;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public int getSelectedIcon() {
		return selectedIcon;
	}

	private int selectedId;
	private int selectedPosition;
	private int selectedIcon;

	public JobAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		names = context.getResources().getStringArray(R.array.jobNames);
		ids = context.getResources().getIntArray(R.array.jobIds);
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.job_list_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.job_icon_view);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.job_name_view);

			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.job_radio_btn);

			convertView.setTag(holder);
		}

		// A 0 entry in iconResIds falls back to the default drawable, and the array is indexed by
		// every list position, so it must cover all jobs.
		if (AppConfig.IconConfig.iconResIds[position] != 0) {
			holder.iconView
					.setBackgroundResource(AppConfig.IconConfig.iconResIds[position]);
		} else {
			holder.iconView.setBackgroundResource(R.drawable.job_default_icon);
		}

		holder.nameView.setText(names[position]);
		// selectedId holds a 1-based position until the row is drawn, then the job id;
		// selectedPosition keeps the 1-based position
		if (selectedPosition == (position + 1)) {
			holder.radioButton.setChecked(true);

			selectedId = ids[position];
			selectedName = names[position];
			selectedIcon = AppConfig.IconConfig.iconResIds[position];
		} else {
			holder.radioButton.setChecked(false);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView nameView;
		RadioButton radioButton;
	}
}
