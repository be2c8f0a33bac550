/*
 * Hosts a WebView page under a back-and-close bar and bridges it to native code. loadPage builds
 * the address from AppConfig.redUrl: it rewrites a sessionid or v_signData query parameter into an
 * uppercased hash based on the user's phone number, appends the Base64 phone and an encrypted JSON
 * block of device and session fields, then registers three JavaScript objects and loads the page.
 * Through these objects the page can share, add score, open screens, register a back callback and
 * get encrypted request parameters. addScore, goPage and getEncryptionParams act only when the
 * current page host equals the host of the built address. Closing is reported to the CloseListener
 * set by the owner. Nothing loads until reload() is called after onCreateView.
 */
package com.ixdera.share.activity.index;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.config.AppConfig.PathConfig;
import com.ixdera.common.UserSession;
import com.ixdera.json.JsonException;
import com.ixdera.json.JsonMap;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.friend.FriendCircleActivity;
import com.ixdera.share.reciver.TrafficReceiver;
import com.ixdera.util.AppConfig;
import com.ixdera.util.Base64Encoder;
import com.ixdera.util.DebugLog;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.FormatUtils;
import com.ixdera.util.HashUtil;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.NetworkUtils;
import com.ixdera.util.NoopLog;
import com.ixdera.util.NotificationHelper;
import com.ixdera.util.UrlParamParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class WebViewFragment extends BaseFragment implements View.OnClickListener,
		ResponseListener {
	/**
	 * Assigned in initViews and stays null until onCreateView has run.
	 */
	WebView webView;
	private CloseListener closeListener;
	private ProgressBar progressBar;
	/**
	 * Set to true by the WebViewClient once any page finishes loading, and nothing in this class
	 * sets it back to false.
	 */
	boolean pageFinished;
	View rootView;// 根view
	/**
	 * Holds the fully built address from the last loadPage, and its host is what isTrustedPage
	 * compares against.
	 */
	private String url;
	/**
	 * Holds the flag of the last accepted addScore call. It starts at 0, so a first call with flag
	 * 0 is ignored.
	 */
	private int lastScore;
	/**
	 * Written on the UI thread by loadPage and onPageStarted and read by JavaScript bridge
	 * methods, which run on a background thread.
	 */
	private volatile String pageHost;// 当前主页面的host
	/**
	 * Only the "back" key is used, and nothing here removes it, so a registered callback stays
	 * until it is replaced.
	 */
	private Map<String, String> callbackMap = new HashMap<String, String>();// JS注册的回调方法，按key保存

	public void setCloseListener(CloseListener listener) {
		this.closeListener = listener;
	}

	@SuppressLint({ "JavascriptInterface", "DefaultLocale" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent; initViews looks its views up inside rootView, so it must run
		// after this line.
		rootView = inflater.inflate(R.layout.buy_view_layout, null);
		initViews();
		return rootView;
	}

	/**
	 * Each call rebuilds the address with a fresh uuid and time, and a new signature on the
	 * v_signData path. It requires onCreateView to have run, because loadPage uses webView.
	 */
	public void reload() {
		loadPage();
	}

	private void initViews() {
		webView = (WebView) rootView.findViewById(R.id.content_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_view);
		rootView.findViewById(R.id.backView).setOnClickListener(this);
		rootView.findViewById(R.id.closeView).setOnClickListener(this);
	}

	/**
	 * Copies each received page title into top_view when the title is non-empty; any lookup
	 * failure is only printed.
	 */
	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			try {
				TextView topView = rootView
						.findViewById(R.id.top_view);
				if (!TextUtils.isEmpty(title) && topView != null) {
					topView.setText(title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale",
			"JavascriptInterface" })
	private void loadPage() {// 加载页面
		// Starts again from AppConfig.redUrl on every call, so rewrites from earlier loads do not
		// pile up.
		url = AppConfig.redUrl;
		String phoneNumber = UserSession.getInstance(getActivity())
				.getPhoneNumber();
		// When both sessionid= and v_signData= appear, only the sessionid parameter is rewritten,
		// because that branch is checked first.
		if (url.contains("?")) {// 判断是否携带参数
			int startSessionIndex = url.indexOf("sessionid=");// 匹配包含sessionid=
			int startSignDataIndex = url.indexOf("v_signData=");// 匹配包含v_signData=
			if (startSessionIndex != -1) {// 存在包含sessionid=
				int endSessionIndex = url.length();
				// Scans to the next '&' that ends the parameter; without one, the parameter runs
				// to the end of the string.
				for (int i = startSessionIndex; i < url.length(); i++) {
					if (url.charAt(i) == '&') {
						endSessionIndex = i;// session参数结束位置
						break;
					}
				}
				String sessionStr = url.substring(startSessionIndex,
						endSessionIndex);// session=asdfasdfasdfasdf
				int equalsIndex = sessionStr.indexOf("=");
				String sessionId = sessionStr.substring(equalsIndex + 1);
				String sessionid = null;
				// A hashing failure is printed and not rethrown.
				try {
					sessionid = HashUtil.hash(phoneNumber + sessionId)
							.toUpperCase();

				} catch (Exception e) {
					e.printStackTrace();
				}
				String mobile = "";
				// A blank phone number gives an empty mobile value instead of an encoded one.
				if (!FormatUtils.isBlank(phoneNumber)) {
					mobile = Base64Encoder.encode(phoneNumber.getBytes());
				}
				// Example: for ?sessionid=abc&x=1, sessionStr is sessionid=abc and the hash input
				// is phone+abc, giving sessionid=HASH&mobile=B64&x=1; String.replace swaps every
				// occurrence of sessionStr.
				url = url.replace(sessionStr, "sessionid=" + sessionid
						+ "&mobile=" + mobile);
			} else if (startSignDataIndex != -1) {
				int endSignDataIndex = url.length();
				for (int i = startSignDataIndex; i < url.length(); i++) {
					if (url.charAt(i) == '&') {
						endSignDataIndex = i;// v_signData参数结束位置
						break;
					}
				}

				String signDataStr = url.substring(startSignDataIndex,
						endSignDataIndex);
				int equalsIndex = signDataStr.indexOf("=");
				String v_phpId = signDataStr.substring(equalsIndex + 1);

				// The values of all query parameters whose names contain key_ are concatenated in
				// the map's key iteration order and go into the signature.
				Map<String, String> maps = UrlParamParser.parseQueryParams(url);
				String v_phpSecret = "PLATFORM_SECRET_PLACEHOLDER";
				String v_secret = "";
				for (String string : maps.keySet()) {
					if (string.contains("key_")) {
						String secret = maps.get(string);
						v_secret += secret;
					}
				}
				String signData = null;
				String timestamp = null;
				try {
					// One timestamp feeds both the hash and the appended timestamp parameter, so
					// the signature and the parameter always match.
					timestamp = FormatUtils.compactDateTimeFormat
							.format(new Date());
					DebugLog.trace(phoneNumber + "," + v_phpId + "," + timestamp);
					signData = HashUtil.hash(
							phoneNumber + v_phpId + v_phpSecret + v_secret
									+ timestamp).toUpperCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				String mobile = "";
				if (!FormatUtils.isBlank(phoneNumber)) {
					mobile = Base64Encoder.encode(phoneNumber.getBytes());
				}
				// Example: ?v_signData=7&key_a=x becomes
				// ?v_signData=SIG&mobile=B64&timestamp=T&key_a=x, where SIG hashes phone, 7, the
				// fixed secret, x and T.
				url = url.replace(signDataStr, "v_signData=" + signData
						+ "&mobile=" + mobile + "&timestamp=" + timestamp);

				DebugLog.trace("url=" + url);

			} else {
				String mobile = "";
				if (!FormatUtils.isBlank(phoneNumber)) {
					mobile = Base64Encoder.encode(phoneNumber.getBytes());
				}
				// Any other query just gets the encoded mobile appended as one more parameter.
				url = url + "&mobile=" + mobile;
			}
		} else {// 没有参数
			String mobile = "";
			if (!FormatUtils.isBlank(phoneNumber)) {
				mobile = Base64Encoder.encode(phoneNumber.getBytes());
			}
			url += "&mobile=" + mobile;
		}

		// Builds the common JSON block with an empty cmd and no page fields; it is then encrypted
		// with the access token and appended as signBodyText.
		String str = buildParams("", NetworkUtils.getNetworkType(getActivity()), null);// 加密参数
		DebugLog.trace("-----加密之前参数：" + str);

		String accessToken = UserSession.getInstance(getActivity())
				.getAccessToken();
		if (getActivity() != null) {
			// storageVersion selects which of the activity's two encryption methods is used. The
			// host activity must be a BaseActivity, or the cast fails.
			if (PathConfig.storageVersion == 0) {
				str = ((BaseActivity) getActivity()).encryptMessage(accessToken, str);
			} else {
				str = ((BaseActivity) getActivity()).encryptMessage2(accessToken, str);
			}
		}

		DebugLog.trace("-----加密之后参数：" + str);
		url = url + "&signBodyText=" + str;
		url = url + "&encrypt=true";

		DebugLog.trace("改造后的url=" + url);

		// Settings, bridges and clients are applied again on every load, before loadUrl, so they
		// are in place for the page being loaded.
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS); // 排版自适应屏幕大小
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭缓存机制
		settings.setDomStorageEnabled(true);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// Pages reach these objects as window.Ajax, window.dbz and window.dblWebView.
		webView.addJavascriptInterface(new JSInterface(getActivity()), "Ajax");
		webView.addJavascriptInterface(new DemoJavaScriptInterface(), "dbz");
		webView.addJavascriptInterface(new JSHook(), "dblWebView");

		webView.setWebChromeClient(chromeClient);

		webView.setWebViewClient(new WebViewClient() {

			/**
			 * 防止加载网页时调起系统浏览器
			 */
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links with this prefix go to whatever app handles ACTION_VIEW; if no app does,
				// the exception is only printed.
				if (url.startsWith("weixin://wap/pay?")) { // 如果是微信支付链接，交给外部应用打开
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					DebugLog.trace("shouldOverrideUrlLoading=" + url);
					// Every other link loads in this same WebView, and returning true stops the
					// WebView's default handling; onPageStarted then moves pageHost to the new
					// host.
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pageFinished = true;
				DebugLog.trace(view.getTitle());
				try {
					TextView topView = rootView
							.findViewById(R.id.top_view);
					if (!TextUtils.isEmpty(view.getTitle()) && topView != null) {
						topView.setText(view.getTitle());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Tracks the host of each navigation, so isTrustedPage follows the page actually
				// shown.
				pageHost = Uri.parse(url).getHost();
			}

		});

		// Set before loading so that bridge calls made while the first page starts already see the
		// right host.
		pageHost = Uri.parse(url).getHost();
		webView.loadUrl(url);
		DebugLog.warn("log", "url:" + url);
	}

	public void close() {
		notifyClose();
	}

	/**
	 * Returns true only when the current page host equals the host of the built address, ignoring
	 * case. It returns false before any load (url is null) or when pageHost is null.
	 */
	private boolean isTrustedPage() {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(pageHost);
	}

	@Override
	public void onSuccess(int code, AdResult result) {

	}

	@Override
	public void onFailure(int code, int errorCode, String message) {

	}

	@Override
	public void onClick(View view) {
		// Back runs the page's registered JavaScript callback if there is one, so the page handles
		// its own navigation; otherwise the owner is told to close. Close always notifies the
		// owner.
		switch (view.getId()) {
		case R.id.backView:
			if (callbackMap.containsKey("back")) {
				// Example: with onBack registered, this loads javascript:onBack().
				webView.loadUrl("javascript:" + callbackMap.get("back") + "()");
			} else {
				notifyClose();
			}
			break;
		case R.id.closeView:
			close();
			break;
		}
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	final void notifyClose() {
		if (closeListener != null) {
			closeListener.onClose();
		}
	}

	/**
	 * Downloads are not stored by the WebView; the link is passed to another app through
	 * ACTION_VIEW.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	/**
	 * 交互类.提供分享
	 * 
	 */
	final class DemoJavaScriptInterface {
		/**
		 * JS调用分享
		 * 
		 * @param id
		 *            资源id
		 * @param sourceCode
		 *            资源来源
		 * @param title
		 *            分享标题
		 * @param content
		 *            分享内容
		 * @param url
		 *            分享链接地址
		 * @param imgPath
		 *            分享图片路径
		 */
		@JavascriptInterface
		public void share(final int id, final int sourceCode,
				final String title, final String content, final String url,
				final String imgPath) {
			// The share screen is started from a posted Runnable rather than directly inside the
			// bridge call. The extras carry the page's values, and objName is always empty.
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent("activity.lldbz.sharedialogactivity");
					intent.putExtra("dlgTitle", "分享");
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("imgPath", imgPath);
					intent.putExtra("objName", "");
					intent.putExtra("url", url);
					intent.putExtra("sourceCode", sourceCode);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});
		}

		/**
		 * JS调用添加豆子接口
		 * 
		 * @param score
		 *            豆子数
		 * @param flag
		 *            标识符，与上次相同时不处理
		 */
		@JavascriptInterface
		public void addScore(int score, int flag) {
			// Accepts a call only from the matching host and with a new flag. Example:
			// addScore(10,7) twice adds 10 once; a following addScore(5,8) adds 5 and shows a new
			// notice.
			if (isTrustedPage() && lastScore != flag) {
				lastScore = flag;
				UserSession.getInstance(getActivity()).addScore(score);
				NotificationHelper.showBeanNotice(getActivity(), score);
			}
		}

		/**
		 * JS调用打开微信
		 */
		@JavascriptInterface
		public void openWx() {
			final String PACKAGE_WX = "com.tencent.mm";
			MiscUtils.launchApp(getActivity(), PACKAGE_WX, "请安装微信客户端");
		}

		/**
		 * JS调用打开页面
		 */
		@JavascriptInterface
		public void goPage(final String clsname, final String action) {
			// Needs the matching host and a non-empty class name. One fixed class/action pair
			// sends tag 1 through TrafficReceiver instead of opening a screen. Other pairs go
			// through MiscUtils.buildIntent and are dropped when it returns null.
			if (isTrustedPage() && !TextUtils.isEmpty(clsname)) {
				if ("ticket_add".equals(action)
						&& clsname
								.equals("activity.lldbz.trafficticketactivity")) {
					TrafficReceiver.sendTag(getActivity(), 1);
				} else {
					Intent intent = MiscUtils.buildIntent(clsname, action);
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		}

		@JavascriptInterface
		public void registerBackTapedFun(final String callback) {
			// Empty names are ignored, and a later registration replaces the earlier one; the back
			// button later runs the stored name as name().
			if (!TextUtils.isEmpty(callback)) {
				callbackMap.put("back", callback);
			}
		}

		@JavascriptInterface
		public void back(final int flag) {
			// Posted to the WebView because bridge calls arrive off the UI thread. It goes back in
			// history when it can, otherwise it closes.
			webView.post(new Runnable() {

				@Override
				public void run() {
					if (webView.canGoBack())
						webView.goBack();
					else
						notifyClose();
				}
			});
		}
	}

	public class JSInterface {
		public JSInterface(Context context) {

		}

		public void send(String msg) {
			new Thread() {
				@Override
				public void run() {

				}
			}.start();

		}
	}

	public class JSHook {

		@JavascriptInterface
		public String getEncryptionParams(String cmd, String paramsJson) {
			DebugLog.trace("JSHook.getEncryptionParams() called!");
			// Pages on a different host than the built address get an empty string.
			if (!isTrustedPage()) {
				return "";
			}
			DebugLog.trace(cmd);

			Map<String, Object> params = parseParams(paramsJson);
			// When parseParams fails and returns null, the page still gets the common fields plus
			// cmd.
			if (params == null) {
				params = new HashMap<String, Object>();
			}

			Set<String> keySets = params.keySet();
			for (String key : keySets) {
				DebugLog.warn("tag", "key= " + key + " and value= "
						+ params.get(key));
			}

			int networkType = NetworkUtils.getNetworkType(getActivity());// 网络类型code
			// Page-supplied accessToken and mobile are kept, while cmd, userId, the device fields,
			// time and uuid replace any values the page sent.
			String s = buildParams(cmd, networkType, params);// 加密参数
			DebugLog.trace("接口：" + cmd + "-----加密之前参数：" + s);

			String accessToken = UserSession.getInstance(getActivity())
					.getAccessToken();

			// Uses the same encryption choice as loadPage, keyed by storageVersion and the current
			// access token.
			if (getActivity() != null) {
				if (PathConfig.storageVersion == 0) {
					s = ((BaseActivity) getActivity()).encryptMessage(accessToken, s);
				} else {
					s = ((BaseActivity) getActivity()).encryptMessage2(accessToken, s);
				}
			}

			DebugLog.trace("接口：" + cmd + "-----加密之后参数：" + s);
			return s;
		}

		/**
		 * JS调用跳页接口
		 * 
		 * @param goType
		 *            跳转Code
		 * 
		 */
		@JavascriptInterface
		public void goEarnBeans(String goType) {
			DebugLog.trace("goType=" + goType);
			DebugLog.trace("JSHook.goEarnBeans() called!");
			// Maps goType codes 1 to 5 onto screens by intent action, and any other value,
			// including null, does nothing. Code 1 also needs a non-blank AppConfig.points, which
			// is passed on as the url extra.
			if ("1".equals(goType)) {// 去购买
				String url1 = AppConfig.points;
				if (!FormatUtils.isBlank(url1)) {
					Intent intent = new Intent();
					intent.setAction("activity.lldbz.buyviewactivity");
					Bundle bundle = new Bundle();
					bundle.putString("url", url1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if ("2".equals(goType)) {// 去赚流量
				Intent intent = new Intent("activity.lldbz.flowactivity");
				startActivity(intent);
			} else if ("3".equals(goType)) {// 去分享
				Intent intent = new Intent("activity.lldbz.shareactivity");
				startActivity(intent);
			} else if ("4".equals(goType)) {
				Intent intent = new Intent("activity.lldbz.appactivity");
				intent.putExtra("appType", 1);
				startActivity(intent);
			} else if ("5".equals(goType)) {// 好友魔豆
				Intent intent = new Intent("activity.lldbz.friendscircleactivity");
				intent.putExtra("tag", FriendCircleActivity.modeAskFor);
				startActivity(intent);
			}
		}
	}

	/* 解析Json */
	public static Map<String, Object> parseParams(String arg) {
		// Copies the JSON object's top-level entries into a HashMap. Any exception while parsing
		// is printed and logged, and the method returns null instead of throwing.
		try {
			JsonMap map = new JsonMap(arg);
			Iterator it = map.keys();
			Map<String, Object> map2 = new HashMap<String, Object>();
			while (it.hasNext()) {
				String key = (String) it.next();
				map2.put(key, map.get(key));
			}
			return map2;
		} catch (Exception e) {
			e.printStackTrace();
			NoopLog.info("tag", e.toString());
		}
		return null;
	}

	/**
	 * 生成接口参数集合，但是mobile为明文
	 */
	private String buildParams(String callback, int networkType,
			Map<String, Object> paramsJson) {
		// Fills the given map in place, creating one when it is null, and returns it encoded as a
		// JSON string.
		if(paramsJson==null){
			paramsJson = new HashMap<String, Object>();
		}
		paramsJson.put("cmd", callback);

		UserSession userSession = UserSession.getInstance(getActivity());
		Context context = getActivity();
		paramsJson.put("appVersion", DensityUtils.getVersionCode(context));
		paramsJson.put("osVersion", android.os.Build.VERSION.SDK_INT);
		paramsJson.put("clientType", 3);

		// Only accessToken and mobile keep the caller's values; every other field below is always
		// overwritten.
		if (!paramsJson.containsKey("accessToken")) {
			paramsJson.put("accessToken", userSession.getAccessToken());
		}
		paramsJson.put("userId", userSession.getUserId());

		if (!paramsJson.containsKey("mobile")) {
			paramsJson.put("mobile", userSession.getPhoneNumber());
		}
		DebugLog.trace("ismi===" + DensityUtils.getImsi(getActivity()));
		// A blank IMSI is sent as an empty string.
		paramsJson.put(
				"ismi",
				!FormatUtils.isBlank(DensityUtils.getImsi(getActivity())) ? DensityUtils
						.getImsi(getActivity()) : "");
		paramsJson.put("imei", DensityUtils.getImei(getActivity()));
		paramsJson.put("phoneModel", android.os.Build.MODEL);
		paramsJson.put("networkType", networkType);
		// A new random uuid and the local time to the second make each call's output differ, even
		// for identical input.
		paramsJson.put("uuid", UUID.randomUUID().toString());
		paramsJson.put("deviceId", DensityUtils.getDeviceId(getActivity()));// android唯一标识码
		paramsJson.put("time", new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date()));
		return encodeParams(paramsJson);
	}

	/**
	 * Copies the entries into a JsonMap; a value that JsonMap rejects is printed and left out, and
	 * the remaining entries are still encoded.
	 */
	private String encodeParams(Map<String, Object> paramsJson) {
		JsonMap map = new JsonMap();
		Set<String> keys = paramsJson.keySet();
		for (String key : keys) {
			try {
				map.put(key, paramsJson.get(key));
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		return map.toString();
	}
}
