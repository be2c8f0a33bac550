/*
 * Lists the user's traffic tickets in groups, with a count for each state, and lets the user jump
 * to a group, delete a ticket, add tickets, go shopping or open help. The list is loaded with tag
 * 0 and a delete uses tag 23, and onSuccess treats any non-zero tag as a delete. ticketInfo holds
 * the loaded data. A delete edits it in place and refreshes the adapter and the counts rather than
 * reloading. A TrafficReceiver reloads the whole list when a ticket change is broadcast.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.TicketGroupCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.TicketGroup;
import com.ixdera.api.model.TicketList;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.flow.adapter.TicketListAdapter;
import com.ixdera.share.activity.flow.adapter.TrafficTicketAdapter;
import com.ixdera.share.reciver.TrafficReceiver;
import com.ixdera.share.view.TrafficTicketDialog;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficTicketActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResponseListener, TrafficTicketAdapter.ItemActionListener,
		TrafficReceiver.TrafficListener {

	private ListView ticketListView;
	private TextView notUseCountView, usedCountView, overCountView,
			addTrafficBtn;
	/**
	 * Index into ticketInfo's groups, used by removeTicket and by showTicketList to position the
	 * list.
	 */
	int selectedGroup = 0;// 选择的组ID
	/**
	 * Row inside the selected group; onItemLongPress sets it before a delete.
	 */
	int selectedPosition = 0;// 选择的行ID
	TicketList ticketInfo;
	public TicketListAdapter ticketAdapter;
	private TrafficReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_ticket);

		receiver = new TrafficReceiver(context, this);
		// This registration is paired with the unregister in onDestroy.
		receiver.register();
		TextView mTv = (TextView) findViewById(R.id.the_title_bar_text_id);
		mTv.setText("流量券");
		findViewById(R.id.title_bar_right_btn_id).setBackgroundResource(
				R.drawable.icon_role);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);

		addTrafficBtn = (TextView) findViewById(R.id.add_traffic);
		addTrafficBtn.setOnClickListener(this);

		// 返回按钮
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new FinishClickListener(this));
		initViews();
		loadTicketList();
	}

	public void initViews() {
		ticketListView = (ListView) findViewById(R.id.ticketList);
		notUseCountView = (TextView) findViewById(R.id.not_usecount_tv);
		usedCountView = (TextView) findViewById(R.id.usedcount_tv);
		overCountView = (TextView) findViewById(R.id.overcount_tv);
		findViewById(R.id.notUseCount_layout).setOnClickListener(this);
		findViewById(R.id.usedCount_layout).setOnClickListener(this);
		findViewById(R.id.overCount_layout).setOnClickListener(this);
		findViewById(R.id.go_shop).setOnClickListener(this);
		// Long presses go to a separate listener that holds this activity.
		ticketListView
				.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ticketAdapter = null;
		ticketInfo = null;
		if (receiver != null) {
			receiver.unregister();
			receiver = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_right_btn_id:
			new TrafficTicketDialog(context).show();
			break;
		case R.id.notUseCount_layout:// 未使用
			// Each count row jumps to its group's list row, and does nothing when its count is 0
			// or no data is loaded.
			if (ticketInfo == null || ticketInfo.getNotUsedCount() == 0) {
				return;
			}
			ticketListView.setSelection(0);
			break;
		case R.id.usedCount_layout:// 已使用

			// With fewer than two groups nothing happens. Otherwise the used group is row 1 when
			// unused tickets exist and row 0 when none do: for unused/used/expired counts 0/3/1
			// this selects row 0, and for 2/3/1 it selects row 1.
			if (ticketInfo == null || ticketInfo.getUsedCount() == 0
					|| ticketInfo.getGroups().size() < 2) {
				return;
			}

			if (ticketInfo.getNotUsedCount() == 0) {
				ticketListView.setSelection(0);
				return;
			}
			ticketListView.setSelection(1);
			break;
		case R.id.overCount_layout:// 已过期

			if (ticketInfo == null || ticketInfo.getExpiredCount() == 0) {
				return;
			}

			// Expired tickets are taken to be the last group.
			ticketListView.setSelection(ticketInfo.getGroups().size() - 1);
			break;
		// 去商城选购
		case R.id.go_shop:

			Intent intent = new Intent();
			intent.setAction("activity.lldbz.havetryactivity");
			startActivity(intent);
			break;
		case R.id.add_traffic:
			// 外链
			if (ticketInfo != null) {
				// The add link comes from the loaded data, so before a load succeeds the tap does
				// nothing.
				String url = ticketInfo.getAddUrl();
				intent = new Intent();
				intent.setAction("activity.lldbz.buyviewactivity");
				intent.putExtra("url", url);
				intent.putExtra("titleDes", "添加流量券");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 流量券广播回调
	@Override
	public void onReceive(Intent intent) {
		if (intent == null) {
			return;
		}
		// Tags 1 to 4 all trigger a full reload, and a missing tag reads as 0 and is ignored. The
		// detail screen sends 4 after a successful use and 3 on error code 2001.
		int tag = intent.getIntExtra("tag", 0);
		switch (tag) {
		case 1:
			loadTicketList();
			break;
		case 2:
			loadTicketList();
			break;
		case 3:// 使用流量券失败后调用
			loadTicketList();
			break;
		case 4:// 使用流量券成功后调用
			loadTicketList();
			break;
		default:
			break;
		}

	}

	// ///////============接口调用=================
	@Override
	public void onSuccess(int tag, AdResult result) {
		if (destroyed) {
			return;
		}

		if (tag == 0) {
			// A null payload leaves the screen as it is.
			if (result.getPayload() != null) {
				ticketInfo = (TicketList) result.getPayload();
				// The counts are refreshed even when there are no groups, so the header matches
				// the new payload.
				updateCountTexts();
				// Only a null groups list shows the empty layout here; an empty list appears as an
				// empty ListView.
				if (ticketInfo.getGroups() != null) {// 存在流量卷，显示列表
					findViewById(R.id.layout_null).setVisibility(View.GONE);
					ticketListView.setVisibility(View.VISIBLE);
					showTicketList(ticketInfo.getGroups());
				} else {
					findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
					ticketListView.setVisibility(View.GONE);
				}

			}

		} else {
			// Any tag other than 0, here the delete's tag 23, is handled as a successful delete.
			ToastUtils2.showShort(context, "删除成功");
			removeTicket();
		}

	}

	@Override
	public void onFailure(int tag, int ret, String msg) {
		if (destroyed) {
			return;
		}
		// A failed load or delete only shows the message, and the screen stays open.
		ToastUtils2.showShort(this, msg);
	}

	// ===========流量券信息==========
	public void loadTicketList() {
		// Tag 0 sends the result to the load branch of onSuccess.
		TicketGroupCallback request = new TicketGroupCallback(context, 0, this);
		request.post("TicketListNew", R.string.load_default, null);
	}

	// 删除流量券
	public void deleteTicket(int ticketId) {
		// Tag 23 routes the result to the delete branch of onSuccess.
		SimpleResultCallback request = new SimpleResultCallback(context, 23,
				this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ticketId", ticketId);
		request.post("TicketDelete", R.string.in_del_message, param);
	}

	// ///==================================更新列表========================================================
	// 移除流量券
	public void removeTicket() {

		// Needs loaded groups, with selectedGroup and selectedPosition pointing at an existing
		// group and row.
		TicketGroup group = ticketInfo.getGroups().get(selectedGroup);
		// 删除组记录
		if (group.getTickets().size() == 1) {
			// When this is the group's last ticket, the whole group is dropped from the list. The
			// ticket is then removed from the detached group, so its size becomes 0 and the
			// matching count below is set to 0. A group with 3 tickets instead keeps 2, and its
			// count becomes 2.
			group = ticketInfo.getGroups().remove(selectedGroup);
			group.getTickets().remove(selectedPosition);
		} else {
			group.getTickets().remove(selectedPosition);
		}
		// Refreshes the list after the in-place edits.
		ticketAdapter.notifyDataSetChanged();
		// The group's title decides which count is rewritten, and a title other than these three
		// changes no count.
		if (group.getTitle().equals("已使用") == true) {
			ticketInfo.setUsedCount(group.getTickets().size());
		}
		if (group.getTitle().equals("未使用") == true) {
			ticketInfo.setNotUsedCount(group.getTickets().size());
		}
		if (group.getTitle().equals("已过期") == true) {
			ticketInfo.setExpiredCount(group.getTickets().size());
		}

		updateCountTexts();
		updateEmptyState();
	}

	// 更新UI
	public void updateEmptyState() {
		// Shows the empty layout once the last group has been removed.
		if (ticketInfo.getGroups() == null || ticketInfo.getGroups().size() == 0) {
			findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
			ticketListView.setVisibility(View.GONE);

		} else {
			findViewById(R.id.layout_null).setVisibility(View.GONE);
			ticketListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新数字
	 */
	public void updateCountTexts() {
		// Reads its counts from ticketInfo, so it needs a successful load first.
		notUseCountView.setText(ticketInfo.getNotUsedCount() + "张未使用");
		usedCountView.setText(ticketInfo.getUsedCount() + "张已使用");
		overCountView.setText(ticketInfo.getExpiredCount() + "张已过期");
	}

	// =============end

	// ////////流量券列表///////
	/**
	 * 
	 * 处理流量券显示
	 */
	public void showTicketList(List<TicketGroup> dataList) {
		// A new adapter is built for each load, with this activity as its item action listener.
		ticketAdapter = new TicketListAdapter(context, dataList, this);
		ticketListView.setAdapter(ticketAdapter);
		// Scrolls back to the selected group after each load.
		ticketListView.setSelection(selectedGroup);
	}

	@Override
	public void onItemLongPress(int position) {
		// Only the row is recorded here.
		selectedPosition = position;
	}

}
