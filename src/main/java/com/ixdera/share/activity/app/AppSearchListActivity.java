/*
 * Lists apps matching a search string received in the intent, one page at a time. loadPage posts
 * the current pageNo with searchContent. onSuccess appends each returned page to apps, which the
 * adapter shares, and then notifies the adapter. Pulling up from the end increments pageNo and
 * loads again, and pulling is switched off once the result reports no more. Any failure shows the
 * error and closes the screen.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.AppDataRequest;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AppInfo;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.app.adapter.AppListAdapter;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App搜索列表
 */
public class AppSearchListActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
    private AppListAdapter listAdapter;
    private PullToRefreshListView listView;
    /**
     * Shared with listAdapter, so appending here and calling notifyDataSetChanged is how new rows
     * appear.
     */
    List<AppInfo> apps = new ArrayList<>();
    /**
     * 1-based page number sent with every request.
     */
    int pageNo = 1;//页码

    private String searchContent;

    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_search_list_layout);
        pageName = "AppSearchListActivity";
        initViews();
        loadPage(R.string.load_default);
    }

    private void initViews() {
        searchContent = getIntent().getStringExtra("searchContent");
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("应用搜索");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        listView = (PullToRefreshListView) findViewById(R.id.app_list);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setDividerHeight(5);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                loadPage(R.string.load_default);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the call asks for the following page, e.g.
                // page 2 after the first load.
                pageNo++;
                loadPage(R.string.load_default);
            }
        });
        listView.getRefreshableView().setSelector(R.drawable.transparent);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent("activity.lldbz.appdetailactivity");
                // The refreshable list counts one row ahead of the data, so position 1 maps to
                // apps index 0.
                intent.putExtra("appId", apps.get(position - 1).getAppId());
                startActivity(intent);
            }
        });

        // Only pulling up from the end is enabled, so scrolling past the last row is what loads
        // more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // Defaults to 0 when the intent carries no "appType".
        int appType = getIntent().getIntExtra("appType", 0);
        listAdapter = new AppListAdapter(context, apps, appType, 4);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
        }
    }

    /**
     * 加载应用搜索列表
     */
    void loadPage(int taskId) {
        // Results come back to onSuccess or onFailure with the taskId passed to post.
        AppDataRequest request = new AppDataRequest(context, 6, this);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("searchContent", searchContent);

        request.post("AppSearch", taskId, params);
    }

    @Override
    public void onSuccess(int taskId, AdResult result) {
        if (destroyed) {
            return;
        }
        List payLoad = (List) result.getPayload();
        // A null or empty page 1 means no matches, so the empty view is shown; on a later page it
        // means everything is loaded.
        if (payLoad == null || payLoad.size() <= 0) {
            if (pageNo == 1) {
                ToastUtils2.showShort(context, "没有搜索到应用");
                EmptyViewHelper.updateEmptyView(context, listLayout);
            } else {
                ToastUtils2.showShort(context, "数据已加载完成");
            }
        } else {
            apps.addAll(payLoad);
        }
        // Ends the pull indicator whether or not rows were added.
        listView.onRefreshComplete();
        // When getTotal() is no greater than getType(), pulling is disabled so no further page can
        // be requested.
        if (result.getTotal() <= result.getType()) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        refreshAdapter();

    }

    private void refreshAdapter() {
        // Null after onDestroy.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int taskId, int errorCode, String error) {
        if (destroyed) {
            return;
        }
        ToastUtils2.showShort(context, error);
        // Any failure, on any page, closes the screen after the toast.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callbacks check destroyed before using these fields, which are nulled here.
        if (apps != null) {
            apps.clear();
            apps = null;
        }
        listAdapter = null;
        listLayout = null;
        listView = null;
    }
}
