/*
 * Base for every JSON POST to the app's API, built on AsyncHttpClient's text handler. post checks
 * login state and connectivity, can show a LoadingDialog, and builds a JSON body from the caller's
 * params plus device and session fields. It encrypts that body through the hosting BaseActivity
 * and sends it on one shared client. onSuccess checks the data signature, stores global session
 * values when respCode is 0, and sends the user to login on 1008. Otherwise it gives a
 * ResponseResult to the subclass's onResponse. The set* flags are read when post and the callbacks
 * run, so they must be set before post.
 */
package com.ixdera.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixdera.config.AppConfig.ApiConfig;
import com.ixdera.config.AppConfig.PathConfig;
import com.ixdera.json.JsonException;
import com.ixdera.json.JsonList;
import com.ixdera.json.JsonMap;
import com.ixdera.preference.InfoPreference;
import com.ixdera.preference.InfoPreference.InfoKey;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.view.LoadingDialog;
import com.ixdera.util.DebugLog;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.DigestUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.NetworkUtils;
import com.ixdera.util.NotificationHelper;
import com.ixdera.util.ToastUtils2;
import com.ixdera.util.VersionChecker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;

public abstract class BaseRequest extends TextHttpResponseHandler {
	private Context context;
	/**
	 * Static and shared by every request, so the timeout set in any constructor applies to all of
	 * them.
	 */
	public static AsyncHttpClient httpClient = new AsyncHttpClient();
	private LoadingDialog loadingDialog;
	/**
	 * The constructor sets this to true, so encryption is on unless setEncryptEnabled(false) is
	 * called after construction.
	 */
	private boolean encryptEnabled = false;
	private boolean updateEnabled = true;
	private boolean buildParams = true;
	private String customParams;
	/**
	 * Controls both the logged-in precondition in post and the 1008 redirect in onSuccess.
	 */
	private boolean loginCheck = true ;
	/**
	 * When true, no network, HTTP errors and cancelling the loading dialog all finish the host
	 * Activity.
	 */
	private boolean finishOnError = true;
	private boolean handleVersion = true;
	private DismissCallback dismissCallback;
	
	protected BaseRequest(Context ctx){
		this.context = ctx;
		this.encryptEnabled = true;
		httpClient.setTimeout(30000);
	}
	
	public void post(String action,int showDialog,Map<String, Object> params){
		// Returns silently: no callback and no onError, so the listener never hears back.
		if (loginCheck && !UserSession.getInstance(context).isLoggedIn()) {
			return;
		}
		int networkType = NetworkUtils.getNetworkType(context);
		// Type 0 is treated as no network. The toast and finish happen only for an Activity
		// context. Either way the method returns without calling onError.
		if (networkType == 0) {
			if (context instanceof Activity) {
				if (dismissCallback != null) {
					dismissCallback.onDismiss();
				}
				ToastUtils2.showShort(context, "您的网络不可用，请检查后再试");
				if(finishOnError)((Activity)context).finish();
			}
			return;
		}
		
		// Any nonzero value shows the dialog. onFinish dismisses it.
		if(showDialog != 0){
			loadingDialog = new LoadingDialog(context, R.style.LoadDialog);
			loadingDialog.setFinishOnCancel(this.finishOnError);
			loadingDialog.show();
		}
		
		// By default the URL is fixed by ApiConfig's action name, and the actual command travels
		// inside the body as "cmd".
		String url = String.format(ApiConfig.getInterfaceUrlFormat(), ApiConfig.getActionName());
		String requestParam;
		if(buildParams){
			requestParam = buildRequestParams(action, networkType, params);
			DebugLog.warn("BaseRequest", "接口："+action);
			if(encryptEnabled){
				//加密
				String accessToken = UserSession.getInstance(context).getAccessToken();
				// If the caller passes this exact accessToken value, encryption runs with a null
				// token. The plain body still carries the caller's value, because
				// buildRequestParams keeps a caller-supplied accessToken.
				if(params != null && params.containsKey("accessToken") && params.get("accessToken").toString().equals("000000000")){
					accessToken = null;
				}
				// With encryption on, the context must be a BaseActivity. storageVersion 0 selects
				// encryptMessage, and any other value selects encryptMessage2.
				if(context != null)
					if(PathConfig.storageVersion == 0)
				requestParam = ((BaseActivity)context).encryptMessage(accessToken, requestParam);
					else {
						requestParam = ((BaseActivity)context).encryptMessage2(accessToken, requestParam);
					}
				DebugLog.trace("接口："+action+"-----加密参数："+requestParam);
			}
		}else{
			// The custom body is sent unchanged: no session or device fields and no encryption. If
			// it is null or empty, the request falls to onError(10002).
			requestParam = customParams;
			url = String.format(ApiConfig.getInterfaceUrlFormat(), action);
			DebugLog.trace("接口："+action+"-----参数："+requestParam);
		}
		// Both failure branches call onError(10002) synchronously, with no network call, so the
		// subclass hears of the error before post returns.
		if(!TextUtils.isEmpty(requestParam)){
			StringEntity entity = createEntity(requestParam);
			if(entity != null)
				httpClient.post(context, url, entity, null, this);
			else
				onError(10002);
		}else{
			onError(10002);
		}
	}
	
