/*
 * Lists FAQ entries as question and answer text, each trimmed before display, using the
 * commons_list_item layout with a ViewHolder kept as the row tag.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.api.model.Faq;
import com.ixdera.share.activity.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    private List<Faq> items;
    private LayoutInflater inflater;

    public QuestionAdapter(Context context, List<Faq> items) {
        this.items = items;

        inflater = LayoutInflater.from(context);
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
        ViewHolder holder;

        // A recycled row carries its holder, so findViewById runs only when a row is first
        // inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.commons_list_item, null);
            holder.askView = (TextView) convertView.findViewById(R.id.ask_view);
            holder.answerView = (TextView) convertView
                    .findViewById(R.id.answer_view);

            convertView.setTag(holder);
        }

        Faq item = this.items.get(position);
        // Leading and trailing whitespace is removed, so " How? " is shown as "How?".
        String ask = item.getAsk().trim();
        holder.askView.setText(ask);
        // Visibility is reset on every bind so a reused row always shows its answer.
        holder.answerView.setVisibility(View.VISIBLE);
        String answer = item.getAnswer().trim();
        holder.answerView.setText(answer);
        return convertView;
    }

    static class ViewHolder {
        TextView askView;
        TextView answerView;
    }
}
