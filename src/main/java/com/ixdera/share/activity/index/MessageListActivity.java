/*
 * Shows a paged list of server messages and lets the user open one, delete one, clear all, or mark
 * all as read, while keeping the read state of system messages (send type 2) on the device. Each
 * network call is made through a handler built with a request code (0 for loading the list, 20 for
 * marking read, 23 for deleting) and this activity as listener, so onSuccess and onFailure branch
 * on that code. Item clicks and long clicks set clickIndex and currentMessage, which the confirm
 * dialog and the result callbacks read later. pageNo goes up on each pull-up, is reset to 1 on
 * reload, and page 1 rebuilds the stored read state.
 */
package com.ixdera.share.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.MessageListHandler;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.MessageItem;
import com.ixdera.api.model.MessageList;
import com.ixdera.preference.MsgPreference;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.index.advert.MessageListAdapter;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListActivity extends BaseNormalActivity implements
		OnClickListener, ResponseListener, ExitConfirmDialog.ExitConfirmListener {

	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged. onDestroy sets it to null, which is why every callback first checks
	 * destroyed.
	 */
	List<MessageItem> messages = new ArrayList<MessageItem>();
	private MessageListAdapter adapter;
	private PullToRefreshListView pullRefreshList;
	/**
	 * Index into messages, taken as the list position minus one, because positions from the
	 * refreshable list are one ahead of messages.
	 */
	int clickIndex;
	MessageItem currentMessage;
	private TextView tipView;
	// 弹出的对话框布局
	LinearLayout messageDialogLayout;

	/**
	 * Starts at 1; the refresh listener raises it before loading the next page, and onFailure
	 * lowers it again if that page fails.
	 */
	int pageNo = 1;
	Intent intent;
	/**
	 * Set to true by a single delete and false by clear-all; a code 23 success uses it to choose
	 * between removing one row and reloading everything.
	 */
	private boolean deleting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_layout);
		pageName = MessageListActivity.class.getSimpleName();
		initViews();
		intent = getIntent();
		// The string resource is passed to the list request as its message argument; pull refresh
		// passes 0 instead.
		loadMessages(R.string.load_default);
	}

	private void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		messageDialogLayout = (LinearLayout) findViewById(R.id.message_dialog_layout);
		// Only pulling up at the bottom triggers refreshListener, so the list grows page by page;
		// onSuccess switches to DISABLED when no pages are left.
		pullRefreshList.setMode(Mode.PULL_FROM_END);
		pullRefreshList.setOnRefreshListener(refreshListener);
		adapter = new MessageListAdapter(context, messages);
		pullRefreshList.setAdapter(adapter);
		tipView = (TextView) findViewById(R.id.tip_view);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.sign_layout).setOnClickListener(this);
		findViewById(R.id.clear_layout).setOnClickListener(this);
		findViewById(R.id.refresh_layout).setOnClickListener(this);
		pullRefreshList.setOnItemClickListener(itemClickListener);
		pullRefreshList.getRefreshableView().setOnItemLongClickListener(
				itemLongClickListener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent carrying isRefresh=true updates a row, using the same extras as request
		// code 400.
		boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
		if (isRefresh) {
			applyIntentResult(intent);
		}
	}

	// 清除弹出框消息设置
	@Override
	public void onConfirm(int result) {
		// Result 0 comes from the long-press dialog and 1 from the clear-all dialog, set by the
		// last constructor argument. A system message is deleted only on the device; any other
		// message is deleted on the server, and its row is removed only once code 23 succeeds.
		if (result == 0) {
			deleting = true;
			if (currentMessage.getSendType() == 2) {
				// 记住已读
				recordReadMessage(currentMessage);
				ToastUtils2.showShort(context, "删除成功");
				messages.remove(clickIndex);
				adapter.notifyDataSetChanged();
			} else {
				deleteMessage(messages.get(clickIndex).getId());
			}
		} else if (result == 1) {
			messageDialogLayout.setVisibility(View.GONE);
			pageNo = 1;
			deleting = false;
			// Unread system messages are recorded as read before the list is emptied, because
			// clearing only removes rows here.
			for (int i = 0; i < messages.size(); i++) {
				MessageItem item = messages.get(i);
				if (item.getSendType() == 2 && item.getStatus() == 0) {
					recordReadMessage(item);
				}
			}
			messages.clear();
			adapter.notifyDataSetChanged();
			// The clear-all path sends id 0; with deleting false, its success shows a toast and
			// reloads page 1.
			deleteMessage(0);
		}
	}

	@Override
	public void onCancel(int result) {

	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Current date and time in abbreviated form, shown as the pull footer's last-updated
			// text.
			String label = DateUtils.formatDateTime(context,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			pageNo++;
			loadMessages(0);
		}
	};

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions past the list size are ignored; with 3 messages, positions 1 to 3 map to
			// indices 0 to 2 and position 4 returns.
			if (position > messages.size()) {
				return;
			}
			clickIndex = position - 1;
			final MessageItem item = (MessageItem) pullRefreshList
					.getRefreshableView().getAdapter().getItem(position);
			currentMessage = item;
			Intent temp = buildIntent(item, clickIndex);
			// Request code 500; onActivityResult reads clickIndex and dealStatus back to update
			// this row.
			startActivityForResult(temp, 500);
		}

	};

	OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			clickIndex = position - 1;
			currentMessage = (MessageItem) pullRefreshList
					.getRefreshableView().getAdapter().getItem(position);
			// The last argument 0 sends onConfirm into its single-delete branch.
			ExitConfirmDialog dialog = new ExitConfirmDialog(context,
					MessageListActivity.this, "是否删除该消息？", 0);
			dialog.setConfirmText("确定");
			dialog.setCancelText("取消");
			dialog.show();
			// Returning true stops a normal click from also firing after the long press.
			return true;
		}

	};

	/**
	 * Picks the target screen by type, then by redirect type when type is 1. A type or redirect
	 * type with no case returns an intent with only msgStatus set. Redirect type 1 opens the URL
	 * with ACTION_VIEW and, when the message is unread, marks it read on the device and on the
	 * server and updates the session count for system messages.
	 */
	Intent buildIntent(MessageItem item, int index) {
		Intent temp = new Intent();
		temp.putExtra("msgStatus", item.getStatus());
		switch (item.getType()) {
		case 1:
			switch (item.getRedirectType()) {
			// 链接
			case 1:
				if (item.getStatus() == 0) {
					messages.get(index).setReadStatus(1);
					markAllRead(item.getId());
					if (item.getSendType() == 2) {
						UserSession.getInstance(context)
								.updateSystemMessages(item.getId(), -1);
					}
				}
				temp.setAction(Intent.ACTION_VIEW);
				temp.setData(Uri.parse(item.getUrl()));
				break;
			// 跳转二级页
			case 2:
				// Replaces temp with a new Intent, so the msgStatus extra put above is not part of
				// this one.
				temp = new Intent("activity.lldbz.buyviewactivity");
				temp.putExtra("msgId", item.getId());
				temp.putExtra("sendType", item.getSendType());
				temp.putExtra("clickIndex", index);
				temp.putExtra("titleDes", item.getTitle());
				temp.putExtra("status", item.getStatus());
				temp.putExtra("redirectFlag", 1); // 跳转到其他页面的标识
				// The URL is passed only to a logged-in user.
				if (UserSession.getInstance(context).isLoggedIn()) {
					temp.putExtra("url", item.getUrl());
				}
				break;
			case 3:
				temp.setAction("activity.lldbz.notifidetailactivity");
				temp.putExtra("msgId", item.getId());
				temp.putExtra("sendType", item.getSendType());
				temp.putExtra("clickIndex", index);
				temp.putExtra("titleDes", item.getTitle());
				temp.putExtra("content", item.getContent());
				temp.putExtra("createTime", item.getCreateTime());
				temp.putExtra("message", item.getMessage());
				temp.putExtra("dealStatus", item.getDealStatus());
				// isShow is added only when dealStatus is 0 and the score is above 0.
				if (item.getDealStatus() == 0 && item.getScore() > 0) {
					temp.putExtra("isShow", true);
				}
				break;
			case 5:
				temp.setAction("activity.lldbz.giftdrawactivity");
				temp.putExtra("giftId", item.getTargetId());
				temp.putExtra("clickIndex", index);
				temp.putExtra("sendType", item.getSendType());
				temp.putExtra("redirectFlag", 1); // 跳转到其他页面的标识
				temp.putExtra("msgId", item.getId());
				break;
			// 应用详情
			case 6:
				temp.setAction("activity.lldbz.appdetailactivity");
				temp.putExtra("appId", item.getTargetId());
				temp.putExtra("clickIndex", index);
				temp.putExtra("sendType", item.getSendType());
				temp.putExtra("redirectFlag", 1); // 跳转到其他页面的标识
				temp.putExtra("msgId", item.getId());
				break;
			// 流量详情
			case 7:
				temp.setAction("activity.lldbz.orderflowactivity");
				temp.putExtra("id", item.getTargetId());
				temp.putExtra("clickIndex", index);
				temp.putExtra("sendType", item.getSendType());
				temp.putExtra("redirectFlag", 1); // 跳转到其他页面的标识
				temp.putExtra("msgId", item.getId());
				break;
			// 流量添加
			case 8:
				temp.setAction("activity.lldbz.flowexchangeactivity");
				temp.putExtra("id", item.getTargetId());
				temp.putExtra("clickIndex", index);
				temp.putExtra("sendType", item.getSendType());
				temp.putExtra("redirectFlag", 1); // 跳转到其他页面的标识
				temp.putExtra("msgId", item.getId());
				break;
			case 9:
				temp.setAction("activity.lldbz.myplaymoneyactivity");
				temp.putExtra("clickIndex", index);
				temp.putExtra("sendType", item.getSendType());
				temp.putExtra("redirectFlag", 1); // 跳转到其他页面的标识
				temp.putExtra("msgId", item.getId());
				break;
			default:
				break;
			}
			break;
		// 好友消息处理
		case 3:
			temp.setAction("activity.lldbz.frienddealactivity");
			temp.putExtra("msgId", item.getId());
			temp.putExtra("title", item.getContent());
			temp.putExtra("content", item.getMessage());
			temp.putExtra("redirectType", item.getRedirectType());
			temp.putExtra("clickIndex", index);
			break;
		// 积分转赠消息处理
		case 4:
			temp.setAction("activity.lldbz.scoretogglehandleactivity");
			temp.putExtra("msgId", item.getId());
			temp.putExtra("msg", item.getMessage());
			temp.putExtra("sendMobile", item.getSendMobile());
			temp.putExtra("score", item.getScore());
			temp.putExtra("redirectType", item.getRedirectType());
			temp.putExtra("clickIndex", index);
			break;
		}
		return temp;
	}

	/**
	 * Results come back to onSuccess under request code 0; only pageNo is sent.
	 */
	final void loadMessages(int message) {
		MessageListHandler handler = new MessageListHandler(this, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		handler.post("MessageList", message, params);
	}

	/**
	 * Request code 20, whose success only refreshes the adapter. It gets id 0 from markAllAsRead
	 * and a message id when a link message is opened.
	 */
	private void markAllRead(int id) {
		SimpleResultCallback handler = new SimpleResultCallback(this, 20, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		handler.post("MessageReadAllPost", 0, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.title_bar_right_btn_id:
			toggleMessageDialog();
			break;
		case R.id.refresh_layout:
			reloadList();
			break;
		case R.id.clear_layout:
			ExitConfirmDialog dialog = new ExitConfirmDialog(context, this,
					"是否永久删除全部消息？", 1);
			dialog.setConfirmText("确定");
			dialog.setCancelText("取消");
			dialog.show();
			break;
		case R.id.sign_layout:
			messageDialogLayout.setVisibility(View.GONE);
			markAllAsRead();
			break;
		default:
			break;
		}
	}

	/**
	 * Mode is set back to PULL_FROM_END because onSuccess may have disabled it after the last
	 * page.
	 */
	private void reloadList() {
		messageDialogLayout.setVisibility(View.GONE);
		pageNo = 1;
		messages.clear();
		adapter.notifyDataSetChanged();
		pullRefreshList.setMode(Mode.PULL_FROM_END);
		loadMessages(R.string.load_default);
	}

	/**
	 * Request code 23; onSuccess reads deleting to decide how to update the list.
	 */
	private void deleteMessage(int id) {
		SimpleResultCallback handler = new SimpleResultCallback(this, 23, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("msgId", id);
		handler.post("MessageDelete", R.string.in_del_message, params);
	}

	/**
	 * Rows are marked read on the device first, so the list changes at once; the server call with
	 * id 0 follows.
	 */
	private void markAllAsRead() {
		for (MessageItem item : messages) {
			if (item.getStatus() == 0) {
				if (item.getSendType() == 2) {
					// 记住已读
					UserSession.getInstance(context).updateSystemMessages(
							item.getId(), -1);
				}
				item.setReadStatus(1);
			}
		}
		markAllRead(0);
	}

	private void toggleMessageDialog() {
		if (messageDialogLayout.getVisibility() == View.VISIBLE) {
			messageDialogLayout.setVisibility(View.GONE);
		} else {
			messageDialogLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For each system message, reads the stored read status under its id as a string; a missing
	 * entry (-1) means unread (0). For example, id 7 with no entry gets read status 0, and later
	 * flag 1. On page 1 the store is cleared and the session counts reset after these reads, and
	 * then every collected id is sent to the session again.
	 */
	private List<MessageItem> processMessages(List<MessageItem> messages) {
		if (messages != null && messages.size() > 0) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			MsgPreference msgPref = new MsgPreference(context);
			for (MessageItem item : messages) {
				if (item.getSendType() == 2) {
					int id = item.getId();
					int readStatus = msgPref.getInt(id + "", -1);
					if (readStatus == -1) {
						item.setReadStatus(0);
						map.put(id + "", 0);
					} else {
						item.setReadStatus(readStatus);
						map.put(id + "", readStatus);
					}
				}
			}
			UserSession userSession = UserSession.getInstance(context);
			if (pageNo == 1) {
				// 消息重新加载
				msgPref.clearAll();
				userSession.updateSystemMessages(0, 0);
			}

			Set<String> keys = map.keySet();
			if (keys != null && keys.size() > 0) {
				for (String key : keys) {
					int msgId = Integer.valueOf(key);
					// Stored 1 (read) becomes flag 0; any other value becomes flag 1.
					int flag = map.get(msgId + "") == 1 ? 0 : 1;
					userSession.updateSystemMessages(msgId, flag);
				}
				map.clear();
			}
		}
		return messages;
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		// onDestroy has nulled the list and views, so late responses are dropped.
		if (destroyed) {
			return;
		}
		switch (requestCode) {
		case 0:
			if (result.getPayload() != null) {
				MessageList messageList = (MessageList) result.getPayload();
				List<MessageItem> temp = processMessages(messageList
						.getMessages());
				messages.addAll(temp);
				pullRefreshList.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				if (messageList.getTipFlag() == 1) {
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(messageList.getTipText());
				} else {
					tipView.setVisibility(View.GONE);
				}
			}
			// A type 1 result with nothing loaded shows the empty view and resets the session's
			// system message counts.
			if (result.getType() == 1 && messages.size() == 0) {
				LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.updateEmptyView(context, listLayout);
				UserSession.getInstance(context).updateSystemMessages(0, 0);
			}
			pullRefreshList.onRefreshComplete();
			// Paging stops when either check holds; for example, once getIndex returns 20 and 20
			// messages are loaded, pull-up is turned off.
			if ((result.getTotal() <= result.getType())
					|| (messages.size() >= result.getIndex())) {
				pullRefreshList.setMode(Mode.DISABLED);
			}
			break;
		case 23:
			// A single delete removes the row at clickIndex; clear-all instead reloads from page
			// 1.
			if (deleting) {
				ToastUtils2.showShort(context, "删除成功");
				messages.remove(clickIndex);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtils2.showShort(context, "成功清空已读消息");
				reloadList();
			}
			break;
		case 20:
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int code, String reason) {
		if (destroyed) {
			return;
		}
		switch (requestCode) {
		case 0:
			ToastUtils2.showShort(context, reason);
			pullRefreshList.onRefreshComplete();
			// If the first page fails, the screen closes; a later page undoes the increment so the
			// next pull asks for the same page.
			if (pageNo == 1) {
				finish();
			} else {
				pageNo--;
			}
			break;
		case 23:
			ToastUtils2.showShort(context, reason);
			break;
		default:
			break;
		}
	}

	/**
	 * 记录已读消息：将消息id追加到已读系统消息id列表中，以逗号分隔
	 */
	private void recordReadMessage(MessageItem messageItem) {
		// Reads the id string from UserSession and writes back the longer string.
		UserSession userSession = UserSession.getInstance(context);
		String systemMsgIds = userSession.getSystemMsgIds();
		if (TextUtils.isEmpty(systemMsgIds)) {
			userSession.setSystemMsgIds(messageItem.getId() + ",");
		} else {
			userSession.setSystemMsgIds(systemMsgIds + ","
					+ messageItem.getId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callbacks can still arrive after this point; they check destroyed before touching these
		// fields.
		if (messages != null) {
			messages.clear();
			messages = null;
		}
		adapter = null;
		pullRefreshList = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 400:
				if (data != null) {
					applyIntentResult(data);
				}
				break;
			case 500:
				if (data != null) {
					// This local variable hides the field; if the extra is missing, it defaults to
					// row 0.
					final int clickIndex = data.getIntExtra("clickIndex", 0);
					final int dealStatus = data.getIntExtra("dealStatus", 0);
					if (messages != null && messages.size() > 0) {
						messages.get(clickIndex).setReadStatus(1);
						messages.get(clickIndex).setDealStatus(dealStatus);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Marks the row at the returned clickIndex as read and copies back its deal status and
	 * redirect type; an empty list is left alone.
	 */
	private void applyIntentResult(Intent data) {
		final int clickIndex = data.getIntExtra("clickIndex", 0);
		final int redirectType = data.getIntExtra("redirectType", 0);
		final int dealStatus = data.getIntExtra("dealStatus", 0);
		if (messages != null && messages.size() > 0) {
			messages.get(clickIndex).setDealStatus(dealStatus);
			messages.get(clickIndex).setReadStatus(1);
			messages.get(clickIndex).setRedirectType(redirectType);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理返回键，redirectFlag为2时先跳转到首页
	 */
	private void goBack() {
		// redirectFlag comes from the intent that started this screen; a value of 2 opens the home
		// screen before this one closes.
		int redirectFlag = intent.getIntExtra("redirectFlag", 0);
		if (redirectFlag == 2) {
			startActivity(new Intent("activity.lldbz.home"));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through goBack so the redirectFlag check applies there as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

}
