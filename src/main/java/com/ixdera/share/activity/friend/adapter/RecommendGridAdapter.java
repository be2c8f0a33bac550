/*
 * Fills a grid of recommended users, each with avatar, name and an action button. The button's id
 * is set to the row position and a RecommendClickListener is attached to it. A tap therefore
 * reaches onButtonClick on the RecommendButtonListener given to the constructor, with that
 * position. That listener decides what the tap does.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.FriendInfo;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能描述: 推荐GridView的适配器
 * <p>
 *          主要页面推荐页面GridView适配器
 * </p>
 */
public class RecommendGridAdapter extends BaseAdapter{

    // 数据对象
    private List<FriendInfo> friends;

    // Inflater
    private LayoutInflater inflater;

    /**
     * Receives action-button taps. It is package-visible so that RecommendClickListener can reach
     * it.
     */
    RecommendButtonListener     circleAdapter;

    /**
     * Callback for the action button, where pos is the index in friends of the tapped item.
     */
    public interface RecommendButtonListener{
        void onButtonClick(int pos);
    }


    public RecommendGridAdapter(Context context,
                                List<FriendInfo> friends,
                                RecommendButtonListener circleAdapter){
        this.friends = friends;
        this.circleAdapter  =   circleAdapter;
        this.inflater = LayoutInflater.from(context);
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
        RecommendViewHolder holder   =   null;
        if(convertView!=null){
            holder  =   (RecommendViewHolder) convertView.getTag();
        }else{
            convertView	=	inflater.inflate(R.layout.recommend_gridview_item,null);
            holder				=	new RecommendViewHolder();
            // 缓存头像
            holder.avatar			=	(ImageView) convertView.findViewById(R.id.icon_view);

            // 缓存名称
            holder.nameView			=	(TextView) convertView.findViewById(R.id.name_view);

            // 缓存加好友按钮
            holder.actionButton		=	(Button) convertView.findViewById(R.id.btn_view);

            // 这个很重要,对于listview的滚动加载提高效率
            convertView.setTag(holder);
        }

        FriendInfo f	=	this.friends.get(position);

        // 图像
        ImageLoader.getInstance()
                .displayImage(f.getIconUrl(),
                        holder.avatar,
                        ImageOptions.defaultOptions(R.drawable.user_default));

        // 昵称
        holder.nameView.setText(f.getName());
        // The id doubles as the row index, and a recycled button gets its new position on each
        // bind.
        holder.actionButton.setId(position);
        // A new listener object is made on every bind. It holds only this adapter, and the
        // position is read from the view id at click time.
        holder.actionButton.setOnClickListener(new RecommendClickListener(this));

        return convertView;
    }

    /**
     *
     * 功能描述：缓存控件(静态类)
     */
    static class RecommendViewHolder {

        //用户头像
        ImageView avatar;
        //用户昵称
        TextView nameView;
        //查询还是加好友
        Button actionButton;
    }
}
