/*
 * Lists the user's favorite items with an icon, a title and a delete button, and deletes one
 * through a server request after the user confirms. A tap on a row's delete icon stores that row
 * in selectedPosition and shows a dialog with this adapter as listener. onConfirm then sends
 * FavoriteDelete for the item's id, and onSuccess removes the same index from the list and
 * refreshes. selectedPosition is the only link between these steps, and the list passed in is
 * changed in place.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.FavoriteItem;
import com.ixdera.share.activity.R;
import com.ixdera.share.view.ExitConfirmDialog.ExitConfirmListener;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseAdapter implements ResponseListener,
        ExitConfirmListener {
    private List<FavoriteItem> items;
    Context context;
    private LayoutInflater inflater;
    /**
     * Index of the row whose delete icon was last tapped; it is package-visible so
     * DeleteClickListener can set it.
     */
    int selectedPosition;
    /**
     * Kept so pull-to-refresh can be switched off once the last item is removed.
     */
    private PullToRefreshListView listView;

    public FavoriteAdapter(Context context, List<FavoriteItem> items,
            PullToRefreshListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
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

    /**
     * Holds the item most recently bound by getView and is overwritten on every call.
     */
    FavoriteItem currentItem = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder as its tag, so the lookups below run only
        // for newly inflated rows.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.collect_list_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.gift_img_view);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.title_view);
            holder.deleteView = (ImageView) convertView
                    .findViewById(R.id.del_view);

            convertView.setTag(holder);
        }

        currentItem = items.get(position);
        // 为图片设置资源
        String imgUrl = currentItem.getIconUrl();
        ImageLoader.getInstance().displayImage(imgUrl, holder.iconView, ImageOptions.defaultOptions(R.drawable.icon_default));
        // 为文本标题设置值
        holder.titleView.setText(currentItem.getTitle());
        // A new listener is set on every bind because a recycled delete icon would otherwise keep
        // the position of the row it showed before.
        holder.deleteView.setOnClickListener(new DeleteClickListener(this,
                position));
        return convertView;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView deleteView;
    }

    /**
     * Sends FavoriteDelete with the item's id. The result comes back to this adapter through
     * onSuccess or onFailure.
     */
    private void deleteFavorite(int favoriteId) {
        SimpleResultCallback simpleResultCallback = new SimpleResultCallback(
                context, 13, this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("favoriteId", favoriteId);
        simpleResultCallback.post("FavoriteDelete",
                R.string.in_del_message, params);
    }

    @Override
    public void onSuccess(int resultType, AdResult result) {
        // Removes by the stored index, not by id: with three items and selectedPosition 1, the
        // middle item goes and the former index 2 becomes index 1.
        items.remove(selectedPosition);

        if (items.size() == 0) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Needed so the ListView redraws with the shorter list and the rows' positions are bound
        // again.
        this.notifyDataSetChanged();

        ToastUtils2.showShort(context, "成功删除");
    }

    @Override
    public void onFailure(int errorType, int httpStatus, String message) {
        ToastUtils2.showShort(context, "删除失败，请重试");
    }

    @Override
    public void onConfirm(int flag) {
        // Only flag 0, the value DeleteClickListener passes to the dialog, starts a delete.
        if (flag == 0) {
            deleteFavorite(items.get(selectedPosition).getId());
        }
    }

    @Override
    public void onCancel(int flag) {

    }

}
