/*
 * Shows the flow groups of one category in an expandable list, with an optional ad banner. The
 * "index" argument picks the category. Tab 0 starts loading in onCreate, and the other tabs load
 * when loadFlows is called. Each reply appends its groups to the list shared with the adapter,
 * expands every group, and on the first page rebuilds the ads.
 */
package com.ixdera.share.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ixdera.api.FlowTypeListHandler;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.FlowGroup;
import com.ixdera.api.model.FlowTypeData;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.flow.adapter.FlowExpandableAdapter;
import com.ixdera.share.view.AdView;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油充值
 * 
 */
public class FlowOilFragment extends BaseFragment  implements ResponseListener{

	private int index;
    private LinearLayout listLayout;
	private FlowExpandableAdapter adapter;
	private ExpandableListView flowList;
	private LinearLayout flowListLayout;
	private AdView adView;
	private int flowCategory;
	private LinearLayout adLayout;
	private int adPosition;
	private int adType;
	/**
	 * The adapter gets this same list, so items appended in onSuccess appear after
	 * notifyDataSetChanged.
	 */
	private List<FlowGroup> flows=new ArrayList<FlowGroup>();
	private List<AdItem> ads = new ArrayList<AdItem>();
	/**
	 * Compared with 1 to decide on reading the ads, showing the empty view or a toast, and closing
	 * the activity on failure.
	 */
	private int pageNum=1;
	
	static FlowOilFragment newInstance(int index,int flowCategory) {
		FlowOilFragment f = new FlowOilFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		// The key is spelled "flowCatory", and onCreate() reads the same spelling; both must change
		// together.
		args.putInt("flowCatory", flowCategory);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "FlowOilFragment";
		Bundle arguments = getArguments();
		index = arguments.getInt("index");
		flowCategory = arguments.getInt("flowCatory");
		// Only the first tab loads when created. The other tabs wait for loadFlows.
		if(index == 0){
			loadFlows();
		}
	}
	
	
	public void loadFlows(){
		// The first call requests data. Later calls only refresh the adapter and rebuild the ads.
		if(flows.size() == 0)
			requestByIndex(R.string.load_default);
		else
			refreshAds(true);
	}
	
	private void requestByIndex(int resId){
		// Index 0, 1 and 2 map to categories 1, 2 and 3. Any other index sends nothing.
		switch(index){
		case 0:
			requestCategoryOne(resId);
			break;
		case 1:
			requestCategoryTwo(resId);
			break;
		case 2:
			requestCategoryThree(resId);
			break;
		}
	}

	//请求分类1的流量列表
	private void requestCategoryOne(int resid) {
		// The request flag equals the category id. onSuccess does not read the flag.
		FlowTypeListHandler ftlh = new FlowTypeListHandler(getActivity(), 1, this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("categoryId", 1);
		ftlh.post("FlowList", resid, param);
	}
	
	//请求分类2的流量列表
	private void requestCategoryTwo(int resid) {
		FlowTypeListHandler ftlh = new FlowTypeListHandler(getActivity(), 2, this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("categoryId", 2);
		ftlh.post("FlowList", resid, param);
	}
	
	//请求分类3的流量列表
	private void requestCategoryThree(int resid) {
		FlowTypeListHandler ftlh = new FlowTypeListHandler(getActivity(), 3, this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("categoryId", 3);
		ftlh.post("FlowList", resid, param);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//返回要返回的Fragment对应的View
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.flow_add_oil_layout, null);
		flowListLayout=(LinearLayout)rootView.findViewById(R.id.flow_list_layout);
		listLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
		adLayout = (LinearLayout)rootView.findViewById(R.id.ad_layout);
		// The first tab passes 8 to setAds, and the other tabs pass 4.
		if(index == 0)
			adPosition = 8;
		else
			adPosition = 4;
		adView = (AdView)rootView.findViewById(R.id.ad_view);
		adView.setHomeLayout(adLayout);
		// If the view is rebuilt after data has loaded, the list is shown at once.
		if(flows.size() > 0) flowListLayout.setVisibility(View.VISIBLE);
		
		flowList=(ExpandableListView)rootView.findViewById(R.id.flow_list);
		adapter=new FlowExpandableAdapter(getActivity(),flows,flowCategory);
		flowList.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onSuccess(int resultFlag, AdResult result) {
		if(viewDestroyed)return;
		// The payload is cast to FlowTypeData without a null check.
		FlowTypeData data = (FlowTypeData) result.getPayload();
		// Ads are read only on the first page, and only when the ad type is 1 and the list has
		// items.
		if(pageNum == 1){//广告信息1次
			AdConfig ac=data.getAdConfig();
			if(ac != null){
				adType = ac.getType();
				if(adType == 1){
					List<AdItem> ad = ac.getAds();
					if(ad!=null&&ad.size()>0) ads.addAll(ad);
				}
			}
		}
		List<FlowGroup> groups = data.getGroups();
		
		// No groups on the first page shows the empty view. On later pages it shows a "finished
		// loading" toast.
		if(groups!=null&&groups.size()>0)flows.addAll(groups);
		else{
			if(pageNum == 1)
				EmptyViewHelper.updateEmptyView(getActivity(), listLayout);
			else{
				//提示已加载完成
				ToastUtils2.showShort(getActivity(), "数据已加载完成");
			}
		}
			
		//显示列表
		flowListLayout.setVisibility(View.VISIBLE);
		//展开所有栏目
		for (int i=0;i<adapter.getGroupCount();i++) {
			flowList.expandGroup(i);
		}
		refreshAds(pageNum == 1?true:false);
	}
	
	/**
	 * Always refreshes the adapter. When hasAd is true and the ad type is 1, it stops auto-scroll
	 * and sets the ads, or hides the ad layout if there are none. Other ad types leave the banner
	 * as it is.
	 */
	private void refreshAds(boolean hasAd){
		if(adapter != null)
			adapter.notifyDataSetChanged();
        if(hasAd){
        	/**  广告  **/
    		if(adType == 1){
    			if(ads.size() >0){
    				if(adView != null){
    					adView.stopAutoScroll();
    					adView.setAds(ads,adPosition, R.drawable.ad_default);
    				}
    			}else
    				adLayout.setVisibility(View.GONE);
    		}
        }
	}

	@Override
	public void onFailure(int resultFlag, int status, String msg) {
		// A failure always shows a toast, and on the first page it also closes the activity.
		if(viewDestroyed)return;
		ToastUtils2.showShort(getActivity(), msg);
		if(pageNum == 1)
			getActivity().finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		flows.clear();
		// Set to null after clearing, so loadFlows or onSuccess would throw if called after this.
		flows = null;
		ads.clear();
		ads = null;
		flowList=null;
		adapter=null;
		flowListLayout=null;
		listLayout=null;
		adView=null;
		adLayout = null;
	}
}
