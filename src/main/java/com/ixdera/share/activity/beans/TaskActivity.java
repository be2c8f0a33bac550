/*
 * Shows the new-user task checklist. onResume posts the task request with ajaxId 0 each time the
 * screen comes into view, and onSuccess then refreshes the progress bar, rebuilds the task grid
 * and sets the reward button. Any other ajaxId is treated as the reply to a reward claim, which
 * turns the button into its completed state. Each successful list load also stores the progress
 * percent as the activity result for the caller. TaskAdapter pairs a fixed list of profile fields
 * with the per-field states returned in the result.
 */
package com.ixdera.share.activity.beans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.api.TaskProgressCallback;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.TaskListResult;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.InScrollGridView;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_layout);
		pageName = "TaskActivity";
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("新手任务");

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate means that changes made on other screens show up
		// after returning.
		super.onResume();
		// 获取任务清单
		loadTasks(0, 0);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			
			finish();
			break;

		default:
			break;
		}

	}
	
	/**
	 * processType is the only request parameter, and ajaxId selects which branch of onSuccess and
	 * onFailure handles the reply.
	 */
	void loadTasks(int processType,int ajaxId) {
		TaskProgressCallback callback = new TaskProgressCallback(context,
				ajaxId, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("processType", processType);
		callback.post("CustomerNewTask", R.string.load_default, params);
	}

	@Override
	public void onSuccess(int ajaxId, AdResult result) {
		if (destroyed)
			return;

		Button saveButton = (Button) findViewById(R.id.score_btn);
		if (ajaxId == 0) {
			TaskListResult taskListResult = (TaskListResult) result.getPayload();
			if (taskListResult != null) {
				// 总进度刷新
				ProgressBar progressBar = (ProgressBar) findViewById(R.id.task_progress);
				TextView progressDot = (TextView) findViewById(R.id.progress_view);

				progressBar.setProgress(taskListResult.getProgress());
				progressDot.setText(taskListResult.getProgress() + "%");

				// 清单刷新
				TaskAdapter adapter = new TaskAdapter(taskListResult.getTaskStates());

				InScrollGridView listView = (InScrollGridView) findViewById(R.id.task_list);

				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new TaskItemClickListener(this));

				// 领豆按钮刷新
				if (taskListResult.getProgress() == 100) {
					if (taskListResult.getRewardState() == 0) {
						saveButton
								.setBackgroundResource(R.drawable.edit_save_btn_anim);
						saveButton.setOnClickListener(new TaskClickListener(
								TaskActivity.this));
					} else {
						saveButton.setText("已完成");
						saveButton.setBackgroundResource(R.drawable.has_changed_bg);
					}

				}

				// 返回结果
				Intent data = new Intent();
				// Set on every successful load, so the caller receives the latest percent even if
				// the user leaves without claiming.
				data.putExtra("percent", taskListResult.getProgress());
				setResult(Activity.RESULT_OK, data);
			} else {
				ToastUtils2.showShort(context, "抱歉~未获取到数据");
				finish();
				return;
			}
		} else {
			// 领取吐豆结果刷新，修改按钮
			ToastUtils2.showShort(context, "恭喜~领豆成功");
			// Removing the listener stops this button from sending a second claim.
			saveButton.setOnClickListener(null);
			saveButton.setText("已完成");
			saveButton.setBackgroundResource(R.drawable.has_changed_bg);

		}

	}

	@Override
	public void onFailure(int ajaxId, int errID, String strErr) {
		if (destroyed)
			return;
		ToastUtils2.showShort(context, strErr);
		// Only a failed list load closes the screen; a failed claim leaves it open after the
		// toast.
		if (ajaxId == 0) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Serves the task list in a fixed order; the state map only decides which icon each row shows.
	 */
	class TaskAdapter extends BaseAdapter {

		List<TaskItem> items = new ArrayList<TaskItem>();

		LayoutInflater inflater;

		/**
		 * Maps a field key to its completion state; every key used in buildItems must be present,
		 * because getView unboxes the Integer for the comparison.
		 */
		Map<String, Integer> map;

		public TaskAdapter(Map<String, Integer> map) {
			inflater = LayoutInflater.from(context);
			this.map = map;
			buildItems();
		}

		/**
		 * Appends ten items, one per profile field, each with the key that getView looks up in
		 * map.
		 */
		public void buildItems() {
			// 头像
			TaskItem headImg = new TaskItem();
			headImg.title = "头像";
			headImg.key = "headImg";
			headImg.iconRes = R.drawable.task_head;
			items.add(headImg);

			// 昵称
			TaskItem nickName = new TaskItem();
			nickName.title = "昵称";
			nickName.key = "nickName";
			nickName.iconRes = R.drawable.task_nick;
			items.add(nickName);

			// 性别
			TaskItem sex = new TaskItem();
			sex.title = "性别";
			sex.key = "sex";
			sex.iconRes = R.drawable.task_sex;
			items.add(sex);

			// 生日
			TaskItem birthday = new TaskItem();
			birthday.title = "生日";
			birthday.key = "birthday";
			birthday.iconRes = R.drawable.task_birth;
			items.add(birthday);

			// 邮箱
			TaskItem email = new TaskItem();
			email.title = "邮箱";
			email.key = "email";
			email.iconRes = R.drawable.task_mail;
			items.add(email);

			// QQ
			TaskItem qq = new TaskItem();
			qq.title = "QQ";
			qq.key = "qq";
			qq.iconRes = R.drawable.task_qq;
			items.add(qq);

			// 现居地
			TaskItem area = new TaskItem();
			area.title = "现居地";
			area.key = "cityId";
			area.iconRes = R.drawable.task_area;
			items.add(area);

			// 职业
			TaskItem job = new TaskItem();
			job.title = "职业";
			job.key = "jobTypeId";
			job.iconRes = R.drawable.task_job;
			items.add(job);

			// 标签
			TaskItem tag = new TaskItem();
			tag.title = "标签";
			tag.key = "userTag";
			tag.iconRes = R.drawable.task_tag;
			items.add(tag);

			// 社交圈
			TaskItem sns = new TaskItem();
			sns.title = "社交圈";
			sns.key = "bandAccount";
			sns.iconRes = R.drawable.task_sns;
			items.add(sns);

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Inflates a fresh row for every position.
			View view = inflater.inflate(R.layout.task_item, null);

			ImageView image = (ImageView) view.findViewById(R.id.share_icon);
			TextView textView = (TextView) view.findViewById(R.id.share_way_name);

			TaskItem item = items.get(position);

			// State 0 shows the field's own icon; any other value shows the shared completion
			// icon.
			if (map.get(item.key) == 0) {
				image.setBackgroundResource(item.iconRes);
			} else {
				image.setBackgroundResource(R.drawable.task_complete);
			}
			textView.setText(item.title);
			return view;
		}

	}

	/**
	 * Plain holder: title is the row label, key is looked up in the state map, and iconRes is the
	 * icon for an unfinished field.
	 */
	class TaskItem {
		public String title;
		public int iconRes;
		public String key;
	}

}
