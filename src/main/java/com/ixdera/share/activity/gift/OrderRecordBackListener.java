/*
 * Closes the order record screen when the view it is attached to is clicked, by finishing the
 * activity it was given.
 */
package com.ixdera.share.activity.gift;

import android.view.View;

class OrderRecordBackListener implements View.OnClickListener{

    final OrderRecordActivity activity;

    OrderRecordBackListener(OrderRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
