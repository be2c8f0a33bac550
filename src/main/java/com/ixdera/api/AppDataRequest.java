/*
 * Turns the data text of a server response into an AdResult and hands it to the listener, choosing
 * the parser by the request code fixed at construction. onResponse parses only when the response
 * code is 0, and any other code goes straight to onFailure with the server's description. A
 * JSONException from any parser becomes error 10000 and is routed through onError, so a parse
 * error still ends in onFailure. Paged parsers store pageNo, pageSize, totalCount and totalPages
 * in AdResult's type, count, index and total fields, and the payload type differs per request
 * code.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.AppInfo;
import com.ixdera.api.model.AppPage;
import com.ixdera.api.model.DayRegInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容接口，请求码决定解析方式
 *
 */
public class AppDataRequest extends BaseRequest {
	/**
	 * Receives the parsed result or the failure, always tagged with requestCode so a listener
	 * shared by several requests can tell them apart.
	 */
	private ResponseListener callback;
	// 请求码，对应不同的请求内容
	private int requestCode;

	/**
	 * Both values are assigned only here, so the parser used for every later response is decided
	 * at construction.
	 */
	public AppDataRequest(Context context, int requestCode, ResponseListener listener) {
		super(context);
		
		this.requestCode = requestCode;
		this.callback = listener;
	}
	
	@Override
	public void onResponse(ResponseResult responseResult) {
		// Only code 0 leads to parsing, and the AdResult is passed on even when its payload was
		// never set because the data was empty.
		if (responseResult.getCode() == 0) {
			try {
				AdResult adResult = null;
				
				// Codes 1 and 2 give an AppPage with ads and apps, 3 gives a filtered AppPage, 4 a
				// single AppInfo and 6 a plain List of AppInfo; every other code, such as 0 or 5,
				// falls through to the flat page parser.
				if (requestCode == 1 || requestCode == 2) {
					// type = 1,2 解析方式一样
					adResult = cacheLoadBg(responseResult.getData());
					
				} else if (requestCode == 3) {
					adResult = parseAppListPage(responseResult.getData());
					
				} else if (requestCode == 4) {
					adResult = parseAppDetail(responseResult.getData());
					
				} else if (requestCode == 6) {
				    adResult = createEntity(responseResult.getData());
				} else {
					adResult = parseFlatAppPage(responseResult.getData());
				}
				callback.onSuccess(requestCode, adResult);
			} catch (JSONException e) {
				e.printStackTrace();
				// 10000 marks data that could not be parsed; onError looks up its message and
				// reports it through onFailure.
				onError(10000);
			}
		} else {
			// The server's own code and description are passed through unchanged.
			callback.onFailure(requestCode, responseResult.getCode(), responseResult.getDesc());
		}
	}
	
	
	/**
     * 解析 appInfo 中的分页应用列表
     */
    private AdResult createEntity(String json) throws JSONException {
        // Reads the page under the appInfo key, where appInfo, its four paging ints and elements
        // must all exist or a JSONException ends the parse. Unlike cacheLoadBg, the payload is the
        // List of AppInfo itself, not an AppPage, and no ad data is read.
        AdResult result = new AdResult();
        
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);
            JSONObject appInfoObject = obj.getJSONObject("appInfo");
            result.setType(appInfoObject.getInt("pageNo"));
            result.setCount(appInfoObject.getInt("pageSize"));
            result.setIndex(appInfoObject.getInt("totalCount"));
            result.setTotal(appInfoObject.getInt("totalPages"));
            
