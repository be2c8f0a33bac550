package com.ixdera.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.MessageItem;
import com.ixdera.api.model.MessageList;
import com.ixdera.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message list parser fills status bits that MessageListActivity reads under other names. */
@RunWith(RobolectricTestRunner.class)
public class MessageListHandlerTest {

	private AdResult received;

	@Test
	public void firstPageSplitsStatusAndDropsRedeemedMessagesAlreadyRecorded() {
		Application app = RuntimeEnvironment.getApplication();
		UserSession.getInstance(app).setSystemMsgIds("9,");
		MessageListHandler handler = new MessageListHandler(app, 0, new ResponseListener() {
			@Override
			public void onSuccess(int requestCode, AdResult result) {
				received = result;
			}

			@Override
			public void onFailure(int requestCode, int errorCode, String message) {
				throw new AssertionError(errorCode + " " + message);
			}
		});
		ResponseResult response = new ResponseResult();
		response.setCode(0);
		response.setData("{\"pageNo\":1,\"pageSize\":10,\"totalCount\":3,\"totalPages\":1,\"isDisplay\":1,"
				+ "\"msgWarning\":\"有新消息\",\"elements\":["
				+ message(7, 3, 3, "送你10豆") + "," + message(8, 0, 1, "") + "," + message(9, 2, 4, "") + "]}");
		handler.onResponse(response);

		MessageList list = (MessageList) received.getPayload();
		assertEquals(1, received.getType());
		assertEquals(1, list.getTipFlag());
		assertEquals("有新消息", list.getTipText());
		assertEquals(2, list.getMessages().size());
		MessageItem read = list.getMessages().get(0);
		assertEquals(7, read.getId());
		assertEquals(1, read.getStatus());
		assertEquals(2, read.getDealStatus());
		assertEquals(3, read.getType());
		assertEquals(107, read.getTargetId());
		assertEquals("送你10豆", read.getMessage());
		MessageItem unread = list.getMessages().get(1);
		assertEquals(0, unread.getStatus());
		assertEquals(0, unread.getDealStatus());
		assertEquals("9,", UserSession.getInstance(app).getSystemMsgIds());
	}

	private static String message(int id, int status, int msgType, String msg) {
		return "{\"id\":" + id + ",\"title\":\"t" + id + "\",\"content\":\"c\",\"createTime\":\"2015-01-01 10:00:00\","
				+ "\"msgType\":" + msgType + ",\"objId\":" + (100 + id) + ",\"sendMobile\":\"13800000000\","
				+ "\"redirectType\":0,\"url\":\"\",\"status\":" + status + ",\"sendType\":2,\"msg\":\"" + msg
				+ "\",\"score\":10}";
	}
}
