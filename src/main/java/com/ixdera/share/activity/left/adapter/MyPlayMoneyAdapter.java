/*
 * Lists award tasks with an icon, a name, a description and a status label whose color, background
 * and text depend on whether the task is complete. Incomplete rows show a label chosen by action
 * type, and complete rows show a fixed completed text. Rows are recycled through a ViewHolder tag,
 * so every style is set again on each bind.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.AwardRecord2;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPlayMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<AwardRecord2> items;
    private LayoutInflater inflater;

    public MyPlayMoneyAdapter(Context context, List<AwardRecord2> items) {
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

    /**
     * The record most recently bound by getView, replaced on each call.
     */
    AwardRecord2 current = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Recycled rows already hold their ViewHolder; new rows are inflated and their views are
        // looked up once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_my_play_money_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.icon_view);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.name_view);
            holder.descView = (TextView) convertView
                    .findViewById(R.id.desc_view);
            holder.completeView = (TextView) convertView.findViewById(R.id.complete_view);
            convertView.setTag(holder);
        }
        current = items.get(position);
        holder.nameView.setText(current.getName());
        holder.descView.setText(current.getDesc());

        ImageLoader.getInstance().displayImage(current.getIconUrl(), holder.iconView, ImageOptions.plainOptions(R.drawable.icon_default));
        // A completeState of 0 gets the not-completed color and background; any other value takes
        // the completed style.
        if (current.getCompleteState() == 0) {
            holder.completeView.setTextColor(context.getResources().getColor(R.color.not_complete_color));
            holder.completeView.setBackgroundResource(R.drawable.not_completed_btn);
            // Action types 2, 3 and 4 each set their own label; for any other type the text is not
            // set here, so a recycled row keeps the label of its previous item.
            switch (current.getActionType()) {
                case 2:
                    holder.completeView.setText("激活");
                    break;
                case 3:
                    holder.completeView.setText("订购");
                    break;
                case 4:
                    holder.completeView.setText("关注");
                    break;
            }
        } else {
            // The completed style sets the text as well, so a recycled row that switches from
            // incomplete to complete has its old label replaced.
            holder.completeView.setText("已完成");
            holder.completeView.setTextColor(context.getResources().getColor(R.color.user_mobile_color));
            holder.completeView.setBackgroundResource(R.drawable.completed_btn);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView descView;
        TextView completeView;
    }
}
