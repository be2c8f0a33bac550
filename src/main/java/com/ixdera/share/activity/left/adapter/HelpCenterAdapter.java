/*
 * Shows help entries with a title and text in each row, and opens a picture screen for an entry
 * when its look icon is tapped. While binding, the row's position is stored as the look icon's
 * view id. PicClickListener reads that id back to find the BannerItem whose pictures it should
 * show, so items and context are package-visible for it.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.BannerItem;
import com.ixdera.share.activity.R;

import java.util.List;

public class HelpCenterAdapter extends BaseAdapter {
    /**
     * Read directly by PicClickListener, which indexes it by the clicked view's id.
     */
    List<BannerItem> items;
    Context context;
    private LayoutInflater inflater;

    public HelpCenterAdapter(Context context, List<BannerItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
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

        // Reused rows keep their ViewHolder as their tag; only new rows are inflated and looked
        // up.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater
                    .inflate(R.layout.help_center_list_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.help_title_view);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.help_text_view);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.help_img_view);
            holder.lookView = (ImageView) convertView
                    .findViewById(R.id.look_help_img);

            convertView.setTag(holder);
        }

        BannerItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.textView.setText(item.getText());
        // Replaces the icon's layout id with the position, for example 2 for the third row, so the
        // click handler can map the view back to its item.
        holder.lookView.setId(position);
        holder.lookView.setOnClickListener(new PicClickListener(this));

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView textView;
        ImageView imageView;
        ImageView lookView;
    }
}
