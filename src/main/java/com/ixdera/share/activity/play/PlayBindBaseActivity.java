/*
 * Shared base for screens that bind a phone number to a task: a subclass sets playId, doType and
 * toMobile, then calls requestBind. Results come back here and go to the onBindSuccess and
 * onBindConflict hooks, which do nothing unless overridden, or are handled here for code 3001 and
 * other errors.
 */
package com.ixdera.share.activity.play;

import android.content.Intent;
import android.os.Bundle;

import com.ixdera.api.ResultCodeRequest;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class PlayBindBaseActivity extends BaseNormalActivity implements ResponseListener{
	/**
	 * Stays "0" unless a subclass sets it.
	 */
	public String playId = "0";//任务ID
	public int doType;
	public String toMobile;//手机号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 绑定
	 */
	public void requestBind(){
		// This activity is both the context and the listener, so the results come back to
		// onSuccess or onFailure.
		ResultCodeRequest request = new ResultCodeRequest(this, 0, this);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("playId", playId);
		params.put("doType", doType);
		params.put("toMobile", toMobile);
		request.post("PlayBind", R.string.load_default, params);
	}
	@Override
	public void onSuccess(int requestCode, AdResult result) {
		// Responses that arrive after the screen is destroyed are dropped.
		if(!destroyed){
			// The payload is turned into text with toString and passed on as the message content.
			onBindSuccess(result.getPayload().toString());
		}
	}
	
	/**
	 * 绑定成功后调用
	 * @param content 发送短信的内容
	 */
	public void onBindSuccess(String content){}
	
	/**
	 * 绑定出现3002错误时调用
	 * @param smsContent 返回的信息
	 */
	public void onBindConflict(String smsContent){}
	
	@Override
	public void onFailure(int requestCode, int code, String det) {
		if(!destroyed){
			// 3002 goes only to the hook, so without an override the user sees nothing.
			if(code == 3002){
				onBindConflict(det);
			}else if(code == 3001){//被邀请
				// For 3001 the error text det is used as the message content and the invite screen
				// opens, but this screen stays open.
				ToastUtils2.showShort(context, "该用户已被邀请，本次邀请无奖励");
				Intent intent = new Intent("activity.lldbz.friendinvitetwoactivity");
				Bundle bundle = new Bundle();
				bundle.putString("toMobile", toMobile);
				bundle.putString("smsContent", det);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				ToastUtils2.showShort(context, det);
			}
		}
	}
}
