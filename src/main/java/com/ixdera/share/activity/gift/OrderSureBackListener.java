/*
 * Closes the order confirmation screen when the view it is attached to is clicked, by finishing
 * the activity it was given.
 */
package com.ixdera.share.activity.gift;

import android.view.View;

class OrderSureBackListener implements View.OnClickListener{

    final OrderSureActivity activity;

    OrderSureBackListener(OrderSureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
