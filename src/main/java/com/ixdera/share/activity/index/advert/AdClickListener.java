/*
 * Turns a tap on an ad into an Intent and starts it through the owning adapter's context. The ad's
 * action type picks the route: type 1 maps its function type to an in-app action string with an
 * optional extra, type 3 opens the ad URL with the standard VIEW action, and type 2 opens a buy
 * view carrying the URL, image path and title.
 */
package com.ixdera.share.activity.index.advert;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixdera.api.model.AdItem;

class AdClickListener implements View.OnClickListener{
	
	/**
	 * Package-visible so the click can reach the adapter's context to start activities.
	 */
	final AdListAdapter adapter;
	private final AdItem ad;
	
	AdClickListener(AdListAdapter adapter,AdItem ad){
		this.adapter=adapter;
		this.ad=ad;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(ad.getActionType()){
		case 1:
			int functionType = ad.getFunctionType();
			int id=ad.getTargetId();
			// A function type matching no case leaves the action unset, so nothing is launched.
			switch(functionType){
			case 203:
				intent.setAction("activity.lldbz.appactivity");
				intent.putExtra("appType",1);
				break;
			case 202:
				intent.setAction("activity.lldbz.appdetailactivity");
				intent.putExtra("appId",id);
				break;
			case 3200:
				intent.setAction("activity.lldbz.discountactivity");
				intent.putExtra("agioType",1);
				break;
			case 204:
				intent.setAction("activity.lldbz.giftdrawactivity");
				intent.putExtra("giftId",id);
				break;
			case 210:
				intent.setAction("activity.lldbz.flowexchangeactivity");
				intent.putExtra("id",id);
				break;
			case 205:
				intent.setAction("activity.lldbz.orderflowactivity");
				intent.putExtra("id",id);
				break;
			case 2100:
				intent.setAction("activity.lldbz.havetryactivity");
				break;
			case 2000:
				intent.setAction("activity.lldbz.inputmobiledialog");
				break;
			case 3100:
				intent.setAction("activity.lldbz.orderflowdetailactivity");
				break;
			}
			break;
		case 3:
			intent.setAction("android.intent.action.VIEW");
		    intent.setData(Uri.parse(ad.getUrl()));
		    break;
		case 2:
			intent.setAction("activity.lldbz.buyviewactivity");
			intent.putExtra("url",ad.getUrl());
			intent.putExtra("imgPath",ad.getImgPath());
			intent.putExtra("titleDes", ad.getTitleDes());
			break;
		}
		// The action is still null when neither switch matched, for example action type 4 or
		// function type 201, and the tap is then ignored.
		if(intent.getAction()!=null)
	        adapter.context.startActivity(intent);
	}

}
