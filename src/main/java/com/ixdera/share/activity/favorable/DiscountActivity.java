/*
 * Shows a list of discount (Agio) items fetched from the server and lets the user like them.
 * onCreate sets the title from the "agioType" extra, binds DiscountAdapter over the shared
 * products list and posts a DiscountProductList request. The activity receives the responses
 * through ResponseListener and tells them apart by request code: 0 for the list and 33 for a like.
 * Like buttons in each row send their clicks back to onClick, which keeps the tapped Agio in
 * selectedItem until the like succeeds. Row taps go to DiscountItemClickListener.
 */
package com.ixdera.share.activity.favorable;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.AgioListHandler;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.Agio;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.favorable.adapter.DiscountAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener{

	private ListView listView;
	private DiscountAdapter adapter;
	/**
	 * Shared by reference with the adapter and DiscountItemClickListener, so items added here
	 * appear after notifyDataSetChanged.
	 */
	List<Agio> products = new ArrayList<Agio>();
	private Agio selectedItem;
	AdapterView.OnItemClickListener itemClickListener = new DiscountItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_layout);
		pageName = "DiscountActivity";
		initViews();
		loadDiscounts();
	}

	private void initViews() {
		int agioType = this.getIntent().getIntExtra("agioType", 0);
		// agioType 1 gets one title; any other value, including the default 0 when the extra is
		// absent, gets the other.
		if (agioType == 1) {
			TextView tv = (TextView) findViewById(R.id.the_title_bar_text_id);
			tv.setText("淘流量");
		} else {
			TextView tv = (TextView) findViewById(R.id.the_title_bar_text_id);
			tv.setText("享福利");
		}
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.discount_listview);
		adapter = new DiscountAdapter(context, products, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	// 加载优惠
	private void loadDiscounts() {
		AgioListHandler handler = new AgioListHandler(this, 0, this);
		Map<String, Object> requestParams = new HashMap<String, Object>();
		int agioType = this.getIntent().getIntExtra("agioType", 0);
		requestParams.put("agioType", agioType);
		handler.post("DiscountProductList", R.string.load_default, requestParams);
	}
	
	// 点赞
	private void praise(int agioId) {
		SimpleResultCallback callback = new SimpleResultCallback(this, 33, this);
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("agioId", agioId);
		callback.post("AgioPraise", R.string.load_default, requestParams);
	}

	@Override
	public void onSuccess(int requestCode, AdResult resultObj) {
		// Checked first because onDestroy nulls products and adapter, and responses can still
		// arrive afterwards.
		if (destroyed) {
			return;
		}
		if (requestCode == 0) {
			if (resultObj.getPayload() != null) {
				// Payload entries are appended to what the list already holds; a null payload
				// shows the empty view instead.
				products.addAll((List<Agio>) resultObj.getPayload());
				adapter.notifyDataSetChanged();
			} else {
				LinearLayout list_layout = (LinearLayout) this
						.findViewById(R.id.list_layout);
				EmptyViewHelper.updateEmptyView(context, list_layout);
			}
		} else if (requestCode == 33) { //点赞
			// selectedItem is the tag DiscountAdapter set, which is the same element held in
			// products, so that row's like count goes up by one, for example from 7 to 8.
			int index = products.indexOf(selectedItem);
			products.get(index).setPraiseCount(selectedItem.getPraiseCount() + 1);
			adapter.notifyDataSetChanged();
			ToastUtils2.showShort(context, "点赞成功");
		}
	}

	@Override
	public void onFailure(int requestCode, int responseCode, String message) {
		if (destroyed) {
			return;
		}
		// Both request codes show the server's message in the same way.
		if (requestCode == 0) {
			ToastUtils2.showShort(context, message);
		} else if(requestCode == 33) { //点赞
			ToastUtils2.showShort(context, message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (products != null) {
			products.clear();
			products = null;
		}
		adapter = null;
		listView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id: // 返回
			finish();
			break;
		// The like button's tag is the Agio bound in DiscountAdapter.getView; a tap on a button
		// without a tag is ignored.
		case R.id.tv_prise: { // 优惠点赞
			Object tag = v.getTag();
			if (tag != null) {
				selectedItem = (Agio) tag;
				praise(selectedItem.getId());
			}
		}
			break;
		}
	}
}
