/*
 * Opens the share dialog for one GiftShareItem, but only once its image has loaded (status 1).
 * Status 2 shows a load-failed toast, and any other status shows a still-loading toast. The dialog
 * is started for a result with request code 0, so the adapter's context must be an Activity, and
 * the list position is sent as "pointNo".
 */
package com.ixdera.share.activity.beans.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdera.api.model.GiftShareItem;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;

class ShareClickListener implements View.OnClickListener{
	
	private final int position;
	final ShareListAdapter adapter;
	
	ShareClickListener(ShareListAdapter adapter, int position){
		this.adapter =adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The item is read at click time, so the check sees the latest status written by
		// ImageLoadListener.
		final GiftShareItem share = adapter.shares.get(position);
		if(share.getStatus() == 2){
			ToastUtils2.showShort(adapter.context, "图片加载失败");
			return;
		}else if (share.getStatus() != 1){
			ToastUtils2.showShort(adapter.context, "正在加载图片");
			return ;
		}
		final Intent intent = new Intent("activity.lldbz.sharedialogactivity");
		intent.putExtra("dlgTitle", "分享");
		intent.putExtra("title", "");
		intent.putExtra("content", share.getContent());
		intent.putExtra("imgPath", "");
		intent.putExtra("url", "");
		intent.putExtra("objName", share.getObjName());
		intent.putExtra("sourceCode", 201);
		intent.putExtra("id", share.getId());
		intent.putExtra("pointNo", position);//列表位置
		((Activity)adapter.context).startActivityForResult(intent, 0); 
		((Activity)adapter.context).overridePendingTransition(R.anim.dialog_enter, 0);
	}

}
