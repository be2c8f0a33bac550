/*
 * Shows search history strings one per row, in the order of the given list. Each inflated row
 * caches its single title view in a HistoryViewHolder stored as the view tag. getView sets that
 * view's text to the string at the row position.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.share.activity.R;

import java.util.List;

/**
 * 功能描述：查询历史记录 Adapter
 */
public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so changes to the caller's list appear the next time the list
     * view asks for count and rows.
     */
    private List<String> history;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context,List<String> history){
        this.history = history;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryViewHolder holder = null;

        // A non-null convertView was inflated by this adapter earlier, so it already carries a
        // holder tag.
        if(convertView != null){
            holder = (HistoryViewHolder) convertView.getTag();
        }else{
            convertView = inflater.inflate(R.layout.search_history_list_item, null);

            holder = new HistoryViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.history_item_title);

            convertView.setTag(holder);
        }

        holder.titleView.setText(history.get(position));

        return convertView;
    }

    /**
     * Keeps the title TextView so recycled rows skip findViewById.
     */
    static class HistoryViewHolder {
        TextView titleView;
    }
}
