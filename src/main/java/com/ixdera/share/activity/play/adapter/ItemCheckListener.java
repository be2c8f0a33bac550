/*
 * Stores a row's checkbox state on the AwardItem at its bound position in MorePlayMoneyAdapter,
 * notifies the adapter's SelectionListener and redraws the list. getView reads that selected flag
 * back whenever the row is rebound.
 */
package com.ixdera.share.activity.play.adapter;

import android.widget.CompoundButton;

import com.ixdera.api.model.AwardItem;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MorePlayMoneyAdapter adapter;
    private final int position;

    ItemCheckListener(MorePlayMoneyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AwardItem awardItem = adapter.items.get(position);
        awardItem.setSelected(isChecked);
        adapter.listener.onSelectionChanged();
        adapter.notifyDataSetChanged();
    }
}
