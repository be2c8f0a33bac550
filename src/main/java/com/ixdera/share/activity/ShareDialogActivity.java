/*
 * Shows a bottom-anchored share sheet. onCreate reads the share content, source code and object id
 * from the launching intent, sizes the window and posts a ShareWayList request whose reply fills a
 * grid of share options. On success the first entry's score is shown or its row hidden, the grid
 * is filled through ShareWayAdapter and the cancel button is wired. An empty list or any failure
 * shows a toast and closes the sheet, and a successful share returns RESULT_OK with the original
 * intent.
 */
package com.ixdera.share.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.ShareTypeCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ShareType;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.sharesdk.ShareCallback;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogActivity extends BaseNormalActivity implements ResponseListener, ShareCallback{
	
	/**
	 * The share content is copied from the launching intent in onCreate; missing extras stay null
	 * or 0.
	 */
	String title;
	String content;
	String imgPath;
	String url;
	int objId;
	String objName;
	int sourceCode;
	
	private String dialogTitle;
	
	private GridView shareWayGrid;
	private LinearLayout loadingView;
	/**
	 * Filled once by onSuccess and read by the adapter; onDestroy clears and nulls it.
	 */
	List<ShareType> shareWays = new ArrayList<ShareType>();
	private ShareWayAdapter wayAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.share_layout_dialog);
		pageName = "ShareDialogActivity";
		applyWindowParams();
		title = getIntent().getStringExtra("title");
		dialogTitle = getIntent().getStringExtra("dlgTitle");
		content = getIntent().getStringExtra("content");
		imgPath = getIntent().getStringExtra("imgPath");
		url = getIntent().getStringExtra("url");
		objId = getIntent().getIntExtra("id", 0);
		objName = getIntent().getStringExtra("objName");
		sourceCode = getIntent().getIntExtra("sourceCode", 0);
		loadingView = (LinearLayout) findViewById(R.id.load_view);
		shareWayGrid = (GridView) findViewById(R.id.shareWaylist);
		wayAdapter = new ShareWayAdapter();
		shareWayGrid.setAdapter(wayAdapter);
		shareWayGrid.setOnItemClickListener(itemClickListener);
		loadShareWays();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.dialog_exit);
	}
	
	private void applyWindowParams() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ScreenUtil.getScreenWidth(this);
		lp.gravity = Gravity.BOTTOM;
		int screenHeight = ScreenUtil.getScreenHeight(context);
		// Half the screen height, or 300 when the height is under 500: a height of 1920 gives 960,
		// and 480 gives 300.
		lp.height = screenHeight < 500 ? 300 : screenHeight / 2;
		// Replaces the window background with an empty drawable.
		BitmapDrawable backgroundDrawable = new BitmapDrawable();
		getWindow().setBackgroundDrawable(backgroundDrawable);
		getWindow().setAttributes(lp);
	}
	
	private void loadShareWays() {
		ShareTypeCallback shareTypeCallback = 
				new ShareTypeCallback(context, 0, this);
		Map<String, Object> pieces = new HashMap<String, Object>();
		pieces.put("sourceCode", sourceCode);
		pieces.put("objId", objId);
		// This is the only request the activity sends, so onSuccess and onFailure ignore the
		// request type.
		shareTypeCallback.post("ShareWayList", 0, pieces);
	}
	
	@Override
	public void onSuccess(int requestType, AdResult result) {
		if(destroyed){
			return;
		}
		List<ShareType> wayList = (List<ShareType>) result.getPayload();
		if (wayList == null || wayList.size() <= 0) {
			ToastUtils2.showShort(context, "暂无分享，请迟些再试~");
			finish();
			return;
		}
		// The score comes from the first entry only and applies to the whole sheet; a value of
		// zero or less hides the score row.
		ShareType shareType = wayList.get(0);
		int shareCount = shareType.getScore();
		if(shareCount > 0 ){
			((TextView)findViewById(R.id.score_view)).setText(shareCount + "");
		}else {
			findViewById(R.id.share_score_layout).setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(dialogTitle)){
			((TextView)findViewById(R.id.title_view)).setText(dialogTitle);
		}
		shareWays.addAll(wayList);
		wayAdapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
		findViewById(R.id.share_way_layout).setVisibility(View.VISIBLE);
		// The cancel button is wired only after a successful load.
		findViewById(R.id.cancel_btn).setOnClickListener(new ShareCloseListener(this));
	}
	
	@Override
	public void onFailure(int requestType, int code, String message) {
		if(destroyed){
			return;
		}
		ToastUtils2.showShort(context, "抱歉，读取失败，请重试");
		finish();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareWays != null) {
			shareWays.clear();
			shareWays = null;
		}
		shareWayGrid = null;
		wayAdapter = null;
	}

	/**
	 * Built during construction with this activity, so clicks can reach the share content fields.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
	
	class ShareWayAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public ShareWayAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return shareWays.size();
		}

		@Override
		public Object getItem(int position) {
			return shareWays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, ignoring convertView.
			convertView = inflater.inflate(R.layout.share_way_item, null);
			ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
			TextView text = (TextView) convertView.findViewById(R.id.share_way_name);
			ShareType item = (ShareType) getItem(position);
			int bgResId = iconResIdFor(item.getType());
			icon.setBackgroundResource(bgResId);
			text.setText(item.getName());
			return convertView;
		}
		
		/**
		 * Maps the server's share type to an icon; unlisted types, such as 7 and 8, get the
		 * default icon.
		 */
		private int iconResIdFor(int shareType) {
			int iconResId = R.drawable.icon_default;
			switch (shareType) {
			case 1:
				iconResId = R.drawable.sns_sina_c;
				break;
			case 2:
				iconResId = R.drawable.sns_tencent_c;
				break;
			case 3:
				iconResId = R.drawable.sns_sms_c;
				break;
			case 4:
				iconResId = R.drawable.sns_weixin_circle_c;
				break;
			case 5:
				iconResId = R.drawable.sns_weixin_c;
				break;
			case 6:
				iconResId = R.drawable.sns_renren_c;
				break;
			case 9:
				iconResId = R.drawable.sns_qq_c;
				break;
			case 10:
				iconResId = R.drawable.sns_qzone_c;
				break;
			case 11:
				iconResId = R.drawable.sns_yixin_c;
				break;
			case 12:
				iconResId = R.drawable.sns_yixin_circle_c;
				break;
			}
			return iconResId;
		}

	}

	@Override
	public void onShareSucceeded(int platformId, int shareType) {
		if(destroyed){
			return;
		}
		// Returns the launching intent as result data; onShareFailed leaves the sheet open.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onShareFailed(int errorCode) {
	}
	
}
