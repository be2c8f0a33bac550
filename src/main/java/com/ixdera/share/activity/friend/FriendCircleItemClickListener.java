/*
 * Handles a tap on a friend-circle row, but only when the activity's mode equals modeOwn. It then
 * returns the tapped friend's mobile number as the phoneNum extra on the activity's own intent,
 * with RESULT_OK, and finishes the activity. In other modes the tap does nothing.
 */
package com.ixdera.share.activity.friend;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.FriendInfo;

/**
 * 功能描述: 自己好友圈条目点击事件监听
 * <p>
 *       在选择模式下返回所点好友的手机号并关闭页面
 * </p>
 */
class FriendCircleItemClickListener implements AdapterView.OnItemClickListener {

    final FriendCircleActivity activity;


    FriendCircleItemClickListener(FriendCircleActivity activity){
        this.activity   =   activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.mode == FriendCircleActivity.modeOwn) {
            // The friends list is indexed at position - 1, so a tap at list position 1 returns
            // friends.get(0).
            FriendInfo friend = activity.friends.get(position - 1);
            activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("phoneNum", friend.getMobile()));
            activity.finish();
        }
    }
}
