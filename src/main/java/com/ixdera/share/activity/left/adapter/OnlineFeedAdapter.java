/*
 * Lists feedback entries as a question and an answer, with a date badge split into day, month name
 * and year, plus a circle image that cycles through three drawables. An empty answer shows a fixed
 * auto-reply text instead. The date string is parsed with one shared formatter; if parsing fails,
 * the stack trace is printed and the date views keep whatever they showed before.
 */
package com.ixdera.share.activity.left.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.FeedbackItem;
import com.ixdera.share.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OnlineFeedAdapter extends BaseAdapter {
    List<FeedbackItem> items;
    Context context;
    private LayoutInflater inflater;

    /**
     * Created once and reused for every row; getView is called on the UI thread, so rows are
     * parsed one at a time.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");

    // drawable resource ids, cycled per row
    private int[] circleDrawables = {R.drawable.feed_circle_1, R.drawable.feed_circle_2, R.drawable.feed_circle_3};

    public OnlineFeedAdapter(Context context, List<FeedbackItem> items) {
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
        // The holder is read from the tag even for a freshly inflated view, and it is built only
        // when that tag is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.online_feed_list_item, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder();
            holder.askView = (TextView) convertView.findViewById(R.id.ask_view);
            holder.answerView = (TextView) convertView
                    .findViewById(R.id.answer_view);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.date_view);
            holder.monthView = (TextView) convertView
                    .findViewById(R.id.month_view);
            holder.circleView = (ImageView) convertView
                    .findViewById(R.id.circle_view);
            holder.yearView = (TextView) convertView
                    .findViewById(R.id.year_view);
            convertView.setTag(holder);
        }

        // position % 3 picks the drawable, so rows 0, 3 and 6 share feed_circle_1 and row 4 gets
        // feed_circle_2.
        holder.circleView.setBackgroundResource(circleDrawables[position % 3]);

        FeedbackItem item = items.get(position);
        holder.askView.setText(item.getAsk());
        // TextUtils.isEmpty treats a null answer and an empty one alike as missing.
        if (TextUtils.isEmpty(item.getAnswer())) {
            holder.answerView.setText("自动回复：已收到您提的问题，我们会尽快回复");
        } else {
            holder.answerView.setText(item.getAnswer());
        }

        try {
            // A string that does not fit the pattern throws ParseException, which skips the day,
            // month and year views below.
            Date date = dateFormat.parse(item.getDate());
            // getDate gives the day of the month, so the day view shows a number from 1 to 31.
            holder.dateView.setText(date.getDate() + "");
            String month = "";
            // getMonth is 0-based, so 1 is added to get the values 1 to 12 that the switch
            // matches.
            int m = date.getMonth() + 1;
            switch (m) {
                case 1:
                    month = "一月";
                    break;
                case 2:
                    month = "二月";
                    break;
                case 3:
                    month = "三月";
                    break;
                case 4:
                    month = "四月";
                    break;
                case 5:
                    month = "五月";
                    break;
                case 6:
                    month = "六月";
                    break;
                case 7:
                    month = "七月";
                    break;
                case 8:
                    month = "八月";
                    break;
                case 9:
                    month = "九月";
                    break;
                case 10:
                    month = "十月";
                    break;
                case 11:
                    month = "十一月";
                    break;
                case 12:
                    month = "十二月";
                    break;
            }
            holder.monthView.setText(month);
            // The year comes from the first four characters of the raw string rather than from the
            // parsed Date.
            holder.yearView.setText(item.getDate().substring(0, 4));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        TextView askView;
        TextView answerView;
        TextView dateView;
        TextView monthView;
        TextView yearView;
        ImageView circleView;
    }
}
