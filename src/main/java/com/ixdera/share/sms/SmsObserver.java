/*
 * Watches the SMS provider and passes the body of the newest unread inbox message to a
 * SmsCodeListener when its sender begins with a prefix from senderFilter. An empty filter turns
 * this off, and the query goes through the context, which must be an Activity because of the cast.
 */
package com.ixdera.share.sms;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

public class SmsObserver extends ContentObserver{
	private Context context;
	private String senderFilter; 
	private SmsCodeListener listener;

	public interface SmsCodeListener{
		public void onSmsBody(String body);
	}
	
	public SmsObserver(Handler handler, Context context, String senderFilter, SmsCodeListener listener) {
		super(handler);
		this.context = context;
		this.senderFilter = senderFilter;
		this.listener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);  
		if (!TextUtils.isEmpty(senderFilter)) {
			// newest unread inbox message; its body is passed on when the sender starts with one of the comma-separated prefixes
			Uri inboxUri = Uri.parse("content://sms/inbox");  
			Cursor c = ((Activity) context).managedQuery(inboxUri, 
					new String[]{"address", "body"}, 
					"read = ?", new String[]{"0"}, "date desc");  
			if(c == null || c.getCount() == 0){
				return;
			}
			if (!c.moveToFirst()) {
				return;
			}
			String address = c.getString(c.getColumnIndex("address"));
			// A filter of "106,955" gives the prefixes 106 and 955; the first prefix that matches
			// triggers one callback.
			String[] filterKeys = senderFilter.split(",");
			for (String key : filterKeys) {
				if (address.startsWith(key)) {
					String body = c.getString(c.getColumnIndex("body"));
					if(listener != null){
						listener.onSmsBody(body);
					}
					break;
				}
			}
		} 
	}
}
