/*
 * Lists invite records, each row showing a mobile number, a nickname, a count with a fixed suffix
 * and an avatar loaded by URL. Rows are recycled through a ViewHolder kept as the view's tag, and
 * every bind rewrites all four views, so a reused row never keeps text from an earlier record.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.InviteItem;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {
    private List<InviteItem> items;
    private LayoutInflater inflater;

    /**
     * The context is used only to get the inflater and is not kept.
     */
    public InviteRecordAdapter(Context context, List<InviteItem> items) {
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
        ViewHolder holder;
        // A non-null convertView was inflated here earlier and already holds its ViewHolder tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.invite_record_list_item,
                    null);
            holder = new ViewHolder();
            holder.mobileView = (TextView) convertView
                    .findViewById(R.id.mobile_view);
            holder.createTimeView = (TextView) convertView
                    .findViewById(R.id.createtime_view);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.user_pic_view);
            holder.nickNameView = (TextView) convertView
                    .findViewById(R.id.nike_name_view);

            convertView.setTag(holder);
        }

        InviteItem item = (InviteItem) this.items.get(position);
        holder.mobileView.setText(item.getMobile());
        holder.nickNameView.setText(item.getNickName());
        // createTimeView shows the item's count, not a time; for a count of 3 the text is the
        // number 3, a space and the fixed suffix.
        holder.createTimeView.setText(item.getCount() + " 成功邀请");

        // Loads through the shared ImageLoader instance with options built from friend_default,
        // and a recycled avatar view gets the new URL on each bind.
        ImageLoader.getInstance().displayImage(item.getAvatarUrl(),
                holder.avatarView, ImageOptions.defaultOptions(R.drawable.friend_default));
        return convertView;
    }

    static class ViewHolder {
        TextView mobileView;
        TextView createTimeView;
        TextView nickNameView;
        ImageView avatarView;
    }

}
