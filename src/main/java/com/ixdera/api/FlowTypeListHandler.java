/*
 * Builds a FlowTypeData from a reply holding an ad block and groups of flow items. onResponse
 * parses only on reply code 0 and reports the AdResult through onSuccess; other codes go to
 * onFailure with the server description. Only JSONException is caught and turned into
 * onError(10000), so other exceptions from parsing or from the listener leave onResponse.
 * createEntity fills the ad config first, then the flow groups, and sets the FlowTypeData as
 * payload whenever the data is non-empty.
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
import com.ixdera.api.model.FlowGroup;
import com.ixdera.api.model.FlowItem;
import com.ixdera.api.model.FlowTypeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowTypeListHandler extends BaseRequest {
	
	/**
	 * 请求结果
	 */
	private ResponseListener callback = null;
	/**
	 * 请求类型
	 */
	private int type = 0;

	/**
	 * 构建函数
	 * @param context
	 */
	public FlowTypeListHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult result = createEntity(response.getData());
				callback.onSuccess(type, result);
			} catch (JSONException e) {
				e.printStackTrace();
				this.onError(10000);
			}
		} else {
			callback.onFailure(type, response.getCode(), response.getDesc());
		}
	}
	private AdResult createEntity(final String jsonData) throws JSONException {
		AdResult result = new AdResult();
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject object = new JSONObject(jsonData);
			FlowTypeData typeData = new FlowTypeData();
			// getString returns the adInfo object as JSON text, which is parsed again below; a
			// missing adInfo key throws and fails the whole reply.
			String adInfo  = object.getString("adInfo");
			if (!TextUtils.isEmpty(adInfo)) {
				JSONObject jsonObject = new JSONObject(adInfo);
				AdConfig config = new AdConfig();
				config.setConfId(jsonObject.getString("confId"));
				config.setPlaceType(jsonObject.getInt("placeType"));
				config.setToken(jsonObject.getString("token"));
				//解析广告位信息
				String items = jsonObject.getString("adInfoList");
				if (!TextUtils.isEmpty(items)) {
					JSONArray itemlist = new JSONArray(items);
					if (itemlist != null) {
						int leng = itemlist.length();
						// With an empty adInfoList the config keeps no item list, but it is still
						// attached to typeData.
						if (leng > 0) {
							List<AdItem> adItems = new ArrayList<AdItem>();
							for (int i = 0; i < leng; i++) {
								// getJSONObject throws JSONException for a non-object entry, which
								// onResponse maps to 10000.
								JSONObject jsonObject2 = itemlist.getJSONObject(i);
								AdItem item = new AdItem();
								item.setClientRedirect(jsonObject2.getInt("clientRedirect"));
								item.setId(jsonObject2.getInt("id"));
								item.setImage(jsonObject2.getString("image"));
								item.setObjId(jsonObject2.getInt("objId"));
								item.setOpenType(jsonObject2.getInt("openType"));
								item.setTitle(jsonObject2.getString("title"));
								item.setUrl(jsonObject2.getString("url"));
								adItems.add(item);
							}
							config.setAdItems(adItems);
						}
					}
				}
				typeData.setAdConfig(config);
			}
			// flowTypeList is required: getJSONArray throws if it is absent or not an array.
			JSONArray groups = object.getJSONArray("flowTypeList");
			if (groups != null) {
				int leng = groups.length();
				if (leng > 0) {
					List<FlowGroup> flowGroups = new ArrayList<FlowGroup>();
					for (int i = 0; i < leng; i++) {
						JSONObject jsonObject = groups.getJSONObject(i);
						FlowGroup flowGroup = new FlowGroup();
						flowGroup.setTypeName(jsonObject.getString("typeName"));
						flowGroup.setTypeDesc(jsonObject.getString("typeDesc"));
						JSONArray flowArray = jsonObject.getJSONArray("flowList");
						if (flowArray != null) {
							int len2 = flowArray.length();
							if (len2 > 0) {
								List<FlowItem> flows = new ArrayList<FlowItem>();
								for (int j = 0; j < len2; j++) {
									JSONObject jsonObject2 = flowArray.getJSONObject(j);
									FlowItem flow = new FlowItem();
									flow.setFlowName(jsonObject2.getString("flowName"));
									flow.setFlowTypeId(jsonObject2.getInt("flowTypeId"));
									flow.setIconPath(jsonObject2.getString("iconPath"));
									flow.setId(jsonObject2.getInt("id"));
									flow.setIsChange(jsonObject2.getInt("isChange"));
									flow.setScore(jsonObject2.getInt("score"));
									// continueScore is optional, and optInt gives 0 when it is
									// missing; every other field here must be present.
									flow.setContinueScore(jsonObject2.optInt("continueScore"));
									flows.add(flow);
								}
								flowGroup.setFlows(flows);
							}
						}
						// Groups whose flowList is empty skip setFlows, so whether they are kept
						// depends on what getFlows() returns by default.
						if (flowGroup.getFlows() != null) {
							flowGroups.add(flowGroup);
						}
					}
					// If every group is dropped, an empty list is still set; only an empty
					// flowTypeList leaves the groups unset.
					typeData.setFlowGroups(flowGroups);
				}
			}
			result.setPayload(typeData);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
