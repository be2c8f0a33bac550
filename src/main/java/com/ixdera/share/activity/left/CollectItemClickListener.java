/*
 * Opens a favorite tapped in the collection list. Only items of type 3 are opened, by firing an
 * implicit intent whose action and extra key depend on the item's category. Any other type gets a
 * toast saying it cannot be opened in the Android client.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.FavoriteItem;
import com.ixdera.util.ToastUtils2;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final CollectActivity activity;

    CollectItemClickListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of the favorites list, so position 1 reads favorites index
        // 0.
        FavoriteItem item = activity.favorites.get(position - 1);
        Intent intent = new Intent();
        // Example: an item of type 3 and category 6 starts the app detail action with its object
        // id under "appId".
        if (item.getType() == 3) {
            switch (item.getCategory()) {
                case 7:
                    intent.setAction("activity.lldbz.orderflowactivity");
                    intent.putExtra("id", item.getObjId());
                    break;
                case 6:
                    intent.setAction("activity.lldbz.appdetailactivity");
                    intent.putExtra("appId", item.getObjId());
                    break;
                case 8:
                    intent.setAction("activity.lldbz.flowexchangeactivity");
                    intent.putExtra("id", item.getObjId());
                    break;
                case 5:
                    intent.setAction("activity.lldbz.giftdrawactivity");
                    intent.putExtra("giftId", item.getObjId());
                    break;
            }
            // Categories other than 5 to 8 leave the action unset, so nothing is started for them.
            if (intent.getAction() != null) {
                activity.startActivity(intent);
            }
        } else {
            ToastUtils2.showShort(activity.context, "无法在Android客户端打开");
        }
    }

}
