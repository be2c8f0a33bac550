/*
 * Lists the user's orders and routes a click to the matching order page. getView recycles rows
 * through a holder tag and shows the icon, title, price and order code. It also picks a status
 * label, its color and the pay button from the order status and price flag. Finally it attaches an
 * OrderItemClickListener built from the adapter and the row position. openOrderPage sends status 0
 * orders to the confirmation screen and status 1 or 2 orders to the detail screen, and starts
 * nothing for any other status.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.model.OrderItem;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{
    List<OrderItem> orders;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds only the order most recently bound by getView; it is shared across all rows, not kept
     * per row.
     */
    private OrderItem currentOrder;

    public OrderListAdapter(Context context, List<OrderItem> orders){
        this.orders = orders;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() { return orders.size(); }

    @Override
    public Object getItem(int i) { return orders.get(i); }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        OrderHolder holder;
        // A non-null view is a reused row whose holder was stored as its tag when it was first
        // inflated.
        if (v != null) {
            holder = (OrderHolder) v.getTag();
        } else {
            v = inflater.inflate(R.layout.adapter_myorder_list_item, null);
            holder = new OrderHolder();
            holder.icon = (ImageView) v.findViewById(R.id.icon_view);
            holder.title = (TextView) v.findViewById(R.id.title_view);
            holder.score = (TextView) v.findViewById(R.id.score_view);
            holder.orderCode = (TextView) v.findViewById(R.id.order_code_view);
            holder.status = (TextView) v.findViewById(R.id.status_view);
            holder.pay = (TextView) v.findViewById(R.id.pay_view);
            holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
            v.setTag(holder);
        }
        currentOrder = orders.get(i);
        ImageLoader.getInstance().displayImage(currentOrder.getIconUrl(), holder.icon, ImageOptions.plainOptions(R.drawable.task_default_icon));
        holder.title.setText(currentOrder.getTitle());
        // The price flag drives both the price display and the status wording: 1 uses the logo
        // style and the exchange wording, and 2 uses "￥" and the payment wording.
        int payType = orders.get(i).getPriceFlag();
        // Clears a logo left from a previous bind before deciding whether this row shows one.
        holder.score.setCompoundDrawables(null, null, null, null);
        // For example, flag 1 with price "300" shows "300" with the logo at the right, and flag 2
        // shows "￥300". A non-numeric price makes parseDouble throw. Another flag, or a negative
        // price, sets no text here.
        if (payType == 1 && Double.parseDouble(currentOrder.getPrice()) >= 0) {
            Drawable drawable = loadDrawable(R.drawable.ecotokyo_logo);     // 图形
            holder.score.setCompoundDrawables(null, null, drawable, null);
            holder.score.setText(currentOrder.getPrice());
        } else if (payType == 2 && Double.parseDouble(currentOrder.getPrice()) >= 0) {
            holder.score.setText("￥" + orders.get(i).getPrice());
        }

        holder.orderCode.setText("订单编号：" + currentOrder.getOrderCode());

        // For a status outside 0 to 2, the label ends up blank, the color stays 0 and the pay
        // button's visibility is not changed.
        String status = "";
        int color = 0;
        switch(currentOrder.getStatus()){
            // With a flag other than 1 or 2, the status stays blank and the pay button is shown
            // without new text.
            case 0:         // 待兑换 / 待支付
                if (payType == 1) {
                    status = "待兑换";
                    holder.pay.setText("兑换");
                } else if (payType == 2) {
                    status = "待支付";
                    holder.pay.setText("支付");
                }
                holder.pay.setVisibility(View.VISIBLE);
                color = R.color.pink_color;
                break;
            case 1:         // 已兑换/已支付
                if (payType == 1) {
                    status = "已兑换";
                } else if (payType == 2) {
                    status = "已支付";
                }
                holder.pay.setVisibility(View.GONE);
                color = R.color.pink_color;
                break;
            case 2:         // 已发货
                status = "已发货";
                color = R.color.goods_send_color;
                holder.pay.setVisibility(View.GONE);
                break;
        }
        // A color of 0 means no status case set one, so the label keeps its current text color.
        if(color != 0)
            holder.status.setTextColor(context.getResources().getColor(color));
        holder.status.setText(status);

        // A new listener is made on every bind so the captured position matches the row now shown.
        holder.itemLayout.setOnClickListener(new OrderItemClickListener(this, i));
        return v;
    }
    /**
     * 点击商品项，跳转的不同的页面，根据不同的参数
     */
    public void openOrderPage(OrderItem currentOrder) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id", currentOrder.getId());
        switch (currentOrder.getStatus()) {
            case 0:         // 待兑换 / 待支付
                int priceFlag = currentOrder.getPriceFlag();
                bundle.putInt("comeFlag", 2);
                bundle.putInt("priceFlag", priceFlag);
                intent.setAction("activity.lldbz.ordersureactivity");
                break;
            case 1:         // 已兑换/已支付
            case 2:         // 已发货
                intent.setAction("activity.lldbz.orderdetailactivity");
                bundle.putInt("orderStatus", currentOrder.getStatus());
                break;
            default:
                break;
        }
        // Only status 0, 1 or 2 sets an action, so an order with any other status starts no
        // screen.
        if (intent.getAction() != null) {
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    /**
     * 加载图片资源并按其最小尺寸设置边界
     */
    private Drawable loadDrawable(int drawableId) {
        Drawable d = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set here to
        // the minimum size; without them the logo would not appear.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }


    /**
     * Caches a row's child views so that rebinding does not search the view tree again.
     */
    static class OrderHolder {
        ImageView icon;
        TextView title;
        TextView score;
        TextView orderCode;
        private LinearLayout itemLayout;
        TextView status;
        TextView pay;
    }
}
