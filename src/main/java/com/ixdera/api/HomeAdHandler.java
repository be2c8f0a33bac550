/*
 * Parses the home-screen response into an AdInfo payload holding an ad configuration, bottom, menu
 * and dialog ads, and traffic figures, then reports it to the ResponseListener. createEntity also
 * writes shared state: it stores the raw response and the gift link in UserSession and assigns the
 * static AppConfig.redUrl. These writes happen before most keys are read, so they persist even
 * when a later key is missing and the call ends in onFailure with 10000. Non-zero response codes
 * go straight to onFailure with the server's description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdInfo;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.FlowInfo2;
import com.ixdera.common.UserSession;
import com.ixdera.util.AppConfig;
import com.ixdera.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdHandler extends BaseRequest {

	/**
	 * Kept for the UserSession lookups in createEntity.
	 */
	private Context context;
	private int requestCode;
	private ResponseListener listener;

	public HomeAdHandler(Context context, int requestCode, ResponseListener listener) {
		super(context);
		this.context = context;
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult entity = createEntity(response.getData());
				listener.onSuccess(requestCode, entity);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			listener.onFailure(requestCode, response.getCode(), response.getDesc());
		}

	}

	/**
	 * Keys adInfo, rate, bottomAd, dlgAd and realFlowInfo are read with getString and must be
	 * present, while redUrl, isNew and giftUrl use opt methods and default to an empty string or
	 * 0.
	 */
	public AdResult createEntity(String response) throws JSONException {
		AdResult result = new AdResult();
		if (!TextUtils.isEmpty(response)) {
			// Saved before any parsing, so the raw text is stored even if the JSON later proves
			// invalid.
			UserSession.getInstance(context).setHomeJsonData(response);
			AdInfo adInfo = new AdInfo();
			JSONObject json = new JSONObject(response);
			String adJson = json.getString("adInfo");
			adInfo.setRate(json.getString("rate"));
			AppConfig.redUrl = json.optString("redUrl");// 红包链接接口
			adInfo.setIsNew(json.optInt("isNew"));
			UserSession.getInstance(context).setGiftUrl(json.optString("giftUrl"));
			if (!TextUtils.isEmpty(adJson)) {
				JSONObject jsonAd = new JSONObject(adJson);
				// The AdConfig is attached whenever adInfo is non-empty, even if adInfoList is
				// empty and its ad list stays unset.
				AdConfig conf = new AdConfig();
				conf.setConfId(jsonAd.getString("confId"));
				conf.setPlaceType(jsonAd.getInt("placeType"));
				conf.setToken(jsonAd.getString("token"));
				String adResult = jsonAd.getString("adInfoList");
				if (!TextUtils.isEmpty(adResult)) {
					JSONArray array = new JSONArray(adResult);
					if (array != null) {
						if (array.length() > 0) {
							List<AdItem> adList2 = new ArrayList<AdItem>();
							for (int i = 0; i < array.length(); i++) {
								// Each element needs id, clientRedirect, title, image, objId,
								// openType and url; the bottom, menu and dialog ads below read the
								// same seven fields.
								AdItem ad = new AdItem();
								JSONObject json2 = (JSONObject) array.opt(i);
								ad.setId(json2.getInt("id"));
								ad.setClientRedirect(json2.getInt("clientRedirect"));
								ad.setTitle(json2.getString("title"));
								ad.setImage(json2.getString("image"));
								ad.setObjId(json2.getInt("objId"));
								ad.setOpenType(json2.getInt("openType"));
								ad.setUrl(json2.getString("url"));
								adList2.add(ad);
							}
							conf.setAdList(adList2);
						}
					}
				}
				adInfo.setAdConfig(conf);
			}
			String bottomAdSet = json.getString("bottomAd");
			if (!TextUtils.isEmpty(bottomAdSet)) {
				if (!TextUtils.isEmpty(bottomAdSet)) {
					JSONArray array = new JSONArray(bottomAdSet);
					if (array != null) {
						int len = array.length();
						if (len > 0) {
							List<AdItem> bottomAd = new ArrayList<AdItem>();
							for (int i = 0; i < len; i++) {
								AdItem ad = new AdItem();
								JSONObject json2 = (JSONObject) array.opt(i);
								ad.setId(json2.getInt("id"));
								ad.setClientRedirect(json2.getInt("clientRedirect"));
								ad.setTitle(json2.getString("title"));
								ad.setImage(json2.getString("image"));
								ad.setObjId(json2.getInt("objId"));
								ad.setOpenType(json2.getInt("openType"));
								ad.setUrl(json2.getString("url"));
								bottomAd.add(ad);
							}
							adInfo.setBottomAdList(bottomAd);
						}
					}
				}
			}

			// Only the menu section has its own catch: any failure here is printed and skipped,
			// the menu list stays unset, and parsing goes on with dlgAd. Because the list is
			// attached only after the loop, one bad menu element drops the whole menu.
			try {
				String menuAdSet = json.getString("menuAd");
				if (!TextUtils.isEmpty(menuAdSet)) {
					if (!TextUtils.isEmpty(menuAdSet)) {
						JSONArray array = new JSONArray(menuAdSet);
						if (array != null) {
							int len = array.length();
							if (len > 0) {
								List<AdItem> menuAd = new ArrayList<AdItem>();
								for (int i = 0; i < len; i++) {
									AdItem ad = new AdItem();
									JSONObject json2 = (JSONObject) array.opt(i);
									ad.setId(json2.getInt("id"));
									ad.setClientRedirect(json2.getInt("clientRedirect"));
									ad.setTitle(json2.getString("title"));
									ad.setImage(json2.getString("image"));
									ad.setObjId(json2.getInt("objId"));
									ad.setOpenType(json2.getInt("openType"));
									ad.setUrl(json2.getString("url"));
									DebugLog.trace(ad.getImage());
									DebugLog.trace(ad.getUrl());
									menuAd.add(ad);
								}
								adInfo.setMenuAdList(menuAd);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An empty dlgAd string leaves the dialog ad unset; a non-empty one must be a JSON
			// object with all seven ad fields.
			String dialogAd = json.getString("dlgAd");
			if (!TextUtils.isEmpty(dialogAd)) {
				JSONObject dialogDetail = new JSONObject(dialogAd);
				AdItem dialog = new AdItem();
				dialog.setId(dialogDetail.getInt("id"));
				dialog.setClientRedirect(dialogDetail.getInt("clientRedirect"));
				dialog.setTitle(dialogDetail.getString("title"));
				dialog.setImage(dialogDetail.getString("image"));
				dialog.setObjId(dialogDetail.getInt("objId"));
				dialog.setOpenType(dialogDetail.getInt("openType"));
				dialog.setUrl(dialogDetail.getString("url"));
				adInfo.setDialogAd(dialog);
			}

			String flowInfoJson = json.getString("realFlowInfo");
			if (!TextUtils.isEmpty(flowInfoJson)) {
				// Flow info is attached only when realFlowInfo is non-empty, and each of its nine
				// fields must then be present.
				FlowInfo2 flowInfo = new FlowInfo2();
				JSONObject flowObject = new JSONObject(flowInfoJson);
				flowInfo.setUsedFlow(flowObject.getDouble("usedFlow"));
				flowInfo.setSurplusFlow(flowObject.getDouble("surplusFlow"));
				flowInfo.setExceedFlow(flowObject.getDouble("exceedFlow"));
				flowInfo.setTotalFlow(flowObject.getDouble("totalFlow"));
				flowInfo.setDown(flowObject.getString("down"));
				flowInfo.setFreeTime(flowObject.getInt("freeTime"));
				flowInfo.setFlowRemindThreshold(flowObject.getInt("flowRemindThreshold"));
				flowInfo.setFlowRemindContent(flowObject.getString("flowRemindContent"));
				flowInfo.setNoLimit(flowObject.getString("noLimit"));
				adInfo.setFlowInfo(flowInfo);
			}

			// The payload is set only for a non-empty response; otherwise the AdResult reaches
			// onSuccess with nothing in it.
			result.setPayload(adInfo);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
