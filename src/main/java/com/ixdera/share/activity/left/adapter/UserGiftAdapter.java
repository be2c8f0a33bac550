/*
 * Lists gifts the user has received, each with an image, a time and a name. When a card code is
 * present, it is shown in red after a fixed label. Rows reuse their ViewHolder through the view
 * tag, and the card view is hidden or shown on every bind, so recycling never carries one gift's
 * code into another row.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.ArticleItem;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserGiftAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleItem> items;
    private LayoutInflater inflater;

    public UserGiftAdapter(Context context, List<ArticleItem> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reused rows already have their ViewHolder as their tag; new rows are inflated and their
        // four views are looked up once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.user_gift_list_item, null);
            holder = new ViewHolder();

            holder.giftImage = (ImageView) convertView
                    .findViewById(R.id.gift_img_view);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.time_view);
            holder.giftNameView = (TextView) convertView
                    .findViewById(R.id.gift_name_view);
            holder.cardNoView = (TextView) convertView
                    .findViewById(R.id.card_no_view);

            convertView.setTag(holder);
        }

        ArticleItem item = (ArticleItem) this.items.get(position);

        // 为图片设置资源
        String imgUrl = item.getGiftImage();
        ImageLoader.getInstance().displayImage(imgUrl, holder.giftImage, ImageOptions.defaultOptions(R.drawable.icon_default));

        holder.timeView.setText(item.getTime());
        holder.giftNameView.setText(item.getGiftName());
        String cardNo = item.getCardNo();
        // A null or empty card code hides the view with GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(cardNo)) {
            holder.cardNoView.setVisibility(View.GONE);
        } else {
            // The code is HTML-escaped before it goes inside the font tag, so characters such as <
            // or & in it are shown as text rather than read as markup.
            holder.cardNoView.setText(Html.fromHtml("卡密码:" + "<font color='red'>"
                    + TextUtils.htmlEncode(cardNo) + "</font>"));

            // Has to be set back to VISIBLE because a recycled row may have been hidden by an
            // earlier item without a code.
            holder.cardNoView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView giftImage;
        TextView timeView;
        TextView giftNameView;
        TextView cardNoView;
    }
}
