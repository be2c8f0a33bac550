/*
 * Opens the target of one recommendation item from OrderFlowActivity: item type 1 starts the app
 * detail activity with objId as "appId", type 2 starts FlowOrderActivity with objId as "id", and
 * any other type does nothing.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.view.View;

import com.ixdera.api.model.OrderFlow;

class OrderItemClickListener implements View.OnClickListener
{
    final OrderFlowActivity activity;
    private final OrderFlow.RecommendItem item;

    OrderItemClickListener(OrderFlowActivity activity, OrderFlow.RecommendItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View view)
    {
        Intent intent = null;
        if (this.item.type == 1)
        {
            intent = new Intent("activity.lldbz.appdetailactivity");
            intent.putExtra("appId", this.item.objId);
        }
        else if (this.item.type == 2)
        {
            intent = new Intent(activity.context, FlowOrderActivity.class);
            intent.putExtra("id", this.item.objId);
        }
        if (intent != null)
            activity.startActivity(intent);
    }
}
