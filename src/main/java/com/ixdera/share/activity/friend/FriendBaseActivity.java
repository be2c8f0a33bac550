/*
 * Shared base for friend screens: sendFriendRequest posts a FriendPost request carrying
 * friendMobile and message through ActionCallback, passing the caller's listener and the
 * add_friend_default string.
 */
package com.ixdera.share.activity.friend;

import com.ixdera.api.ActionCallback;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class FriendBaseActivity extends BaseNormalActivity {
	
	/**
	 * 发送好友请求
	 */
	public void sendFriendRequest(String friendMobile ,String message ,ResponseListener listener){
		ActionCallback callback = new ActionCallback(context ,0,listener);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("friendMobile", friendMobile);
		map.put("message", message);
		callback.post("FriendPost", R.string.add_friend_default,map);
	}
}
