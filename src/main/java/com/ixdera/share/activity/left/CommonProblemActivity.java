/*
 * Shows the FAQ list, one page at a time, with a pull at the bottom of the list loading the next
 * page. loadProblems posts a FaqList request for pageNo, and onSuccess appends each returned page
 * to the list shared with QuestionAdapter. A failed first page closes the screen, while a failed
 * later page steps pageNo back. Both callbacks return early once the activity is destroyed.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.FaqListHandler;
import com.ixdera.api.RequestListener;
import com.ixdera.api.model.Faq;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.QuestionAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonProblemActivity extends BaseNormalActivity implements View.OnClickListener,RequestListener.ResponseListener{

	private PullToRefreshListView listView;
	private QuestionAdapter adapter;
	/**
	 * Shared with the adapter, so pages are appended in place and then notifyDataSetChanged is
	 * called.
	 */
	private List<Faq> problems = new ArrayList<Faq>();
	/**
	 * Sent with every load and decremented when a later page fails, so the next pull asks for the
	 * same page again.
	 */
	int pageNo = 1;
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener=new CommonProblemRefreshListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problem_layout);
		pageName="CommonProblemActivity";
		initViews();
		loadProblems(R.string.load_default);
	}

	private void initViews() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("常见问题");
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		adapter = new QuestionAdapter(context,problems);
		listView.setAdapter(adapter);
	}

	// 供刷新监听器调用私有的 loadProblems
	static void loadProblemsOf(CommonProblemActivity activity, int resource) {
		activity.loadProblems(resource);
	}
	
	void loadProblems(int resource){
		// Only one request type is made here, so the tag 0 is not checked in the callbacks.
		FaqListHandler handler=new FaqListHandler(this, 0, this);
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("pageNo",pageNo);
    	handler.post("FaqList", resource, params);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}
	
	@Override
	public void onSuccess(int resource, AdResult data) {
		if(destroyed==true){
			return;
		}
		if(data.getPayload()!=null){
			// An unchecked cast, so the payload must be a list of Faq.
			problems.addAll((List<Faq>) data.getPayload());
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}else{
			// A null payload with type 1 shows the empty view; any other type means every page has
			// been loaded.
			if(data.getType()==1){//empty view
				LinearLayout emptyView = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.updateEmptyView(context, emptyView);
			}else{
				ToastUtils2.showShort(context, "数据已加载完成");
			}
		}
		listView.onRefreshComplete();
		// Pulling is disabled once total is not greater than type, for example total 1 with type
		// 1.
		if(data.getTotal()<=data.getType()) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
     	}
	}

	@Override
	public void onFailure(int resource, int error, String message) {
		if(destroyed==true){
			return;
		}
		ToastUtils2.showShort(context, message);
		listView.onRefreshComplete();
		// A failed first page leaves nothing to show, so the screen closes.
		if(pageNo==1){
			finish();
		}else{
			pageNo--;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is nulled after destroy, and the destroyed checks in both callbacks keep late
		// responses from touching it.
		if(problems!=null){
			problems.clear();
			problems=null;
		}
		listView = null;
	    adapter = null;
	}

}
