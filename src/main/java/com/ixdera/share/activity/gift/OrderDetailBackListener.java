/*
 * Closes the order detail screen when the view it is attached to is clicked, by finishing the
 * activity it was given.
 */
package com.ixdera.share.activity.gift;

import android.view.View;

class OrderDetailBackListener implements View.OnClickListener{

    final OrderDetailActivity activity;

    OrderDetailBackListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
