/*
 * Opens the more page for a header row of PlayMoneyAdapter. On click it reads the item at the
 * bound position, puts only that item's type into the extras and starts the activity bound to the
 * implicit action.
 */
package com.ixdera.share.activity.play.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final PlayMoneyAdapter adapter;
    private final int position;

    TitleClickListener(PlayMoneyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("activity.lldbz.playmoneymoreactivity");
        Bundle bundle = new Bundle();
        bundle.putInt("type", adapter.items.get(position).getType());
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