			JSONArray jArray = appInfoObject.getJSONArray("elements");
			if (jArray != null) {
				int size = jArray.length();
				// With an empty elements array the payload is left unset, although the paging
				// fields have already been filled.
				if (size > 0) {
					List<AppInfo> list = new ArrayList<AppInfo>();
					for (int i = 0; i < size; i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						// isAppList is false, so parseAppInfo keeps every status and never returns
						// null here.
						AppInfo app = parseAppInfo(jObj, false);
						if(app != null){
							list.add(app);
						}
					}
					result.setPayload(list);
				}
			}
		}
        return result;
    }

	/**
	 * 解析广告配置和 appInfo 中的分页应用列表
	 */
	private AdResult cacheLoadBg(String json) throws JSONException {
		// Builds an AppPage from two parts: an optional ad config under adInfo and a required page
		// of apps under appInfo.
		AdResult result = new AdResult();
		
		if (!TextUtils.isEmpty(json)) {
			JSONObject jAppPage = new JSONObject(json);
			AppPage appPage = new AppPage();
			
			// getString returns the value as text, which is parsed again below; the adInfo key
			// must be present, but an empty string skips the ad config entirely.
			String adInfoString = jAppPage.getString("adInfo");
			if (!TextUtils.isEmpty(adInfoString)) {
				JSONObject jAdConfig = new JSONObject(adInfoString);
				AdConfig config = new AdConfig();
				config.setConfId(jAdConfig.getString("confId"));
				config.setPlaceType(jAdConfig.getInt("placeType"));
				
				config.setToken(jAdConfig.getString("token"));
				// Each ad needs all seven fields, so one missing key fails the whole response, not
				// just that ad.
				String adListString = jAdConfig.getString("adInfoList");
				if(!TextUtils.isEmpty(adListString)){
					JSONArray adArray = new JSONArray(adListString);
					if (adArray != null) {
						int size = adArray.length();
						// An empty ad array leaves the config's ad list unset, while the config
						// itself is still attached to the page.
						if (size > 0) {
							List<AdItem> list = new ArrayList<AdItem>();
							for (int j = 0; j < size; j++) {
								JSONObject adObject = adArray.getJSONObject(j);
								AdItem adItem = new AdItem();
								adItem.setClientRedirect(adObject.getInt("clientRedirect"));
								adItem.setId(adObject.getInt("id"));
								adItem.setImage(adObject.getString("image"));
								adItem.setObjId(adObject.getInt("objId"));
								adItem.setOpenType(adObject.getInt("openType"));
								adItem.setTitle(adObject.getString("title"));
								adItem.setUrl(adObject.getString("url"));
								
								list.add(adItem);
							}
							config.setAdList(list);
						}
					}
				}
				appPage.setAdConfig(config);
			}
			// The app page is read after the ads, so a missing appInfo still throws even when the
			// ads parsed; the paging numbers go into the result, not into the AppPage.
			JSONObject appInfoObject = jAppPage.getJSONObject("appInfo");
			result.setType(appInfoObject.getInt("pageNo"));
			result.setCount(appInfoObject.getInt("pageSize"));
			result.setIndex(appInfoObject.getInt("totalCount"));
			result.setTotal(appInfoObject.getInt("totalPages"));
			
			JSONArray jArray = appInfoObject.getJSONArray("elements");
			if (jArray != null) {
				int size = jArray.length();
				if (size > 0) {
					List<AppInfo> list = new ArrayList<AppInfo>();
					for (int i = 0; i < size; i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						// With isAppList false no item is filtered out, so the list size always
						// equals the array size.
						AppInfo app = parseAppInfo(jObj, false);
						list.add(app);
					}
					appPage.setAppList(list);
				}
			}
			result.setPayload(appPage);
		}
		
		return result;
	}

	private AdResult parseAppListPage(String json)
			throws JSONException {
		// Parses the appList array into an AppPage; no paging numbers are read, so the result's
		// paging fields keep their defaults.
		AdResult adResult = new AdResult();

		if (!TextUtils.isEmpty(json)) {
			JSONObject jObj = new JSONObject(json);
			AppPage appPage = new AppPage();

			JSONArray jArray = jObj.getJSONArray("appList");
			if (jArray != null) {
				int size = jArray.length();
				if (size > 0) {
					List<AppInfo> appList = new ArrayList<AppInfo>();
					for (int i = 0; i < size; i++) {
						JSONObject appObj = jArray.getJSONObject(i);
						// Passing true keeps only apps whose status is 6: for statuses 6, 3, 6 the
						// list holds two entries. If every item is dropped, an empty list is still
						// set on the page.
						AppInfo appInfo = parseAppInfo(appObj, true);
						
						if (appInfo != null) {
							appList.add(appInfo);
						}
					}
					appPage.setAppList(appList);
				}
			}
			adResult.setPayload(appPage);
		}

		return adResult;
	}
	
	 /** 解析单个应用详情 */
    private AdResult parseAppDetail(String json)
            throws JSONException {
        // Parses one app with the full detail field set, including author, image, description,
        // upload time and version, plus its dayregs entries; every key is required.
        AdResult adResult = new AdResult();

        if (!TextUtils.isEmpty(json)) {
            JSONObject appObj = new JSONObject(json);
            AppInfo appInfo = new AppInfo();
            appInfo.setId(appObj.getInt("id"));
            appInfo.setAppName(appObj.getString("appName"));
            appInfo.setAuthor(appObj.getString("author"));
            appInfo.setAppSize(appObj.getInt("appSize"));
            appInfo.setApkPath(appObj.getString("apkPath"));
            appInfo.setDownCount(appObj.getInt("downCount"));
            appInfo.setIconPath(appObj.getString("iconPath"));
            appInfo.setImgPath(appObj.getString("imgPath"));
            appInfo.setPkgName(appObj.getString("pkgName"));
            appInfo.setPresent(appObj.getString("present"));
            appInfo.setUploadTime(appObj.getString("uploadTime"));
            appInfo.setVersionName(appObj.getString("versionName"));
            appInfo.setScore(appObj.getInt("score"));
            appInfo.setStatus(appObj.getInt("status"));
            appInfo.setProcessTime(appObj.getInt("processTime"));
            appInfo.setProcessName(appObj.getString("processName"));
            appInfo.setRunTime(appObj.getInt("runTime"));
            appInfo.setSourceFlag(appObj.getInt("sourceFlag"));
            // dayregs arrives as text holding a JSON array; an empty string leaves the app's
            // dayRegs unset, while each entry of a present array must give configName, isComplete
            // and score.
            String dayRegString = appObj.getString("dayregs");
			if(!TextUtils.isEmpty(dayRegString)){
				JSONArray jArray = new JSONArray(dayRegString);
				if(jArray != null && jArray.length() > 0){
					List<DayRegInfo> dayRegs = new ArrayList<DayRegInfo>();
					for(int i=0; i<jArray.length(); i++){
						JSONObject jObj = jArray.getJSONObject(i);
						DayRegInfo info = new DayRegInfo();
						info.setConfigName(jObj.getString("configName"));
						info.setComplete(jObj.getInt("isComplete"));
						info.setScore(jObj.getInt("score"));
						dayRegs.add(info);
					}
					appInfo.setDayRegs(dayRegs);
				}
			}
            
            adResult.setPayload(appInfo);
        }

        return adResult;
    }

	private AdResult parseFlatAppPage(String json)
			throws JSONException {
		// Reads the paging fields at the top level of the data, unlike createEntity and
		// cacheLoadBg, which read them under appInfo.
		AdResult result = new AdResult();
		
		if (!TextUtils.isEmpty(json)) {
			JSONObject jAppPage = new JSONObject(json);
			
			result.setType(jAppPage.getInt("pageNo"));
			result.setCount(jAppPage.getInt("pageSize"));
			result.setIndex(jAppPage.getInt("totalCount"));
			result.setTotal(jAppPage.getInt("totalPages"));
			
			// Elements are parsed here with a smaller field set than parseAppInfo and no status
			// filter; appSize, apkPath, downCount, shortDesc and sourceFlag are not read.
			String appListString = jAppPage.getString("elements");
			if(!TextUtils.isEmpty(appListString)){
				JSONArray appArray = new JSONArray(appListString);
				if (appArray != null) {
					int size = appArray.length();
					if (size > 0) {
						List<AppInfo> list = new ArrayList<AppInfo>();
						for(int i = 0 ; i < size; i++){
							JSONObject appObject = appArray.getJSONObject(i);
							AppInfo appInfo = new AppInfo();
							appInfo.setId(appObject.getInt("id"));
							appInfo.setAppName(appObject.getString("appName"));
							appInfo.setPkgName(appObject.getString("pkgName"));
							appInfo.setIconPath(appObject.getString("iconPath"));
							appInfo.setScore(appObject.getInt("score"));
							appInfo.setStatus(appObject.getInt("status"));
							appInfo.setProcessTime(appObject.getInt("processTime"));
							appInfo.setProcessName(appObject.getString("processName"));
							appInfo.setRunTime(appObject.getInt("runTime"));
							
							list.add(appInfo);
						}
						
						result.setPayload(list);
					}
				}
			}
		}
		
		return result;
	}
	
	/** 解析每个应用信息 */
	private AppInfo parseAppInfo(JSONObject appObject, boolean isAppList)
			throws JSONException {
		// Stays null, and null is returned, only when isAppList is true and status is not 6.
		AppInfo appInfo = null;
		// status is read before the filter, so even an app that will be dropped must carry an
		// integer status, while its other keys are read only when it is kept.
		int status = appObject.getInt("status");
		
		// 应用列表只保留 status 为 6 的应用
		if (!isAppList || status == 6) {
			appInfo = new AppInfo();
			appInfo.setId(appObject.getInt("id"));
			appInfo.setAppName(appObject.getString("appName"));
			appInfo.setAppSize(appObject.getInt("appSize"));
			appInfo.setApkPath(appObject.getString("apkPath"));
			appInfo.setDownCount(appObject.getInt("downCount"));
			appInfo.setIconPath(appObject.getString("iconPath"));
			appInfo.setPkgName(appObject.getString("pkgName"));
			appInfo.setScore(appObject.getInt("score"));
			appInfo.setStatus(status);
			appInfo.setShortDesc(appObject.getString("shortDesc"));
			appInfo.setProcessTime(appObject.getInt("processTime"));
			appInfo.setProcessName(appObject.getString("processName"));
			appInfo.setRunTime(appObject.getInt("runTime"));
			appInfo.setSourceFlag(appObject.getInt("sourceFlag"));
			appInfo.setTotalScore(appObject.getInt("totalScore"));
		}
		return appInfo;
	}

	@Override
	public void onError(int errorCode) {
		// getErrorMessage comes from BaseRequest and supplies the text for locally raised codes
		// such as 10000.
		callback.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
