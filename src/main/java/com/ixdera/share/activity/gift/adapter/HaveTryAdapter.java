/*
 * Lists goods and opens a goods detail page when a row's left area is clicked. getView recycles
 * rows through a holder tag and stores the row's GoodsInfo as the tag of the left area, with the
 * adapter itself as that area's click listener. It then fills the icon, description, price and
 * completed count. onClick reads the tag back to learn which goods to open, so the tag and the
 * listener are reset on every bind.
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

import com.ixdera.api.model.GoodsInfo;
import com.ixdera.util.ImageOptions;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HaveTryAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List<GoodsInfo> items;
	/**
	 * Holds only the goods most recently bound by getView; it is shared across all rows, not kept
	 * per row.
	 */
	private GoodsInfo currentItem;
	private Context context;

	public HaveTryAdapter(Context context, List<GoodsInfo> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

    @Override
	public int getCount() { return items.size(); }

    @Override
	public Object getItem(int i) { return items.get(i); }

    @Override
	public long getItemId(int i) { return i; }

    @Override
	public View getView(int i, View v, ViewGroup vg) {
		HaveTryHolder holder;
		if (v != null) {
			holder = (HaveTryHolder) v.getTag();
		} else {
			v = inflater.inflate(R.layout.hava_try_list_item, null);
			holder = new HaveTryHolder();
			holder.icon = (ImageView) v.findViewById(R.id.goods_icon);
			holder.describe = (TextView) v.findViewById(R.id.goods_describe);
            holder.payment = (TextView) v.findViewById(R.id.goods_payment);
            holder.paymentNum = (TextView) v.findViewById(R.id.goods_paymentnum);
			v.setTag(holder);
		}
		// The tag is rewritten on every bind because a reused row would otherwise still carry the
		// goods it showed before, and onClick relies on this tag.
		v.findViewById(R.id.left_li).setOnClickListener(this);
		v.findViewById(R.id.left_li).setTag(items.get(i));
		currentItem = items.get(i);
		ImageLoader.getInstance().displayImage(currentItem.getIconUrl(), holder.icon, ImageOptions.plainOptions(R.drawable.task_default_icon));
		holder.describe.setText(items.get(i).getDescription());
        int payType = items.get(i).getPayType();
        // Clears any drawable left from a previous bind before deciding whether this row shows the
        // logo.
        holder.payment.setCompoundDrawables(null, null, null, null);
        // Pay type 1 shows the logo at the right with "需" and the price, and pay type 2 shows "￥"
        // and the price; for example, type 2 with price "12.5" shows "￥12.5". A non-numeric price
        // makes parseDouble throw. Another pay type, or a negative price, sets no text here.
        if ( payType == 1 && Double.parseDouble(currentItem.getPrice()) >= 0) {
            Drawable drawable = loadDrawable(R.drawable.ecotokyo_logo);     // 图形
            holder.payment.setCompoundDrawables(null, null, drawable, null);
            holder.payment.setText("需" + items.get(i).getPrice());
        } else if (payType == 2 && Double.parseDouble(currentItem.getPrice()) >= 0) {
            holder.payment.setText("￥" + items.get(i).getPrice());
        }
        // For example, a completed count of 3 shows "已有3人完成".
        holder.paymentNum.setText("已有" + items.get(i).getCompletedCount() + "人完成");
		return v;
	}
	/**
	 * 点击事件监听
	 */
    
	@Override
	public void onClick(View v) {
        // Only a LinearLayout tagged with a GoodsInfo opens a page. The goods id goes into a
        // bundle under "id", and the goods detail action is started from the adapter's context.
        if (v instanceof LinearLayout ) {
            if (v.getTag() instanceof GoodsInfo) {
                GoodsInfo currentOrder = (GoodsInfo) v.getTag();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("id", currentOrder.getId());
                intent.putExtras(bundle);
                intent.setAction("activity.lldbz.goodsdetailactivity");
                context.startActivity(intent);
            }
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
	static class HaveTryHolder {
		ImageView icon;
		TextView describe;
        TextView payment;
        TextView paymentNum;
	}
}
