/*
 * Starts the gift draw screen when a gift's image is clicked. It puts the gift's id and name under
 * "giftId" and "giftName" and launches through the adapter's context, the same way the button
 * listener does.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api.model.GiftItem;

class GiftDrawImageListener implements View.OnClickListener {
    final GiftAdapter adapter;
    private final GiftItem gift;

    GiftDrawImageListener(GiftAdapter adapter, GiftItem gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.lldbz.giftdrawactivity");
        intent.putExtra("giftId", gift.getId());
        intent.putExtra("giftName", gift.getName());
        adapter.context.startActivity(intent);
    }
}
