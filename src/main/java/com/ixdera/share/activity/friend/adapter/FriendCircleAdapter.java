/*
 * Builds friend-circle rows showing avatar, name, score and a rank badge for the top three. The
 * adapter's mode decides, when a row is inflated, whether the give and ask buttons are hidden.
 * Each bind stores the row position as the ask button's id and the FriendInfo as the give button's
 * tag. The ask button goes to a shared AskForAddClickListener, which reads friends and context
 * through these package-visible fields. The give button goes to the listener passed in by the
 * caller.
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
import com.ixdera.share.activity.friend.FriendCircleActivity;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能描述: 好友圈适配器
 * <p>
 *           好友列表适配器，缓存convertView中的子视图以提高效率
 * </p>
 *
 */
public class FriendCircleAdapter extends BaseAdapter{

    /**
     * context and friends are package-visible so that AskForAddClickListener can read the list and
     * start activities with this context.
     */
    Context                     context;
    List<FriendInfo> friends;

    private LayoutInflater      inflater;
    private View.OnClickListener     clickListener;
    /**
     * Compared with FriendCircleActivity.modeOwn only when a row view is first inflated.
     */
    private int                 mode;

    public FriendCircleAdapter(Context context,
                               List<FriendInfo> friends,
                               int mode,
                               View.OnClickListener clickListener){
        this.context        =   context;
        this.friends        =   friends;
        this.mode           =   mode;
        this.clickListener  =   clickListener;
        this.inflater   = LayoutInflater.from(context);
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
        FriendCircleViewHolder holder   =   null;
        if(convertView!=null){
            holder  =   (FriendCircleViewHolder) convertView.getTag();
        }else{
            convertView	=	inflater.inflate(R.layout.friends_circle_list_item,null);
            holder				=	new FriendCircleViewHolder();

            // 缓存头像
            holder.avatar		=	(ImageView) convertView.findViewById(R.id.friend_icon);
            // 缓存排名view
            holder.rankView		=	(ImageView) convertView.findViewById(R.id.rank_view);

            // 缓存名称
            holder.nameView		=	(TextView) convertView.findViewById(R.id.name_view);
            // 缓存积分
            holder.scoreView	=	(TextView) convertView.findViewById(R.id.score_view);
            // 缓存送积分
            holder.giveView		=	(TextView) convertView.findViewById(R.id.give_view);

            // 缓存要积分view
            holder.askForView	=	(ImageView) convertView.findViewById(R.id.ask_for_view);

            // The buttons are hidden only at inflation. Nothing in getView sets them back to
            // visible, so recycled rows keep the state they were created with.
            if(mode==FriendCircleActivity.modeOwn){
                holder.askForView.setVisibility(View.GONE);
                holder.giveView.setVisibility(View.GONE);
            }

            // 这个很重要,对于listview的滚动加载提高效率
            convertView.setTag(holder);
        }

        FriendInfo friend	=	this.friends.get(position);

        // 图像
        ImageLoader.getInstance()
                .displayImage(friend.getIconUrl(),
                        holder.avatar,
                        ImageOptions.defaultOptions(R.drawable.user_default));

        // 显示前三名
        holder.rankView.setVisibility(View.VISIBLE);
        // Rank follows list position. Rows 0, 1 and 2 get badges 1, 2 and 3, and later rows hide
        // the badge. This is why the badge is made visible again just before this check, in case
        // the row is recycled.
        if(position==0){
            holder.rankView.setBackgroundResource(R.drawable.friend_rank_1);
        }else if(position==1){
            holder.rankView.setBackgroundResource(R.drawable.friend_rank_2);
        }else if(position==2){
            holder.rankView.setBackgroundResource(R.drawable.friend_rank_3);
        }else{
            holder.rankView.setVisibility(View.GONE);
        }

        // 好友名称
        holder.nameView.setText(friend.getName());
        // The score is shown as its decimal text, so 120 becomes "120".
        holder.scoreView.setText(new StringBuilder(String.valueOf(friend.getScore())).toString());

        // The button id is overwritten with the row position, and AskForAddClickListener reads it
        // back as the index into friends.
        holder.askForView.setId(position);

        // The give button's tag is the FriendInfo itself, so the outer clickListener can tell the
        // friend from the tag.
        holder.giveView.setTag(friend);
        holder.giveView.setOnClickListener(clickListener);
        holder.askForView.setOnClickListener(askClickListener);

        return convertView;
    }

    /**
     * One listener instance is shared by every row. It is created as a field initializer, so it
     * exists before any getView call.
     */
    View.OnClickListener    askClickListener    =   new AskForAddClickListener(this);


    /**
     *
     * 功能描述：缓存控件(静态类)
     */
    static class FriendCircleViewHolder {

        //好友头像
        ImageView avatar;
        //好友排名
        ImageView rankView;
        //好友名称
        TextView nameView;
        //好友拥有豆数
        TextView scoreView;
        //送豆按钮
        TextView giveView;
        //要豆按钮
        ImageView askForView;

    }
}
