/*
 * Click handler for one order row. It stores the row position when it is created, and on click it
 * takes the order at that index from the adapter's orders and passes it to openOrderPage.
 */
package com.ixdera.share.activity.gift.adapter;

import android.view.View;

/**
 * Opens the page of the order at the row's position.
 */
class OrderItemClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final int position;

    OrderItemClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openOrderPage(this.adapter.orders.get(this.position));
    }
}
