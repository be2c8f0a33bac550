/*
 * Lets the user submit feedback and see earlier feedback with replies in a paged list. Two
 * requests share the ResponseListener callbacks and are told apart by request id: 0 for loadPage's
 * "CustomerFeedbackList" pages and 11 for submitFeedback's "CustomerFeedbackPost". A successful
 * submission puts a local row at the top of items, with the current time and an automatic reply
 * text, without refetching the list. Pull-up gestures go to OnlineFeedbackRefreshListener, built
 * with this activity.
 */
package com.ixdera.share.activity.left;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.api.QuestionListCallback;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FeedbackItem;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.OnlineFeedAdapter;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 在线反馈 */
public class OnlineFeedbackActivity extends BaseNormalActivity implements
		OnClickListener, ResponseListener {

	private OnlineFeedAdapter feedbackAdapter;
	private EditText suggestInput;
	private Button submitButton;
	/**
	 * Holds the trimmed text from the last submit click. onSuccess for id 11 reads whatever it
	 * holds when the response arrives to build the local row.
	 */
	private String suggestText;
	private PullToRefreshListView listView;
	private List<FeedbackItem> items = new ArrayList<FeedbackItem>();
	int pageNumber = 1;
	OnRefreshListener<ListView> refreshListener = new OnlineFeedbackRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_feed_back_layout);
		pageName="OnlineFeedbackActivity";
		initViews();
		this.loadPage(R.string.load_default);

	}

	private void initViews() {
		context = this;
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("在线反馈");

		suggestInput = (EditText) findViewById(R.id.suggest_view);

		submitButton = (Button) findViewById(R.id.sub_view);
		submitButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		feedbackAdapter = new OnlineFeedAdapter(context, items);
		listView.setAdapter(feedbackAdapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_bar_back_btn_id:
			this.finish();
			break;
		case R.id.sub_view:
			suggestText = suggestInput.getText().toString().trim();
			// Text that is empty after trimming is rejected with a toast, and no request is sent.
			if ("".equals(suggestText) || suggestText == null) {
				Toast.makeText(context, "建议的内容不可为空", Toast.LENGTH_SHORT)
						.show();

			} else {
				submitFeedback();
			}
			break;
		default:
			break;

		}

	}


	 
	void loadPage(int msgId) {
		// Id 0 routes the response to the list-page branches of onSuccess and onFailure.
		QuestionListCallback callback = new QuestionListCallback(this, 0, this);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageNo", pageNumber);
		callback.post("CustomerFeedbackList", msgId, parameters);

	}

	private void submitFeedback() {
		// Id 11 tells onSuccess and onFailure to treat this as a submission, not a list page.
		SimpleResultCallback callback = new SimpleResultCallback(this, 11, this);
		Map<String, Object> parameters = new HashMap<String, Object>();
		// The body is the trimmed text plus the app's version name; in_sub_message is the resource
		// handed to post for this request.
		parameters.put("askContent", suggestText);
		parameters.put("clientVersion", DensityUtils.getVersionName(context));
		callback.post("CustomerFeedbackPost", R.string.in_sub_message, parameters);

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onSuccess(int requestId, AdResult result) {
		if (!this.destroyed) {
			switch (requestId) {
			case 0:
				if (result.getPayload() != null) {
					items.addAll((List<FeedbackItem>) result.getPayload());
					listView.setVisibility(View.VISIBLE);
					feedbackAdapter.notifyDataSetChanged();
				} else {
					// An empty response with type 1 leaves the list as it is; any other type
					// toasts that all data has loaded.
					if (result.getType() != 1) {
						ToastUtils2.showShort(context, "数据已加载完成");
					}
				}
				listView.onRefreshComplete();
				// Pulling is disabled once total is at most type, for example total 3 and type 3.
				if (result.getTotal() <= result.getType()) {
					listView.setMode(Mode.DISABLED);
				}
				break;
			case 11:
				ToastUtils2.showShort(context, "提交成功");
				// The pattern uses hh, a 12-hour hour field, so a submission at 15:30 renders its
				// hour as 03.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				FeedbackItem feedbackItem = new FeedbackItem(suggestText,
						format.format(new Date()),
						"自动回复：已收到您提的问题，我们会尽快回复");
				// Inserting at index 0 puts the new row above all loaded ones. Setting the adapter
				// again makes the list redraw from items, and the input is cleared only on this
				// success path.
				items.add(0, feedbackItem);
				suggestInput.setText("");
				listView.setAdapter(feedbackAdapter);
				break;
			}
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (!this.destroyed) {
			switch (requestId) {
			case 0:
				ToastUtils2.showShort(context, errorMessage);
				listView.onRefreshComplete();
				// A first-page load failure closes the screen; a later one steps pageNumber back
				// so the next pull retries that page.
				if (pageNumber == 1) {
					this.finish();
				} else {
					pageNumber--;
				}
				break;
			case 11:
				// A failed submission only shows a toast; the input keeps its text because it is
				// cleared only on success.
				ToastUtils2.showShort(context, "提交失败");
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list, views and stored text; both callbacks return early once destroyed is
		// set, before touching these fields.
		if(items != null){
			this.items.clear();
			items=null;
		}
		listView=null;
		feedbackAdapter=null;
		suggestInput=null;	
		submitButton=null;	
		suggestText=null;
	}

}
