/*
 * Binds AwardRecords to rows in one of two layouts, chosen once for the whole list by the viewType
 * given to the constructor. Type 1 uses the friend layout with description, time and mobile. Every
 * other value uses the full layout, which adds a name and an icon loaded through ImageLoader.
 * Because getItemViewType returns the same value for every position, all rows share one holder
 * class, and recycled rows always match it. In both layouts a status of 1 shows the choose mark.
 */
package com.ixdera.share.activity.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.AwardRecord;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter of the play money records; view type 1 shows friend records, any other type the full records.
 */
public class RecordAdapter extends BaseAdapter {

    private Context context;
    private List<AwardRecord> items;
    private LayoutInflater inflater;
    /**
     * Fixed at construction. ListView expects view types from 0 to getViewTypeCount() - 1, so only
     * 0 and 1 fit here, and 0 selects the full layout.
     */
    private int viewType;

    public RecordAdapter(Context context, List<AwardRecord> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
        this.inflater = LayoutInflater.from(this.context);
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
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Two types are declared even though one instance only ever uses one, which keeps either
     * constructor value within the allowed range.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardRecord record = items.get(position);
        RecordHolder recordHolder = null;
        FriendRecordHolder friendRecordHolder = null;
        int type = getItemViewType(position);
        // A recycled convertView carries the holder set when it was inflated. Since the type never
        // changes within this adapter, the cast always matches.
        if (convertView != null) {
            switch (type) {
                case 1:
                    friendRecordHolder = (FriendRecordHolder) convertView.getTag();
                    break;
                default:
                    recordHolder = (RecordHolder) convertView.getTag();
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    friendRecordHolder = new FriendRecordHolder();
                    convertView = inflater.inflate(R.layout.adapter_play_money_friend_record_item, null);
                    friendRecordHolder.descView = (TextView) convertView.findViewById(R.id.desc_view);
                    friendRecordHolder.timeView = (TextView) convertView.findViewById(R.id.time_view);
                    friendRecordHolder.mobileView = (TextView) convertView.findViewById(R.id.mobile_view);
                    friendRecordHolder.chooseView = (ImageView) convertView.findViewById(R.id.choose_view);
                    convertView.setTag(friendRecordHolder);
                    break;
                // This branch serves 0 and any other value that is not 1, inflating the full
                // record layout.
                default:
                    recordHolder = new RecordHolder();
                    convertView = inflater.inflate(R.layout.adapter_play_money_record_item, null);
                    recordHolder.nameView = (TextView) convertView.findViewById(R.id.name_view);
                    recordHolder.descView = (TextView) convertView.findViewById(R.id.desc_view);
                    recordHolder.timeView = (TextView) convertView.findViewById(R.id.time_view);
                    recordHolder.mobileView = (TextView) convertView.findViewById(R.id.mobile_view);
                    recordHolder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
                    recordHolder.chooseView = (ImageView) convertView.findViewById(R.id.choose_view);
                    convertView.setTag(recordHolder);
                    break;
            }
        }

        switch (type) {
            case 1:
                friendRecordHolder.descView.setText(record.getDescription());
                friendRecordHolder.timeView.setText(record.getTime());
                friendRecordHolder.mobileView.setText(record.getMobile());
                // Example: status 1 makes the mark visible, while 0 or any other status makes it
                // INVISIBLE, which hides it but keeps its space in the layout. Setting visibility
                // on every bind also clears the state a recycled row had before.
                if (record.getStatus() == 1) {
                    friendRecordHolder.chooseView.setVisibility(View.VISIBLE);
                } else {
                    friendRecordHolder.chooseView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                recordHolder.nameView.setText(record.getName());
                recordHolder.descView.setText(record.getDescription());
                recordHolder.timeView.setText(record.getTime());
                recordHolder.mobileView.setText(record.getMobile());
                // The icon is loaded asynchronously into the recycled ImageView. The friend layout
                // has no icon, so no image is requested for type 1.
                ImageLoader.getInstance().displayImage(record.getIconUrl(), recordHolder.iconView, ImageOptions.plainOptions(R.drawable.icon_default));
                if (record.getStatus() == 1) {
                    recordHolder.chooseView.setVisibility(View.VISIBLE);
                } else {
                    recordHolder.chooseView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return convertView;
    }

    static class RecordHolder {
        TextView nameView;
        TextView descView;
        TextView timeView;
        TextView mobileView;
        ImageView iconView;
        ImageView chooseView;
    }

    static class FriendRecordHolder {
        TextView descView;
        TextView timeView;
        TextView mobileView;
        ImageView chooseView;
    }
}
