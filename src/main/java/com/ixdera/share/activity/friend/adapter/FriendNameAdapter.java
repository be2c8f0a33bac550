/*
 * Lists friends as rows, each with an avatar shown through ImageLoader and the friend's mobile
 * number as the text. A row is inflated only when no recycled view is given. Its two child views
 * are cached in a holder stored as the view tag, so recycled rows skip findViewById.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.FriendInfo;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能描述: 好友列表的adapter
 * <p>
 *         显示好友头像和手机号的列表adapter
 * </p>
 */
public class FriendNameAdapter extends BaseAdapter {

    private LayoutInflater      inflater;
    /**
     * The list is kept by reference, so count and rows reflect its current contents each time the
     * list view asks again.
     */
    private List<FriendInfo> friends;

    public FriendNameAdapter(Context context,
                             List<FriendInfo> friends){
        this.friends    =   friends;
        this.inflater   =   LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return this.friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameViewHolder              holder  =   null;
        if(convertView!=null){
            holder  =   (NameViewHolder) convertView.getTag();
        }else{
            convertView				=	inflater.inflate(R.layout.friends_list_item,null);
            holder					=	new NameViewHolder();
            // 缓存头像
            holder.avatar			=	(ImageView) convertView.findViewById(R.id.friend_icon);
            // 缓存名称
            holder.nameView			=	(TextView) convertView.findViewById(R.id.name_view);

            // 这个很重要,对于listview的滚动加载提高效率
            convertView.setTag(holder);
        }

        // The row's nameView is filled with getMobile, not a name. The avatar request passes
        // ImageOptions built with user_default.
        FriendInfo friend   =   this.friends.get(position);

        // 图像
        ImageLoader.getInstance()
                .displayImage(friend.getIconUrl(),
                        holder.avatar,
                        ImageOptions.defaultOptions(R.drawable.user_default));

        // 手机号
        holder.nameView.setText(friend.getMobile());
        return convertView;
    }


    /**
     * 功能描述：缓存控件(静态类)
     */
    static class NameViewHolder {
        /**
         * nameView holds the mobile text, and avatar receives the friend's icon.
         */
        TextView nameView;
        ImageView avatar;
    }


}
