/*
 * Parses a paged message list into a MessageList payload and reports it to the ResponseListener.
 * On page 1 it also drops messages that have the reward bit set and whose ids are already in
 * UserSession's system-message id list, then rewrites that stored list. isFiltered and
 * createEntity share the redeemedIds field, which collects the ids that matched.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.MessageItem;
import com.ixdera.api.model.MessageList;
import com.ixdera.common.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListHandler extends BaseRequest {
	
	private Context context;
	
	private int requestCode;
	
	private ResponseListener listener;
	/**
	 * Ids are appended with a trailing comma, as in "5,9,". The field is never cleared, so a
	 * reused handler keeps ids from earlier responses.
	 */
	private String redeemedIds = "";

	public MessageListHandler(Context context, int requestCode, ResponseListener listener) {
		super(context);
		this.requestCode = requestCode;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult entity = createEntity(response.getData());
				listener.onSuccess(requestCode, entity);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			listener.onFailure(requestCode, response.getCode(), response.getDesc());
		}

	}

	private AdResult createEntity(String response) throws JSONException {
		AdResult result = new AdResult();
		// The MessageList, with isDisplay and msgWarning, is attached only when elements has at
		// least one entry; otherwise the AdResult carries paging numbers but no payload.
		MessageList ml = new MessageList();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			result.setType(json.getInt("pageNo"));
			result.setCount(json.getInt("pageSize"));
			result.setIndex(json.getInt("totalCount"));
			result.setTotal(json.getInt("totalPages"));
			ml.setIsDisplay(json.getInt("isDisplay"));
			ml.setMsgWarning(json.getString("msgWarning"));
			String elements = json.getString("elements");
			if (!TextUtils.isEmpty(elements)) {
				JSONArray array = new JSONArray(elements);
				if (array != null) {
					int len = array.length();
					if (len > 0) {
						List<MessageItem> list = new ArrayList<MessageItem>();
						for (int i = 0; i < len; i++) {
							MessageItem item = new MessageItem();
							JSONObject json2 = (JSONObject) array.opt(i);
							item.setId(json2.getInt("id"));
							item.setTitle(json2.getString("title"));
							item.setContent(json2.getString("content"));
							item.setCreateTime(json2.getString("createTime"));
							item.setMsgType(json2.getInt("msgType"));
							item.setObjId(json2.getInt("objId"));
							item.setSendMobile(json2.getString("sendMobile"));
							item.setRedirectType(json2.getInt("redirectType"));
							item.setUrl(json2.getString("url"));
							int statusInteger = json2.getInt("status");
							item.setReadFlag(statusInteger & 1); // 1表示已读
							item.setRewardFlag(statusInteger & 2);// 2表示领取过奖励
							item.setSendType(json2.getInt("sendType"));
							item.setMsg(json2.getString("msg"));
							item.setScore(json2.getInt("score"));
							// Only when pageNo parses to 1 are items filtered; on any other page
							// every item is added.
							if (result.getType() != 1 || !isFiltered(item)) {
								// Because filtered items are skipped, the list can hold fewer than
								// pageSize entries or none at all.
								list.add(item);
							}
						}
						// The stored id list is replaced by redeemedIds, so only ids that matched
						// survive. With stored ids "5,9," and a page where message 5 has the
						// reward bit, redeemedIds becomes "5," and id 9 leaves the session.
						if (result.getType() == 1) {
							UserSession.getInstance(context).setSystemMsgIds(redeemedIds);
						}
						ml.setMessageList(list);
						result.setPayload(ml);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true only for an item with rewardFlag 2 whose id equals one of the comma-separated
	 * stored ids. split drops the trailing empty entry, and the break stops a matched id from
	 * being appended twice.
	 */
	private boolean isFiltered(MessageItem item) {
		boolean flag = false;
		if (item.getRewardFlag() == 2) {// 证明兑换过,则判断消息列表数据是否包含这个消息id
			// 包含这个id,则不加入数据列表,否则加入
			String systemMsgIds = UserSession.getInstance(context).getSystemMsgIds();
			if (!TextUtils.isEmpty(systemMsgIds)) {
				String[] redeemedIdArray = systemMsgIds.split(",");
				for (int i = 0; i < redeemedIdArray.length; i++) {
					if (String.valueOf(item.getId()).equals(redeemedIdArray[i])) {
						flag = true;
						redeemedIds += item.getId() + ",";
						break;
					}
				}
			}
		}
		return flag;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
