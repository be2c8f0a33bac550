/*
 * Shows a grid of up to nine apps drawn at random from a list fetched once at creation. A button
 * redraws the grid, and the title field starts a search. loadAppList posts the request, and
 * onSuccess appends the payload to allApps and calls refreshRandomApps, which rebuilds randomApps
 * and the grid adapter. Grid taps and searches leave through intents. onDestroy nulls the lists,
 * and both callbacks check destroyed before using them.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.RecommendListCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.RecommendItem;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.app.adapter.AppGridAdapter;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 应用搜索界面
 */
public class AppSearchActivity extends BaseNormalActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {
    //输入框
    private TextView titleText;
    //显示应用
    private GridView gridView;
    //所有应用
    private List<RecommendItem> allApps = new ArrayList<>();
    //随机应用 单独保存一份 Adapter持有 改变时需要刷新Adapter
    private List<RecommendItem> randomApps = new ArrayList<>();
    /**
     * Rebuilt around randomApps on each refresh, so grid positions equal randomApps indices.
     */
    private AppGridAdapter resultAdapter;
    private LinearLayout buttonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_search_layout);
        pageName = "AppSearchActivity";
        initViews();
        loadAppList();
    }

    private void initViews() {
        //搜索输入框
        titleText = (TextView) findViewById(R.id.the_title_bar_text_id);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.changeGridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        buttonView = (LinearLayout) findViewById(R.id.btn_view);
        buttonView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            case R.id.title_bar_right_btn_id:
                // The title bar text view doubles as the search input; its text goes to the search
                // list screen under the "searchContent" extra that AppSearchListActivity reads.
                String content = titleText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils2.showShort(context, "请输入您要查找的内容");
                    return;
                }
                Intent intent = new Intent("activity.lldbz.appsearchlistactivity");
                intent.putExtra("searchContent", content);
                startActivity(intent);
                break;
            case R.id.btn_view:
                // Clickability is turned off for the redraw and turned back on at the end of
                // refreshRandomApps.
                buttonView.setClickable(false);
                refreshRandomApps();
                break;
        }
    }

    /**
     * 加载所有应用列表
     */
    private void loadAppList() {
        // The third argument routes the result to onSuccess or onFailure below; the params map is
        // sent empty.
        RecommendListCallback request = new RecommendListCallback(this, 0, this);
        Map<String, Object> params = new HashMap<>();
        request.post("AppSearch", R.string.load_default, params);
    }

    @Override
    public void onSuccess(int taskId, AdResult result) {
        if (destroyed) {
            return;
        }
        if (result.getPayload() != null) {
            // The payload is cast unchecked to a list of RecommendItem and added to whatever
            // allApps already holds; a null payload leaves the grid as it is.
            allApps.addAll((List<RecommendItem>) result.getPayload());
            refreshRandomApps();
        }
    }

    @Override
    public void onFailure(int taskId, int errorCode, String error) {
        if (destroyed) {
            return;
        }
        ToastUtils2.showShort(context, error);
    }

    /**
     * 刷新随机应用
     */
    private void refreshRandomApps() {
        if (randomApps != null) {
            randomApps.clear();
        } else {
            randomApps = new ArrayList<>();
        }
        int max = allApps.size();
        //随机展示9个
        if (allApps.size() <= 9) {
            randomApps.addAll(allApps);
        } else {
            //记录已抽取的下标防止出现重复
            Random random = new Random();
            // flag[i] marks index i as already drawn, and a draw that hits a marked index is
            // repeated. With 20 apps, the ninth draw still has 12 unmarked indices out of 20, so
            // the loop ends; this branch only runs when max is above 9.
            boolean[] flag = new boolean[max];
            for (int i = 0; i < 9; i++) {
                int nextInt;
                //如果已经抽取过 重新抽取
                do {
                    nextInt = random.nextInt(max);
                } while (flag[nextInt]);
                flag[nextInt] = true;
                randomApps.add(allApps.get(nextInt));
            }
        }
        // A new adapter is set on each refresh rather than notifying the old one.
        resultAdapter = new AppGridAdapter(context, randomApps);
        gridView.setAdapter(resultAdapter);
        // The redraw button is made visible here, after the grid has its first contents.
        findViewById(R.id.btn_view).setVisibility(View.VISIBLE);
        buttonView.setClickable(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (allApps != null) {
            allApps.clear();
            allApps = null;
        }
        if (randomApps != null) {
            randomApps.clear();
            randomApps = null;
        }
        resultAdapter = null;
        gridView = null;
    }

    /**
     * 点击进详情
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Intent intent = new Intent("activity.lldbz.appdetailactivity");
        // position indexes randomApps directly, since the grid adapter is built over that list.
        intent.putExtra("appId", randomApps.get(position).getAppId());
        startActivity(intent);
    }
}
