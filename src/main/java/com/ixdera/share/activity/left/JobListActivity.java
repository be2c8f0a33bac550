/*
 * Lets the user pick one job from a list and returns the choice to the caller. The incoming jobId
 * marks the current choice in JobAdapter, and a JobListItemClickListener built with this activity
 * handles row taps. The submit button sends the selected name, id and icon back with RESULT_OK, or
 * shows a toast when nothing is selected.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.JobAdapter;
import com.ixdera.util.ToastUtils2;

public class JobListActivity extends BaseNormalActivity implements OnClickListener{

	private ListView jobList;
	
	JobAdapter jobAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list_layout);
		pageName="JobListActivity";
		
		// 0 is the default when no jobId extra is given and means no job is chosen yet.
		int selectedId = getIntent().getIntExtra("jobId", 0);//默认ID为0，0为未选择职业
		
		jobList = (ListView) findViewById(R.id.job_list);
		jobList.setOnItemClickListener(itemClickListener);
		
		jobAdapter = new JobAdapter(context);
		jobAdapter.setSelectedId(selectedId);
		jobList.setAdapter(jobAdapter);
		
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when onCreate
	 * registers it, even though it is declared further down.
	 */
	AdapterView.OnItemClickListener itemClickListener=new JobListItemClickListener(
			this);
	@Override
	public void onClick(View v) {

		switch(v.getId()){
			
		case R.id.back_view:
			finish();
			break;
			
		case R.id.submit_view:
			
			// Only ids above 0 count as a selection; the launching intent is reused to carry the
			// result extras back.
			if(jobAdapter.getSelectedId()>0){
				
				Intent data=getIntent();
				data.putExtra("jobName", jobAdapter.getSelectedName());//职业名称
				data.putExtra("jobId", jobAdapter.getSelectedId());//职业ID
				data.putExtra("jobIcon", jobAdapter.getSelectedIcon());//职业图标
				this.setResult(RESULT_OK, data);
				finish();
				
			}else{
				ToastUtils2.showShort(context, "您还未选择职业!");
			}
			
			break;
		default:
			break;
		}
	}
}
