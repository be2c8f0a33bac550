/*
 * Handles taps on a friend row's ask button, finding the friend through the row index stored as
 * the view id. If that friend's score is above zero, it starts the ask activity by its action
 * string, passing optType 2 with the friend's user id, mobile and score. Otherwise it shows a
 * short toast.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api.model.FriendInfo;
import com.ixdera.util.ToastUtils2;

/**
 * 功能描述: 要好友积分监听器
 * <p>
 *      根据好友的用户id和手机号码启动要豆页面，好友智慧豆不足时给出提示
 * </p>
 */
class AskForAddClickListener implements View.OnClickListener{

    final FriendCircleAdapter  adapter;

    AskForAddClickListener(FriendCircleAdapter adapter){
        this.adapter  =   adapter;
    }


    @Override
    public void onClick(View v) {
        // FriendCircleAdapter sets each ask button's id to its row position, so v.getId() is the
        // index into the adapter's friends list.
        FriendInfo f	=	 adapter.friends.get(v.getId());

        // A score of 0 or below goes to the toast branch, and no activity is started.
        if(f.getScore()	>	0){
            //启动要豆
            Intent intent	=	new Intent("activity.lldbz.askforaddactivity");
            // 2 : 好友之间要积分
            intent.putExtra("optType", 2);
            intent.putExtra("desUserId", f.getUserId());
            intent.putExtra("desMobile", f.getMobile());
            intent.putExtra("score", f.getScore());
            adapter.context.startActivity(intent);

        }else{
            ToastUtils2.showShort(adapter.context, "\u5bf9\u65b9\u667a\u6167\u8c46\u4e0d\u8db3\u54e6!");
        }
    }

}
