/*
 * Drives UserSession.updateSystemMessages with a message id and a delta. It checks the unread
 * count and the per-message read marks written to MsgPreference.
 */
package com.ixdera.common;

import static org.junit.Assert.assertEquals;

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
	public void pushedMessageCountsOnceOpeningItCountsItOffOnceAndAReloadStartsAgain() {
		// A repeated +1 for the same id counts once, so ids 7, 7 and 8 give 2.
		session.updateSystemMessages(7, 1);
		session.updateSystemMessages(7, 1);
		session.updateSystemMessages(8, 1);
		assertEquals(2, session.getSysMsgCount());

		// A second -1 for id 7 takes nothing more off, so 2 becomes 1.
		session.updateSystemMessages(7, -1);
		session.updateSystemMessages(7, -1);
		assertEquals(1, session.getSysMsgCount());

		// MessageListActivity reads these marks: 1 read, 0 unread.
		MsgPreference msgPref = new MsgPreference(app);
		// Marks are keyed by the id as a string. The -1 default proves each mark was actually
		// written.
		assertEquals(1, msgPref.getInt("7", -1));
		assertEquals(0, msgPref.getInt("8", -1));

		// A reload of the list starts the count again; opening a message left unread then cannot go below 0.
		session.updateSystemMessages(0, 0);
		assertEquals(0, session.getSysMsgCount());
		session.updateSystemMessages(8, -1);
		assertEquals(0, session.getSysMsgCount());
	}
}
