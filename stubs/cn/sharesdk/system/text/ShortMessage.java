/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the short message platform. A share hands the text and the address to the system's SMS
 * screen.
 */
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context, NAME, null, true);
	}

	@Override
	protected void doShare(Platform.ShareParams params) {
		HashMap<String, Object> values = params.toMap();
		Object address = values.get("address");
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (address == null ? "" : address)));
		intent.putExtra("sms_body", (String) values.get("text"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
