/*
 * Boots the app against a local Backend server on the port AppConfig already holds, then walks up
 * to five screens. For each activity it prints the visible texts, waits for the activity it
 * starts, and launches that intent as the system would. The walk ends early when a screen starts
 * nothing within pump's ten seconds.
 */
package com.ixdera.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixdera.config.AppConfig;
import com.ixdera.share.activity.WelcomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the server stand-in on this machine, then the launcher activity under Robolectric through
 * the real manifest and application, following the activities it starts and printing each screen's texts.
 * Not a test; run it by name: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend backend = new Backend(AppConfig.ApiConfig.port);
		System.out.println("server stand-in on " + backend.server.base());
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The cap of five keeps screens that start one another from looping forever.
		for (int i = 0; i < 5 && screen != null; i++) {
			print(screen);
			Intent next = Backend.nextStarted(screen);
			screen = next == null ? null : Backend.start(next);
		}
		backend.stop();
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("screen: " + screen.getClass().getName() + "\n  texts:" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view is skipped together with all its children, and empty texts are left out.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
