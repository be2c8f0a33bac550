/*
 * Shows the user's favourites as a paged pull-up list and lets the user clear them all.
 * loadFavorites posts a FavoriteList request for pageNo, tagged 0, and each returned page is
 * appended to the list the adapter shows. The clear button opens a confirm dialog, and on confirm
 * a FavoriteDelete request is posted, tagged 13. onSuccess and onFailure switch on these tags, and
 * both return early once the activity is destroyed.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdera.api.MessageListCallback;
import com.ixdera.api.RequestListener;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.model.FavoriteItem;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.FavoriteAdapter;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表页面
 */
public class CollectActivity extends BaseNormalActivity implements View.OnClickListener,
		RequestListener.ResponseListener,ExitConfirmDialog.ExitConfirmListener{

	
	private FavoriteAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * The same list object is shared with the adapter, so pages are appended in place and then
	 * notifyDataSetChanged is called.
	 */
	List<FavoriteItem> favorites=new ArrayList<FavoriteItem>();
	/**
	 * Sent with every load, decremented when a later page fails, and reset to 1 after a clear.
	 */
	int pageNo = 1;
	AdapterView.OnItemClickListener itemClickListener=new CollectItemClickListener(this);
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener=new CollectRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		pageName="CollectActivity";
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pulling only at the bottom fits the append-only paging.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		adapter = new FavoriteAdapter(context,favorites,listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadFavorites(R.string.load_default);
	}

	
	
	final void loadFavorites(int resource){
		MessageListCallback handler=new MessageListCallback(this, 0, this);
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("pageNo",pageNo);
    	handler.post("FavoriteList", resource, params);
	}
	
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.title_bar_right_btn_id:
			//确认清空收藏
			if(favorites.size()!=0){
				ExitConfirmDialog dialog=new ExitConfirmDialog(context,
						this,"确认清空收藏列表？",1);
				dialog.setConfirmText("确定");
				dialog.setCancelText("取消");
				dialog.show();
			}else{
				ToastUtils2.showShort(context, "收藏已清空");
			}
			break;
		}
		
	}
	
	private void clearFavorites(){
		SimpleResultCallback handler=new SimpleResultCallback(this, 13, this);
		Map<String,Object> params=new HashMap<String,Object>();
		// Always sends favoriteId "0"; this is the only delete request the screen makes.
		params.put("favoriteId", "0");
    	handler.post("FavoriteDelete", R.string.in_clear_message, params);
	}
	/**
	 * 数据回调
	 */
	@Override
	public void onSuccess(int resource, AdResult result) {
		if(destroyed==true){
			return;
		}
		switch(resource){
		case 0:
			if(result.getPayload()!=null){
				// An unchecked cast, so the payload for tag 0 must be a list of FavoriteItem.
				favorites.addAll((List<FavoriteItem>) result.getPayload());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}else{
				// A null payload with type 1 shows the empty view and hides the clear button; any
				// other type means no more pages.
				if(result.getType()==1){//empty view
					findViewById(R.id.title_bar_right_btn_id).setVisibility(View.GONE);
					LinearLayout emptyView = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, emptyView);
				}else{
					ToastUtils2.showShort(context, "数据已加载完成");
				}
			}
			listView.onRefreshComplete();
			// Paging stops once total is not greater than type, for example total 2 with type 3
			// disables the pull.
			if(result.getTotal()<=result.getType()) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
         	}
			break;
		case 13:
			ToastUtils2.showShort(context, "清空完成");
			// After a successful clear, the rows, the data and the paging state are all reset and
			// the empty view is shown.
			listView.removeAllViewsInLayout();
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			favorites.clear();
			pageNo=1;
			findViewById(R.id.title_bar_right_btn_id).setVisibility(View.GONE);
			LinearLayout emptyView = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.updateEmptyView(context, emptyView);
			break;
		}
		
	}

	/**
	 * 错误回调
	 */
	@Override
	public void onFailure(int resource, int error, String message) {
		if(destroyed==true){
			return;
		}
		switch(resource){
		case 0:
		    ToastUtils2.showShort(context, message);
		    listView.onRefreshComplete();
		    // If the first page fails the screen has nothing to show, so it closes; a failed
		    // later page shows a toast and steps back, so the next pull asks for it again.
		    if(pageNo==1){
		    	finish();
		    }else{
		    	pageNo--;
		    }
		    break;
		case 13:
			ToastUtils2.showShort(context, message);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are set to null after destroy. Callbacks still in flight are dropped by the
		// destroyed check in onSuccess and onFailure.
		if(favorites!=null){
			favorites.clear();
			favorites=null;
		}
		adapter=null;
		listView=null;
	}

	@Override
	public void onConfirm(int type) {
		// Only dialog type 1 clears; other types do nothing.
		if(type==1){
			clearFavorites();
		}
		
	}

	@Override
	public void onCancel(int type) {
		
	}
}
