/*
 * Forwards an action-button tap to the grid adapter's RecommendButtonListener. It passes the view
 * id, which RecommendGridAdapter sets to the row position, so onButtonClick receives the tapped
 * friend's index.
 */
package com.ixdera.share.activity.friend.adapter;

import android.view.View;

/**
 * 功能描述: 请求操作点击事件监听
 * <p>
 *         当点击之后其实什么都不做，主要通知主页面，处理相关逻辑
 * </p>
 */
class RecommendClickListener implements View.OnClickListener{

    final RecommendGridAdapter recommendAdapter;

    RecommendClickListener(RecommendGridAdapter recommendAdapter){
        this.recommendAdapter   =   recommendAdapter;
    }

    @Override
    public void onClick(View v) {
        recommendAdapter.circleAdapter.onButtonClick(v.getId());
    }

}
