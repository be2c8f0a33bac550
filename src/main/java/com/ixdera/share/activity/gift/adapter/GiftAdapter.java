/*
 * Backs a grid of gifts. getView inflates or recycles a cell and caches its four child views in a
 * holder kept as the view's tag. It then fills the name, the points needed and the image, and
 * attaches listeners that open the gift draw screen for that item. Count and item come straight
 * from the list, and the position serves as the item id.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.model.GiftItem;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtil;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GiftItem> items;
    /**
     * Package-visible so the draw listeners in this package can start activities through it.
     */
    Context context;

    public GiftAdapter(Context context, List<GiftItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int i) { return items.get(i); }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (items == null || items.size() == 0) {
            return null;
        }

        GiftHolder holder;
        // A null view means there is no cell to reuse: a new one is inflated and its holder is
        // stored as the tag, so later reuse skips the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.gift_grid_item, null);
            holder = new GiftHolder();
            holder.icon = ((ImageView) view.findViewById(R.id.itemImage));
            holder.changePoints = ((TextView) view.findViewById(R.id.changePointView));
            holder.changeButton = ((TextView) view.findViewById(R.id.giftChangeBtn));
            holder.nameView = ((TextView) view.findViewById(R.id.giftNameView));
            view.setTag(holder);
        } else {
            holder = (GiftHolder) view.getTag();
        }

        GiftItem item = items.get(i);
        if (item != null) {
            holder.nameView.setText(item.getName());
            // Points are prefixed with "需"; for example, 500 points shows "需500".
            holder.changePoints.setText("需" + item.getPoints());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (((double) ScreenUtil.getScreenWidth(context)) / 2.9), ScreenUtil.getScreenWidth(context) / 9, 0.0f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            // The loader binds to the holder's icon, so a reused cell's image is replaced with
            // this item's image, using the default gift drawable in the options.
            ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, ImageOptions.defaultOptions(R.drawable.gift_defult_pic));
        }

        // Both listeners are replaced on every bind, so a reused cell opens the gift it now shows
        // rather than the one it held before.
        holder.icon.setOnClickListener(new GiftDrawImageListener(this, item));
        holder.changeButton.setOnClickListener(new GiftDrawButtonListener(this, item));

        return view;
    }

    /**
     * Caches a cell's child views so that rebinding does not search the view tree again.
     */
    private class GiftHolder {
        ImageView icon;
        TextView changePoints;
        TextView changeButton;
        TextView nameView;
    }
}
