/*
 * Opens the picture screen through an implicit intent action for the help entry whose position is
 * stored as the clicked view's id, starting at the first picture.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Intent;
import android.view.View;

class PicClickListener implements View.OnClickListener {
    final HelpCenterAdapter adapter;

    PicClickListener(HelpCenterAdapter adapter) {
        this.adapter = adapter;}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.lldbz.picactivity");
        intent.putExtra("pics", adapter.items.get(v.getId()).getPics());
        intent.putExtra("index", 0);
        adapter.context.startActivity(intent);
    }
}
