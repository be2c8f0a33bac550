package com.ixdera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ixdera.preference.MsgPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unread system-message count behind the home badge and the message list's read marks. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

	private Application app;
	private UserSession session;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		session = UserSession.getInstance(app);
	}

	@Test
	public void pushedMessageCountsOnceAndOpeningItCountsItOff() {
		// Activities ask for the session before they have a context of their own.
		assertSame(session, UserSession.getInstance(null));

		session.updateSystemMessages(7, 1);
		session.updateSystemMessages(7, 1);
		session.updateSystemMessages(8, 1);
		assertEquals(2, session.getSysMsgCount());

		session.updateSystemMessages(7, -1);
		session.updateSystemMessages(7, -1);
		assertEquals(1, session.getSysMsgCount());

		// MessageListActivity reads these marks: 1 read, 0 unread, -1 never seen.
		MsgPreference msgPref = new MsgPreference(app);
		assertEquals(1, msgPref.getInt("7", -1));
		assertEquals(0, msgPref.getInt("8", -1));
		assertEquals(-1, msgPref.getInt("9", -1));
	}

	@Test
	public void reloadedListResetsCountAndRecordsEachMessage() {
		session.updateSystemMessages(1, 1);
		session.updateSystemMessages(2, 1);

		// Page 1 of the message list: marks cleared, count reset, then each row re-registered.
		new MsgPreference(app).clearAll();
		session.updateSystemMessages(0, 0);
		assertEquals(0, session.getSysMsgCount());
		session.updateSystemMessages(1, 0);
		session.updateSystemMessages(2, 1);
		session.updateSystemMessages(3, 1);
		assertEquals(2, session.getSysMsgCount());

		session.updateSystemMessages(3, 0);
		assertEquals(1, session.getSysMsgCount());

		// After a reset without clearing the marks, opening an old unread one cannot go below 0.
		session.updateSystemMessages(0, 0);
		session.updateSystemMessages(2, -1);
		assertEquals(0, session.getSysMsgCount());
	}
}
