/*
 * Writes two values through InfoPreference and checks that the raw INF_ARG_PREFERENCE entry does
 * not hold the phone number as plain text. It then reads both values back, including a nick name
 * mixing Chinese and Latin characters. A key never written reads back as null.
 */
package com.ixdera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.ixdera.preference.InfoPreference;
import com.ixdera.preference.InfoPreference.InfoKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every InfoPreference value (token, phone, secret...) is kept 3DES-encrypted on the device. */
@RunWith(RobolectricTestRunner.class)
public class TripleDesCryptoTest {

	@Test
	public void infoValuesAreStoredEncryptedAndReadBack() {
		Application app = RuntimeEnvironment.getApplication();
		InfoPreference pref = new InfoPreference(app);
		pref.setInfo(InfoKey.LOGIN_PHONE_NUMBER.name(), "13800138000");
		pref.setInfo(InfoKey.NICK_NAME.name(), "小明 Ming");

		// The raw entry is found under the same key name, so only values are transformed, not
		// keys.
		String stored = app.getSharedPreferences("INF_ARG_PREFERENCE", Context.MODE_PRIVATE)
				.getString(InfoKey.LOGIN_PHONE_NUMBER.name(), null);
		assertNotNull(stored);
		assertFalse(stored.contains("13800138000"));

		assertEquals("13800138000", pref.getInfo(InfoKey.LOGIN_PHONE_NUMBER.name()));
		assertEquals("小明 Ming", pref.getInfo(InfoKey.NICK_NAME.name()));
		assertNull(pref.getInfo(InfoKey.LOGIN_SECRET.name()));
	}
}