	/**
	 * Writes into the caller's map, creating one when it is null. Caller values for accessToken
	 * and mobile are kept. Every other field listed here overwrites a caller key of the same name.
	 * "time" is 14 digits, year through second, in local time.
	 */
	private String buildRequestParams(String cmd,int networkType,Map<String,Object> params){
		if(params == null)
			params = new HashMap<String, Object>();
		params.put("cmd", cmd);
		UserSession session = UserSession.getInstance(context);
		params.put("appVersion", DensityUtils.getVersionCode(context));
		params.put("osVersion", Build.VERSION.SDK_INT);
		params.put("clientType",3);
		if( !params.containsKey("accessToken") )
			params.put("accessToken", session.getAccessToken());
		params.put("userId", session.getUserId());
		if( !params.containsKey("mobile") )
			params.put("mobile", session.getPhoneNumber());
		params.put("ismi", DensityUtils.getImsi(context));
		params.put("imei", DensityUtils.getImei(context));
		params.put("phoneModel", Build.MODEL);
		params.put("networkType",networkType);
		params.put("deviceId", DensityUtils.getDeviceId(context));
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		params.put("time", format.format(new Date()));
		return encodeParams(params);
	}
	
	private String encodeParams(Map<String, Object> params) {
		JsonMap object = new JsonMap();
		Set<String> keys = params.keySet();
		for (String key : keys) {
			try {
				// A value JsonMap rejects is logged and left out. The remaining keys are still
				// sent.
				object.put(key, params.get(key));
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return object.toString();
	}
	
	private StringEntity createEntity(String params){
		StringEntity entity;
		try {
			// Returns null on an unsupported charset, which post reports as 10002.
			entity = new StringEntity(params,"utf-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		DebugLog.trace("接口错误:"+responseString+"----"+statusCode);
		// The status code goes through getErrorMessage. 0 shares the can't-connect message with
		// 400, 403, 404 and 500.
		showError(statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		DebugLog.trace("接口返回:"+responseString);
		try {
			if( statusCode == HttpStatus.SC_OK ){
				// A 200 with an empty body becomes 10001. Any other status code goes to showError,
				// not to onError.
				if(responseString != null && !"".equals(responseString)){
					JsonMap json = new JsonMap(responseString);
					ResponseResult result = new ResponseResult();
					int respCode = json.getInt("respCode");
					result.setCode(respCode);
					result.setData(json.getString("data"));
					result.setDesc(json.getString("respDesc"));
					DebugLog.trace(json.getString("data"));
					try {
						String v_signData = json.getString("v_signData");
						DebugLog.trace("后台："+v_signData);
						// The signature is recomputed over the data string plus a fixed suffix and
						// compared with v_signData. A mismatch, or any exception while reading or
						// signing, gives onError(10002), and onResponse is never called.
						String sign = DigestUtils.sign(json.getString("data")+"SIGN_SALT_PLACEHOLDER");
						DebugLog.trace("加密后："+sign);
						if (!sign.equals(v_signData)) {
							onError(10002);
							return;
						} 
					} catch (Exception e) {
						onError(10002);
						return;
					}
					//保存全局数据
					if( respCode == 0  && handleVersion){
						int version = json.getInt("version");
						int isMustUpgrade = json.getInt("isMustUpgrade");
						String loadBg = json.getString("loadBg");
						int msgCount = json.getInt("msgCount");
						int respScore = json.getInt("respScore");
						int xcode = json.getInt("xcode");
						int pcode = json.getInt("pcode");
						String serviceTime = json.getString("serviceTime");
						saveLoginResult(version,isMustUpgrade,loadBg,msgCount,respScore,pcode,xcode,serviceTime);
					}
					/**
					 * 判断是否跳登录页
					 */
					if (loginCheck && respCode == 1008) {
						// On 1008 the subclass gets no callback at all. The session is logged out
						// and the login screen opened only when the context is a live Activity.
						if (context instanceof Activity && !((Activity) context).isFinishing() ) {
							// 触发登录页重新登录
							UserSession.getInstance(context).logout();
							ToastUtils2.showShort(context, result.getDesc());
							Intent intent = new Intent("activity.lldbz.login");
							context.startActivity(intent);
						}

					 } else
						onResponse(result);
				}else{
					onError(10001);
				}
			}else{
				showError(statusCode);
			}
		} catch (JsonException e) {
			e.printStackTrace();
			onError(10000);
		}
	}
	
	public abstract void onResponse(ResponseResult result);
	
	public abstract void onError(int code);
	
	@Override
	public void onFinish() {
		// The dialog is left alone once the Activity is finishing.
		if(context != null && context instanceof Activity && !((Activity)context).isFinishing())
			dismissDialog();
		super.onFinish();
	}
	
	public void showError(int statusCode){
		// Does nothing for a non-Activity context. It never calls the subclass's onError, so
		// listeners get no failure callback on this path.
		if( context instanceof Activity && context != null && !((Activity)context).isFinishing()){
			if (dismissCallback != null) {
				dismissCallback.onDismiss();
			}
			ToastUtils2.showShort(context, getErrorMessage(statusCode));
			if(finishOnError)
				((Activity)context).finish();
		}
	}
	
	/**
	 * The score is added to the stored total, not replaced. Version example: installed 12 and
	 * server 13 stores NEW_VERSION=13, and also forces the update check when isMustUpgrade is 1
	 * and updateEnabled is set. Server 12 removes the key, clearing a stale notice.
	 */
	public void saveLoginResult(int version,int isMustUpgrade,String loadBg,int msgCount,int respScore,int pcode,int xcode,String serviceTime){
		UserSession session = UserSession.getInstance(context);
		session.setMsgCount(msgCount);
		session.addScore(respScore);
		//保存启动页图片
		cacheLoadBg(loadBg);		
		session.setPcode(pcode);
		session.setXcode(xcode);
		session.setSysDate(serviceTime);
		NotificationHelper.showBeanNotice(context, respScore);
		InfoPreference preference = new InfoPreference(context);
		//保存最新版本信息
		if(version > DensityUtils.getVersionCode(context)){
			if(updateEnabled && isMustUpgrade == 1)
				//强制更新在此处进行处理
				VersionChecker.getInstance(context).checkVersion(0, null, true, true);
			preference.putInt(InfoKey.NEW_VERSION.name(), version);
		}else{
			preference.remove(InfoKey.NEW_VERSION.name());
		}
	}
	
	/**
	 * A non-empty background list is stored as CURR_LOAD_BG, and every "url" in it is requested
	 * through ImageLoader. An empty string or an empty list removes the key. A parse exception is
	 * caught before the remove, so the previous value stays.
	 */
	private void cacheLoadBg(String loadBgStr){
		DebugLog.trace("*********哈哈哈哈哈哈哈*********");
		try{
			InfoPreference preference = new InfoPreference(context);
			if(!TextUtils.isEmpty(loadBgStr)){
				JsonList bgList = new JsonList(loadBgStr);
				if(bgList != null){
					int total = bgList.length();
					if(total > 0){
						preference.setInfo(InfoKey.CURR_LOAD_BG.name(), loadBgStr);
						for(int i = 0;i < total;i++){
							JsonMap map = bgList.getJsonMap(i);
							String url = map.getString("url");
							ImageLoader.getInstance().loadImage(url
									, ImageOptions.defaultOptions(R.drawable.icon_default), 
									new LoadingListener(BaseRequest.this));
						}
						return;
					}
				}
			}
			preference.remove(InfoKey.CURR_LOAD_BG.name());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void dismissDialog(){
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}
	
	/**
	 * Covers HTTP statuses and the internal codes: 10000 for a parse or unexpected failure, 10001
	 * for an empty body, and 10002 for a bad body, entity or signature. Any other code gets the
	 * generic message.
	 */
	public String getErrorMessage(int errorCode){
		String message;
		switch(errorCode){
		case 0://未知错误
		case 400:
		case 403:
		case 404:
		case 500:
		//Internal Server Error
			message = "无法连接到服务器,请检查网络或稍后再试";
			break;
		case 408:
		//连接超时
			message = "当前访问用户过多,请稍后再试";
			break;
		case 502:
			message = "无法连接服务器,请稍后再试";
			break;
		case 10000:
			message = "很抱歉,系统出错,请稍后再试";
			break;
		case 10001:
			message = "抱歉，服务器太忙,请重试";
			break;
		case 10002:
			message = "参数好像出错了，请稍后重试";
			break;
		default:
			message = "发生了未知的错误,请稍后再试";
			break;
		}
		return message;
	}
	
	public void setUpdateEnabled(boolean updateEnabled) {
		this.updateEnabled = updateEnabled;
	}

	public void setBuildParams(boolean buildParams) {
		this.buildParams = buildParams;
	}
	
	public void setCustomParams(String customParams) {
		this.customParams = customParams;
	}
	
	public void setEncryptEnabled(boolean encryptEnabled) {
		this.encryptEnabled = encryptEnabled;
	}

	public void setLoginCheck(boolean loginCheck) {
		this.loginCheck = loginCheck;
	}
	
	public void setFinishOnError(boolean finishOnError) {
		this.finishOnError = finishOnError;
	}
	
	public void setHandleVersion(boolean handleVersion) {
		this.handleVersion = handleVersion;
	}
	
	public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	/**
	 * Called before the toast when there is no network and in showError, so the host can tidy its
	 * own UI first.
	 */
	public interface DismissCallback {
		void onDismiss();
	}
}
