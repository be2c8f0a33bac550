/*
 * Feeds MessageListHandler a first-page response holding messages 7 and 9 and checks that 9, whose
 * id is already in the session's stored system-message ids, is left out of the parsed list. The
 * listener stores the result in received, and any failure callback fails the test.
 */
package com.ixdera.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.MessageList;
import com.ixdera.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message list parser drops a redeemed message the device has already removed. */
@RunWith(RobolectricTestRunner.class)
public class MessageListHandlerTest {

	private AdResult received;

	@Test
	public void firstPageDropsRedeemedMessagesAlreadyRecorded() {
		Application app = RuntimeEnvironment.getApplication();
		// Records message 9 in the stored list, which holds ids each followed by a comma.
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
		response.setData("{\"pageNo\":1,\"pageSize\":10,\"totalCount\":2,\"totalPages\":1,\"isDisplay\":0,"
				+ "\"msgWarning\":\"\",\"elements\":[" + message(7, 3) + "," + message(9, 2) + "]}");
		handler.onResponse(response);

		MessageList list = (MessageList) received.getPayload();
		// Only message 7 remains, so the message whose id was already recorded is gone.
		assertEquals(1, list.getMessages().size());
		assertEquals(7, list.getMessages().get(0).getId());
		// The stored ids stay exactly "9,", so dropping a message does not rewrite them.
		assertEquals("9,", UserSession.getInstance(app).getSystemMsgIds());
	}

	/**
	 * Builds one message's JSON with the given id and status. objId is 100 plus the id, so message
	 * 7 gets 107.
	 */
	private static String message(int id, int status) {
		return "{\"id\":" + id + ",\"title\":\"t" + id + "\",\"content\":\"c\",\"createTime\":\"2015-01-01 10:00:00\","
				+ "\"msgType\":3,\"objId\":" + (100 + id) + ",\"sendMobile\":\"13800000000\","
				+ "\"redirectType\":0,\"url\":\"\",\"status\":" + status + ",\"sendType\":2,\"msg\":\"\",\"score\":10}";
	}
}
