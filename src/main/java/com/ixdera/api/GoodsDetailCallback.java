/*
 * Parses a goods reply into a GoodsDetail, with an optional nested DummyInfo, and delivers it
 * wrapped in an AdResult for the stored request id. onResponse parses only on code 0. Any
 * exception raised in createEntity is printed and reported through onError as error 10000.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.DummyInfo;
import com.ixdera.api.model.GoodsDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品详情
 * 
 */
public class GoodsDetailCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public GoodsDetailCallback(Context context, int requestId,
			ResponseListener listener) {
		super(context);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult result) {
		if (result.getCode() == 0) {
			try {
				AdResult entity = createEntity(result.getData());
				listener.onSuccess(requestId, entity);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}

		} else {
			listener.onFailure(requestId, result.getCode(), result.getDesc());
		}
	}

	/**
	 * The payload is set on every path that does not throw, so blank content or a blank goodsInfo
	 * still yields an empty GoodsDetail rather than no payload.
	 */
	public AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();
		GoodsDetail g = new GoodsDetail();
		DummyInfo dInfo = new DummyInfo();

		if (!TextUtils.isEmpty(content)) {
			JSONObject mainobj = new JSONObject(content);

			// goodsInfo is fetched with getString and parsed again as its own object, so the key
			// must be present even if its value is blank.
			String goodsInfo = mainobj.getString("goodsInfo");

			if (!TextUtils.isEmpty(goodsInfo)) {
				JSONObject jo = new JSONObject(goodsInfo);

				g.setCreateTime(jo.getString("createTime"));
				g.setDescription(jo.getString("description"));
				g.setGoodsName(jo.getString("goodsName"));
				g.setGoodsType(jo.getInt("goodsType"));
				g.setId(jo.getInt("id"));
				g.setImagePath(jo.getString("imagePath"));

				// price and realPrice are kept as strings, while paymentNum, priceFlag and
				// goodsNum must be ints.
				g.setPaymentNum(jo.getInt("paymentNum"));
				g.setPrice(jo.getString("price"));
				g.setPriceFlag(jo.getInt("priceFlag"));
				g.setRealPrice(jo.getString("realPrice"));
				g.setIconPath(jo.getString("iconPath"));
				g.setGoodsNum(jo.getInt("goodsNum"));

				String dummyInfo = jo.getString("dummyInfo");

				// dummyInfo is attached only when its text is non-blank; otherwise the GoodsDetail
				// keeps whatever default it has.
				if (!TextUtils.isEmpty(dummyInfo)) {
					JSONObject dI = new JSONObject(dummyInfo);

					dInfo.setDummyName(dI.getString("dummyName"));
					dInfo.setDummyTypeId(dI.getInt("dummyTypeId"));
					dInfo.setDummyValue(dI.getString("dummyValue"));

					g.setDummyInfo(dInfo);
				}

			}

		}

		entity.setPayload(g);

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
