/*
 * Checks the upgrade dialog against the local Backend server, whose state gives the newest
 * version, its name and notes, and whether upgrading is forced. The version check is an HTTP
 * request, so cases pump the main looper until ShadowDialog's latest dialog is an UpdateDialog.
 * They then read its texts and press its buttons.
 */
package com.ixdera.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.WelcomeActivity;
import com.ixdera.share.activity.index.HomeTwoActivity;
import com.ixdera.testing.Backend;
import com.ixdera.util.StorageUtils2;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The upgrade: offered at the start, checked from the left menu, forced by any reply; the package download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		backend.server.state.versionName = "1.1";
		backend.server.state.versionText = "新增流量提醒";
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * After ten seconds, whatever dialog is latest is cast, so a non-null dialog of another type
	 * fails the case with a ClassCastException.
	 */
	private static UpdateDialog waitForDialog() {
		Backend.pump(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		return (UpdateDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void upgradeOfferedAtStartDownloadsThePackageForTheInstaller() {
		backend.server.state.latestVersion = 2;
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		UpdateDialog dialog = waitForDialog();
		assertEquals("发现新版本1.1", text(dialog, R.id.update_title_view));
		// 4K matches the 4096-byte package whose length is checked on the downloaded file below.
		assertEquals("大小:4K", text(dialog, R.id.update_size_view));
		assertEquals("新增流量提醒", text(dialog, R.id.update_text_view));
		// Gives the storage path 1000 free blocks before the upgrade button is pressed, so the
		// download finds room.
		ShadowStatFs.registerStats(StorageUtils2.getStoragePath(welcome), 1000, 1000, 1000);
		dialog.findViewById(R.id.update_upgrade_btn).performClick();
		// The finished download is handed to the installer as a VIEW intent with the package MIME
		// type, pointing at a file named for version 2.
		Intent install = Backend.nextStarted(welcome);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("update_2.apk", apk.getName());
		assertEquals(4096, apk.length());

		// No user is logged in in this case, so cancelling continues the start flow to the login
		// screen.
		dialog.findViewById(R.id.update_cancel_btn).performClick();
		assertEquals("activity.lldbz.login", Backend.nextStarted(welcome).getAction());
	}

	@Test
	public void leftMenuCheckSaysLatestThenAnyReplyForcesTheUpgrade() {
		backend.loggedIn("13800000021");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setXcode(1);
		ActivityController<HomeTwoActivity> controller = Robolectric.buildActivity(HomeTwoActivity.class).setup();
		HomeTwoActivity home = controller.get();
		home.findViewById(R.id.left_view).performClick();
		home.findViewById(R.id.version_layout).performClick();
		// With latestVersion still unset, the check only shows the up-to-date toast.
		Backend.pump(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		backend.server.state.latestVersion = 2;
		backend.server.state.mustUpgrade = 1;
		// Regaining window focus makes home check the version again, now against a forced upgrade:
		// the cancel button is gone and back leaves the dialog showing.
		home.onWindowFocusChanged(true);
		UpdateDialog dialog = waitForDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.update_cancel_btn).getVisibility());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		controller.pause().resume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.new_version_tag).getVisibility());
		assertFalse(home.isFinishing());
	}
}
