/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * one share/sign-in platform. authorize binds an account in memory and calls the listener back
 * with it; share calls the listener back with the parameters it was given (a platform that signs
 * in first binds an account on the way, as a share would ask the user to log in); removeAccount
 * forgets the account. isValid answers whether an account is bound or, for a platform that works
 * only through its client app, whether that app is installed; isClientValid asks the
 * PackageManager for the client app.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Locale;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private final String name;
	private final String clientPackage;
	private final boolean clientOnly;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(Context context, String name, String clientPackage, boolean clientOnly) {
		this.context = context;
		this.name = name;
		this.clientPackage = clientPackage;
		this.clientOnly = clientOnly;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * true turns off sign-in through the client app, so sign-in would go through the web.
	 */
	public void SSOSetting(boolean disabled) {
		// The flag is only stored and nothing in this stub reads it, so sign-in behaves the same
		// either way, unlike ShareSDK, where true sends authorization through the web page instead
		// of the client app.
		ssoDisabled = disabled;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isClientValid() {
		if (clientPackage == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isValid() {
		return clientOnly ? isClientValid() : db.hasAccount();
	}

	public void authorize() {
		// This stub binds a made-up account built from the platform name, with no login and no
		// network, and reports it to the listener at once; the real ShareSDK signs the user in
		// with the platform and returns that account's own data.
		bindAccount();
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, db.toMap());
		}
	}

	public void removeAccount() {
		db.clear();
	}

	public void share(ShareParams params) {
		if (!clientOnly && !db.hasAccount()) {
			bindAccount();
		}
		try {
			// The base doShare has an empty body, so a share on a platform that does not override
			// it reaches no one, yet the listener still gets onComplete; the real ShareSDK sends
			// the content to the platform.
			doShare(params);
		} catch (RuntimeException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, e);
			}
			return;
		}
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, params.toMap());
		}
	}

	/**
	 * Hands the share to the outside party; a platform with a local way to share overrides it.
	 */
	protected void doShare(ShareParams params) {
	}

	private void bindAccount() {
		String user = name.toLowerCase(Locale.US);
		db.put("userId", user);
		db.put("nickname", user + "_user");
		db.put("token", user + "_token");
	}

	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setComment(String comment) {
			params.put("comment", comment);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setAddress(String address) {
			params.put("address", address);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}
}
