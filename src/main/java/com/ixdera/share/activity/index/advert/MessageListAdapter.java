/*
 * Binds a list of MessageItem objects to rows showing a state icon, a title, a content line and a
 * creation time. The read flag picks the title colour and whether the opened or unopened icon is
 * used, and the message type picks between the two icon families. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.ixdera.share.activity.index.advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.MessageItem;
import com.ixdera.share.activity.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter{
	
	private Context context;
	
	private List<MessageItem> messages;
	
	private LayoutInflater inflater;
	
	/**
	 * Overwritten on every getView call, so it holds only the most recently bound message, not one
	 * chosen by the user.
	 */
	MessageItem currentMessage=null;
	
	public MessageListAdapter(Context context,List<MessageItem> list){
		this.context=context;
		this.messages=list;
		inflater=LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageViewHolder holder;
		// Reused views keep their holder in the tag, so the four findViewById lookups run only
		// when a row is first inflated.
		if(convertView!=null){
			holder=(MessageViewHolder)convertView.getTag();
		}else{
			convertView=inflater.inflate(R.layout.message_list_item, null);
			holder=new MessageViewHolder();
			holder.stateIcon=(ImageView)convertView.findViewById(R.id.message_state_view);
			holder.titleView=(TextView)convertView.findViewById(R.id.title_view);
			holder.contentView=(TextView)convertView.findViewById(R.id.content_view);
			holder.timeView=(TextView)convertView.findViewById(R.id.create_time_view);
			convertView.setTag(holder);
		}
		currentMessage=messages.get(position);
		int readFlag=currentMessage.getReadFlag();
		int type=currentMessage.getType();
		// Both branches set the colour and the icon, so a recycled row never keeps the look of the
		// message it showed before. For example, read flag 0 with type 2 gives the unread title
		// colour and sys_msg_logo, while read flag 1 with type 1 gives the read colour and
		// message_open_logo.
		if(readFlag==0){
			holder.titleView.setTextColor(context.getResources().getColor(R.color.msg_title_not_read));
			if(type==1){
				holder.stateIcon.setBackgroundResource(R.drawable.message_not_open_logo);
			}else{
				holder.stateIcon.setBackgroundResource(R.drawable.sys_msg_logo);
			}
		}else{
			holder.titleView.setTextColor(context.getResources().getColor(R.color.msg_title_read));
			if(type==1){
				holder.stateIcon.setBackgroundResource(R.drawable.message_open_logo);
			}else{
				holder.stateIcon.setBackgroundResource(R.drawable.sys_msg_open_logo);
			}
			
		}
		holder.titleView.setText(currentMessage.getTitle());
		holder.contentView.setText(currentMessage.getContent());
		holder.timeView.setText(currentMessage.getCreateTime());
		return convertView;
	}
	
	static class MessageViewHolder{
		ImageView stateIcon;
		TextView titleView;
		TextView contentView;
		TextView timeView;
	}

}
