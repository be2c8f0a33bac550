/*
 * Opens the picture viewer on a click, passing the host fragment's gift pictures as "pics" and 0
 * as "index" so viewing starts at the first picture.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.view.View;

class PicsOpenListener implements View.OnClickListener {
    final GiftDrawDetailFragment host;

    PicsOpenListener(GiftDrawDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.lldbz.picactivity");
        // The gift detail is read when the click happens, not when the listener is made, so it
        // must already be set on the host by then.
        intent.putExtra("pics", host.giftDetail.getPics());
        intent.putExtra("index", 0);
        host.getActivity().startActivity(intent);
    }
}
