/*
 * Turns the ad-configuration reply into an AdResult and passes it to a ResponseListener, tagged
 * with the caller's request id. BaseRequest calls onResponse only after the reply's signature has
 * been checked. When the code is 0, the data string goes through createEntity. Any other code goes
 * straight to listener.onFailure with the server's description. createEntity stores the raw JSON
 * in UserSession before it parses anything, and any failure while building the entity is reported
 * as error 10000.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdInfo2;
import com.ixdera.api.model.AdItem;
import com.ixdera.common.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoHandler extends BaseRequest{
	private ResponseListener listener;
	/**
	 * Sent back in every listener callback, so one listener shared by several requests can tell
	 * which reply is which.
	 */
	private int requestId = 0;
	private Context context;
	public AdInfoHandler(Context ctx,int requestId,ResponseListener listener){
		super(ctx);
		this.context = ctx;
		this.requestId = requestId;
		this.listener = listener;
	}
	@Override
	public void onResponse(ResponseResult result) {
		if(result.getCode() == 0){
			try {
				AdResult obj = createEntity(result.getData());
				listener.onSuccess(requestId, obj);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		}else{
			listener.onFailure(requestId, result.getCode(), result.getDesc());
		}
	}

	@Override
	public void onError(int code) {
		listener.onFailure(requestId, code, getErrorMessage(code));
	}
	
	public AdResult createEntity(String jsonStr) throws JSONException{
		AdResult result = new AdResult();
		if(!TextUtils.isEmpty(jsonStr)){
			// The JSON is saved before parsing, so a payload that fails to parse further down is
			// still stored.
			UserSession.getInstance(context).setHomeJsonData(jsonStr);
			AdInfo2 adInfo = new AdInfo2();
			JSONObject object = new JSONObject(jsonStr); 
			// getString throws when "adInfo" is absent, which fails the whole reply. flowUrl uses
			// optString and falls back to an empty string instead.
			String adInfoStr = object.getString("adInfo");
			adInfo.setFlowUrl(object.optString("flowUrl"));
			if(!TextUtils.isEmpty(adInfoStr)){
				JSONObject adObj = new JSONObject(adInfoStr);
				AdConfig config = new AdConfig();
				config.setConfId(adObj.getString("confId"));
				config.setPlaceType(adObj.getInt("placeType"));
				config.setToken(adObj.getString("token"));
				String adInfoList = adObj.getString("adInfoList");
				if(!TextUtils.isEmpty(adInfoList)){
					JSONArray array = new JSONArray(adInfoList);
					// An empty array leaves the config's ad items unset, not an empty list, so
					// readers must handle that case.
					if(array != null && array.length() > 0){
						ArrayList<AdItem> adItems = new ArrayList<AdItem>();
						for(int i = 0;i < array.length();i++){
							AdItem adItem = new AdItem();
							JSONObject ad = (JSONObject)array.opt(i);
							// Every item field is required, so one item missing one key fails the
							// whole response with 10000.
							adItem.setId(ad.getInt("id"));
							adItem.setClientRedirect(ad.getInt("clientRedirect"));
							adItem.setTitle(ad.getString("title"));
							adItem.setImage(ad.getString("image"));
							adItem.setObjId(ad.getInt("objId"));
							adItem.setOpenType(ad.getInt("openType"));
							adItem.setUrl(ad.getString("url"));
							adItems.add(adItem);
						}
						config.setAdItems(adItems);
					}
				}
				adInfo.setAdConfig(config);
			}
			// When jsonStr is empty this line is skipped, and the listener gets an AdResult whose
			// payload is null.
			result.setPayload(adInfo);
		}
		return result;
	}
}
