/*
 * Parses an order detail response into an OrderDetail holding an OrderInfo, a GoodsInfo and a
 * DummyInfo, then reports it with the request code. createEntity is public and can be called
 * directly with data text; onResponse calls it only for code 0 and maps any exception to error
 * 10000 through onError. Every key is read with strict getters, so one missing field fails the
 * whole response.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.DummyInfo;
import com.ixdera.api.model.GoodsInfo;
import com.ixdera.api.model.OrderDetail;
import com.ixdera.api.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends BaseRequest {
	private ResponseListener callback;
	private int requestCode;
	
	public OrderDetailRequest(Context context, int requestCode, ResponseListener callback) {
		super(context);
		
		this.requestCode = requestCode;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(ResponseResult responseResult) {
		if (responseResult.getCode() == 0) {
			try {
				AdResult result = createEntity(responseResult.getData());
				
				callback.onSuccess(requestCode, result);
				
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			callback.onFailure(requestCode, responseResult.getCode(), responseResult.getDesc());
		}
	}
	
	public AdResult createEntity(String json) throws JSONException {
		AdResult baseList = new AdResult();
		// The three parts are created before parsing and attached afterwards even when the data is
		// empty, so the payload is always an OrderDetail with non-null parts, holding default
		// values when there was nothing to parse.
		OrderDetail orderDetail = new OrderDetail();
		OrderInfo orderInfo = new OrderInfo();
		DummyInfo dummyInfo = new DummyInfo();
		GoodsInfo goodsInfo = new GoodsInfo();
		JSONObject orderInfoObject = null;
		JSONObject goodsInfoObject = null;
		if(!TextUtils.isEmpty(json)){
		JSONObject jsonObject = new JSONObject(json);
		// orderInfo and goodsInfo are taken as text and parsed again as objects below; each key
		// must exist.
		String orderInfoo = jsonObject.getString("orderInfo");
		orderDetail.setProcessNotice(jsonObject.getString("processNotice"));
		String goodsInfoo = jsonObject.getString("goodsInfo");
		orderDetail.setPayTypeSelect(jsonObject.getString("payTypeSelect"));
		orderInfoObject = new JSONObject(orderInfoo);
		goodsInfoObject = new JSONObject(goodsInfoo);
		orderInfo.setPriceFlag(orderInfoObject.getInt("priceFlag"));
		orderInfo.setCancelTime(orderInfoObject.getString("cancelTime"));
		// Keys are matched literally: the cancel reason comes from cancleResion and the finish
		// time from finshTime.
		orderInfo.setCancelReason(orderInfoObject.getString("cancleResion"));
		orderInfo.setCreateTime(orderInfoObject.getString("createTime"));
		orderInfo.setFastMailCode(orderInfoObject.getString("fastMailCode"));
		orderInfo.setFinishTime(orderInfoObject.getString("finshTime"));
		orderInfo.setId(orderInfoObject.getInt("id"));
		orderInfo.setOrderCode(orderInfoObject.getString("orderCode"));
		orderInfo.setOrderStatus(orderInfoObject.getInt("orderStatus"));
		orderInfo.setPayType(orderInfoObject.getInt("payType"));
		// price is read as a string, in both the order and the goods object, while priceFlag,
		// payType and orderStatus are ints.
		orderInfo.setPrice(orderInfoObject.getString("price"));
		orderInfo.setReceiveAddress(orderInfoObject.getString("receiveAddress"));
		orderInfo.setReceiveName(orderInfoObject.getString("receiveName"));
		orderInfo.setReceivePhone(orderInfoObject.getString("receivePhone"));
		orderInfo.setSendTime(orderInfoObject.getString("sendTime"));
		goodsInfo.setGoodsName(goodsInfoObject.getString("goodsName"));
		goodsInfo.setIconPath(goodsInfoObject.getString("iconPath"));
		goodsInfo.setId(goodsInfoObject.getInt("id"));
		goodsInfo.setPrice(goodsInfoObject.getString("price"));
		goodsInfo.setGoodsType(goodsInfoObject.getInt("goodsType"));
		// The dummy fields are read from the goods object, not from a separate one.
		dummyInfo.setDummyTypeId(goodsInfoObject.getInt("dummyTypeId"));
		dummyInfo.setDummyBuyer(goodsInfoObject.getString("dummyBuyer"));
		}
		orderDetail.setOrderInfo(orderInfo);
		orderDetail.setGoodsInfo(goodsInfo);
		orderDetail.setDummyInfo(dummyInfo);
		baseList.setPayload(orderDetail);

		return baseList;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(requestCode, errorCode,
				getErrorMessage(errorCode));
	}
}
