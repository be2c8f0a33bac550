/*
 * Opens the detail page for one content row of PlayMoneyAdapter. On click it reads the item at the
 * stored position from the adapter's list, then starts the activity bound to the implicit action,
 * passing the item's type, its id as a string and the item itself as a Serializable extra.
 */
package com.ixdera.share.activity.play.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdera.api.model.AwardItem;

class ContentClickListener implements View.OnClickListener {
    final PlayMoneyAdapter adapter;
    private final int position;

    ContentClickListener(PlayMoneyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AwardItem item = adapter.items.get(position);
        Intent intent = new Intent("activity.lldbz.friendrecommendactivity");
        Bundle bundle = new Bundle();
        bundle.putInt("type", item.getType());
        bundle.putString("playId", item.getId() + "");
        bundle.putSerializable("playMoneyVO", item);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
