/*
 * Opens the app detail screen for one app: a click builds an implicit intent for the detail
 * action, puts the stored id under "appId", and starts it from the host fragment's activity.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.view.View;

class AppDetailClickListener implements View.OnClickListener {
    final GiftDrawDetailFragment host;
    private final int appId;

    AppDetailClickListener(GiftDrawDetailFragment host, int appId) {
        this.host = host;
        this.appId = appId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.lldbz.appdetailactivity");
        intent.putExtra("appId", appId);
        host.getActivity().startActivity(intent);
    }
    
}
