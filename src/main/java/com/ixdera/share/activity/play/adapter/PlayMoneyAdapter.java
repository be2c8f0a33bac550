/*
 * Shows a sectioned list of AwardItems. Title items render as header rows, and the rest render as
 * content rows with a name, a description, an icon and either a separator line or a spacing view.
 * Declaring two view types lets ListView pass getView only recycled rows of the same layout, so a
 * tag can be cast straight to the matching holder. Tapping a header starts the more page through
 * TitleClickListener, and tapping a content row starts the detail page through
 * ContentClickListener. Both listeners read the item back from items by position at click time.
 */
package com.ixdera.share.activity.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.model.AwardItem;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter of the play money list; view type 0 is a title row, view type 1 a content row.
 */
public class PlayMoneyAdapter extends BaseAdapter {

    /**
     * context and items are package-visible because TitleClickListener and ContentClickListener
     * use them to start activities and to look up the clicked item.
     */
    Context context;
    List<AwardItem> items;
    private LayoutInflater inflater;
    /**
     * Shared by getItemViewType and getView. It only holds the item most recently looked up, so
     * its value is meaningful just within a single call.
     */
    private AwardItem currentItem;

    public PlayMoneyAdapter(Context context, List<AwardItem> items) {
        this.context = context;
        this.items = items;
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
        // Besides returning the type, this overwrites currentItem. getView sets it to the same
        // item beforehand, so both point at one item there.
        currentItem = (AwardItem) getItem(position);
        return currentItem.isTitle() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = items.get(position);
        TitleHolder titleHolder = null;
        ContentHolder contentHolder = null;
        int type = getItemViewType(position);

        // The casts rely on ListView giving back only a convertView inflated for the same type,
        // which the two declared view types ensure.
        if (convertView != null) {
            switch (type) {
                case 0:
                    titleHolder = (TitleHolder) convertView.getTag();
                    break;
                case 1:
                    contentHolder = (ContentHolder) convertView.getTag();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    titleHolder = new TitleHolder();
                    convertView = inflater.inflate(R.layout.adapter_play_money_title_item, null);
                    titleHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
                    titleHolder.layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
                    convertView.setTag(titleHolder);
                    break;
                case 1:
                    contentHolder = new ContentHolder();
                    convertView = inflater.inflate(R.layout.adapter_play_money_content_item, null);
                    contentHolder.nameView = (TextView) convertView.findViewById(R.id.name_view);
                    contentHolder.descView = (TextView) convertView.findViewById(R.id.desc_view);
                    contentHolder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
                    contentHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    contentHolder.lineView = (ImageView) convertView.findViewById(R.id.line_view);
                    contentHolder.intervalView = (ImageView) convertView.findViewById(R.id.interval_view);
                    convertView.setTag(contentHolder);
                    break;
            }
        }

        switch (type) {
            case 0:
                titleHolder.titleView.setText(currentItem.getTitle());
                // A new listener is attached on every bind, so a recycled header opens the more
                // page for its current position.
                titleHolder.layout.setOnClickListener(new TitleClickListener(this, position));
                break;
            case 1:
                contentHolder.nameView.setText(currentItem.getName());
                contentHolder.descView.setText(currentItem.getDescription());
                ImageLoader.getInstance().displayImage(currentItem.getIconUrl(), contentHolder.iconView, ImageOptions.plainOptions(R.drawable.icon_default));
                // Example: an item with showLine true shows lineView and hides intervalView, while
                // false does the reverse. Exactly one of the two is visible after each bind,
                // whatever the recycled row showed before.
                if (currentItem.isShowLine()) {
                    contentHolder.lineView.setVisibility(View.VISIBLE);
                    contentHolder.intervalView.setVisibility(View.GONE);
                } else {
                    contentHolder.lineView.setVisibility(View.GONE);
                    contentHolder.intervalView.setVisibility(View.VISIBLE);
                }
                contentHolder.itemLayout.setOnClickListener(new ContentClickListener(this, position));
                break;
        }

        return convertView;
    }

    static class TitleHolder {
        TextView titleView;
        LinearLayout layout;
    }

    static class ContentHolder {
        TextView nameView;
        TextView descView;
        ImageView iconView;
        LinearLayout itemLayout;
        ImageView lineView;
        ImageView intervalView;
    }
}
