/*
 * Binds AwardItems to reusable rows with a name, description, icon and checkbox, showing the
 * checkbox only for items of category 2. Each row's checked state comes from the item's selected
 * flag. Each bind attaches a fresh ItemCheckListener for that position, which writes user changes
 * back to the item, calls the SelectionListener and redraws the list. The list passed in is kept
 * as the same reference, so changes the owner makes to it show on the next redraw.
 */
package com.ixdera.share.activity.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.AwardItem;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter of the "more" play money list with selectable items.
 */
public class MorePlayMoneyAdapter extends BaseAdapter {

    private Context context;
    List<AwardItem> items;
    private LayoutInflater inflater;

    /**
     * Called after any checkbox change, by which time the item's flag is already updated.
     */
    SelectionListener listener;

    public MorePlayMoneyAdapter(Context context, List<AwardItem> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its holder as its tag, so findViewById runs only when a row is
        // first inflated.
        MoreHolder holder;
        if (convertView != null) {
            holder = (MoreHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_play_money_more_item, null);
            holder = new MoreHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.descView = (TextView) convertView.findViewById(R.id.desc_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_all);
            convertView.setTag(holder);
        }
        AwardItem item = items.get(position);
        // Only items of category 2 can be selected
        if (item.getCategory() == 2) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the checkbox from the layout, but its checked state is still set below,
            // so a recycled row never keeps another item's state.
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.getName());
        holder.descView.setText(item.getDescription());
        ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.iconView, ImageOptions.plainOptions(R.drawable.icon_default));
        // ItemCheckListener calls notifyDataSetChanged. If the stale listener were left attached,
        // setChecked on a recycled checkbox would mark the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (item.isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The previous listener, which still holds the old position, is removed before setting checked above;
        // the new listener is attached only after that.
        holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, position));
        return convertView;
    }

    static class MoreHolder {
        TextView nameView;
        TextView descView;
        ImageView iconView;
        CheckBox checkBox;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
