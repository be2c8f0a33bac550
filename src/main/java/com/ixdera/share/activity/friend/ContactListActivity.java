/*
 * Lets the user browse the phone's contacts and choose one to send a friend request to.
 * queryContacts starts an asynchronous query of phone rows, and onQueryComplete stores the cursor
 * in contactCursor and runs ContactLoadTask. That task's loadContacts turns each row into a
 * ContactEntry with a cleaned number, a letter-or-# sort key and lowercase pinyin, and appends it
 * to contacts. On success, showContacts binds a fresh adapter, the alphabet bar and the click
 * listener; with no contacts the screen closes. filterContacts narrows the list by keyword, and
 * onClick opens the request screen for a tagged row unless the number is the user's own.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ContactEntry;
import com.ixdera.preference.InfoPreference;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.friend.adapter.ContactsAdapter;
import com.ixdera.share.reciver.TrafficReceiver;
import com.ixdera.share.view.ButtonPositioner;
import com.ixdera.share.view.MenuHorizontalScrollView;
import com.ixdera.share.view.QuickAlphabeticBar;
import com.ixdera.util.BackgroundTask;
import com.ixdera.util.PinyinUtil;
import com.ixdera.util.ToastUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录好友选择界面
 */
@SuppressLint("DefaultLocale")
public class ContactListActivity extends com.ixdera.share.activity.friend.FriendBaseActivity implements View.OnClickListener,
		ResponseListener {

	public static int MODE_PICK = 1;
	public static int MODE_INVITE = 2;

	// ListView适配器
	private ContactsAdapter adapter;

	// 游标
	private Cursor contactCursor;

	/**
	 * 通讯录好友列表
	 */
	public List<ContactEntry> contacts = new ArrayList<ContactEntry>(); // 记录所有联系人
	/**
	 * Rebuilt on every filterContacts call; when the keyword is empty or there are no contacts, it
	 * becomes the same list object as contacts.
	 */
	private List<ContactEntry> filteredContacts; // 记录符合过滤条件的联系人
	AutoCompleteTextView searchView;

	/**
	 * Holds the search box, clear button, contact list and alphabet bar, so every lookup of those
	 * widgets goes through this view rather than the activity layout.
	 */
	private View titleBarView;

	/**
	 * 界面类别，由启动参数 tag 指定
	 */
	private int listTag;

	/**
	 * 添加好友界面
	 * 
	 * @param savedInstanceState
	 *            上次保存数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooose_contact_man_layout);
		pageName = "ContactListActivity";
		// 列表数据查询条件
		listTag = getIntent().getIntExtra("tag", 0);
		initViews();
	}

	private void queryContacts() {
		// 联系人电话的Uri
		Uri uri = Phone.CONTENT_URI;
		// 查询的字段
		String[] projection = { Phone._ID, Phone.DISPLAY_NAME,
				Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,
				Phone.PHOTO_ID };
		// 按照sort_key升序查询
		new ContactQueryHandler(getContentResolver()).startQuery(0, null, uri,
				projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleBarView = LayoutInflater.from(this).inflate(
				R.layout.group_add_contact_page, null);
		TextView titleText = (TextView) titleBarView
				.findViewById(R.id.the_title_bar_text_id);
		titleBarView.findViewById(R.id.title_bar_back_btn_id)
				.setOnClickListener(this);
		titleText.setText("查看手机通讯录");
		MenuHorizontalScrollView mSatrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		ListView menuList = (ListView) findViewById(R.id.menuList);
		Button btnMenuBtn = (Button) titleBarView.findViewById(R.id.menuBtn);

		searchView = (AutoCompleteTextView) titleBarView
				.findViewById(R.id.search_eidtview);
		searchView.addTextChangedListener(searchWatcher);

		ImageView clearBtn = (ImageView) titleBarView
				.findViewById(R.id.edit_del_view);
		clearBtn.setOnClickListener(clearListener);

		// The query returns at once; the list is filled later from onQueryComplete, after the menu
		// pages below are already in place.
		queryContacts();

		// 初始化列表菜单
		View blankView = new View(this);
		blankView.setBackgroundColor(Color.TRANSPARENT);
		mSatrollView.addMenuItems(new View[] { blankView, titleBarView },
				new ButtonPositioner(btnMenuBtn), menuList);
		mSatrollView.setMenuBtn(btnMenuBtn);
	}

	@SuppressLint("HandlerLeak")
	private class ContactQueryHandler extends AsyncQueryHandler {

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// The cursor is kept in a field so loadContacts can read it from the background task,
			// which closes it.
			contactCursor = cursor;
			new ContactLoadTask().execute();
		}
	}

	/**
	 * 根据关键词过滤联系人
	 */
	final void filterContacts() {
		// Matching always starts from the full contacts list, not the previous result, so deleting
		// characters widens the result again.
		filteredContacts = new ArrayList<ContactEntry>();
		String keyword = searchView.getText().toString().trim();
		if (keyword.equals("") || keyword == null || contacts == null
				|| contacts.size() <= 0) {
			filteredContacts = contacts;
		} else {
			for (int i = 0; i < contacts.size(); i++) {
				// Pinyin is tested as an ordered subsequence and the number as a plain substring,
				// e.g. keyword "zs" matches pinyin "zhangsan" and keyword "138" matches number
				// "13800138000".
				if (contacts.get(i).getPinyin() != null
						&& isSubsequence(keyword, contacts.get(i).getPinyin())) {
					filteredContacts.add(contacts.get(i));
				}
				if (contacts.get(i).getNumber() != null
						&& contacts.get(i).getNumber().contains(keyword)) {
					filteredContacts.add(contacts.get(i));
				}
			}
		}
		// When nothing matches, showContacts is not called and the list keeps what it showed
		// before.
		if (filteredContacts != null && filteredContacts.size() > 0) {
			showContacts(filteredContacts);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 判断a是否为b的子序列
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isSubsequence(String a, String b) {
		// Only a is lowercased, so b must already be lowercase, as loadContacts stores pinyin.
		// Each character of a is looked up in what remains of b, and b is then cut to start at
		// that match. For a="zs" and b="zhangsan", 'z' is found at 0, 's' at 5 leaves "san", and
		// the result is true; for a="sz", 's' leaves "san", no 'z' is found, and the result is
		// false.
		for (char c : a.toLowerCase().toCharArray()) {
			if (b.indexOf(c) < 0)
				return false;
			b = b.substring(b.indexOf(c), b.length());
		}
		return true;
	}

	View.OnClickListener clearListener = new ClearSearchClickListener(this);

	/**
	 * 通讯录载入任务
	 */
	class ContactLoadTask extends BackgroundTask {
		@Override
		public void doInBackground() {
			loadContacts();
		}

		@Override
		public void onSuccess() {
			// An empty list, including a null cursor or one with no rows, ends the screen with a
			// toast instead of showing an empty list.
			if (contacts != null && contacts.size() > 0) {
				showContacts(contacts);
			} else {
				ToastUtils2.showShort(context, "没有读取到联系人");
				finish();
			}
		}

		@Override
		public void onFailure() {
		}
	}

	/**
	 * 从游标读取联系人
	 */
	@SuppressLint("UseSparseArrays")
	private void loadContacts() {
		HashMap maps = new HashMap();
		if (contactCursor != null && contactCursor.getCount() > 0) {
			contactCursor.moveToFirst();
			String displayName = "";
			for (int i = 0; i < contactCursor.getCount(); i++) {
				contactCursor.moveToPosition(i);
				String name = contactCursor.getString(1);
				String number = contactCursor.getString(2);
				String sortKey = contactCursor.getString(3);
				int contactID = contactCursor.getInt(4);
				Long photoID = contactCursor.getLong(5);

				ContactEntry contact = new ContactEntry();

				contact.setName(name);
				// 替换空格
				if (number.contains(" ")) {
					number = number.replaceAll(" ", "");
				}
				// 去掉+86
				if (number.startsWith("+86")) {
					number = number.substring(3, number.length());
				}
				// 去掉手机号中的IP前缀
				if (number.length() > 11) {
					String mPrefix = UserSession.getInstance(context).getValue(
							InfoPreference.InfoKey.IP_PREFIX.name());
					if (!TextUtils.isEmpty(mPrefix)
							&& (mPrefix.indexOf(number.substring(0, 5)) != -1)) {
						number = number.substring(5, number.length());
					}
				}
				contact.setNumber(number);
				// A sort key starting with a Latin letter is kept whole; any other first
				// character, such as a digit or a Chinese character, files the contact under "#".
				char head = sortKey.charAt(0);
				if ((head >= 'A' && head <= 'Z')
						|| (head >= 'a' && head <= 'z')) {
					contact.setSortKey(sortKey);
				} else {
					contact.setSortKey("#");
				}
				contact.setPhotoId(photoID);
				contact.setContactId(contactID);
				try {
					displayName = new String(name.getBytes(), "UTF8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Stored lowercase so it can be compared with the lowercased keyword in
				// isSubsequence.
				contact.setPinyin(PinyinUtil.toPinyin(displayName).toLowerCase());

				contacts.add(contact);

				if (!maps.containsKey(contact.getSortKey())) {
					maps.put(contact.getSortKey(), i);
				}
			}
		}
		if (contactCursor != null) {
			contactCursor.close();
		}
	}

	/**
	 * 显示通讯录
	 * 
	 * @param contacts
	 *            通讯录列表
	 */
	private void showContacts(List<ContactEntry> contacts) {
		QuickAlphabeticBar alpha = (QuickAlphabeticBar) titleBarView
				.findViewById(R.id.fast_scroller);
		adapter = new ContactsAdapter(this, contacts, alpha, listTag,
				ContactListActivity.this);
		ListView list = (ListView) titleBarView
				.findViewById(R.id.acbuwa_list);
		list.setAdapter(adapter);
		alpha.setListView(list);
		alpha.init(this);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.VISIBLE);

		// 列表点击监听
		list.setOnItemClickListener(new ContactPickListener(this, contacts));
	}

	// 搜索框输入监听
	public TextWatcher searchWatcher = new ContactSearchWatcher(this);

	/**
	 * 事件处理
	 * 
	 * @param v
	 *            触发事件的控件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏返回
		case R.id.title_bar_back_btn_id:
			finish();
			break;

		// 添加好友
		case R.id.addView:
			// The tag is expected to hold the row's ContactEntry; a view without a tag does
			// nothing.
			Object obj = v.getTag();
			if (obj != null) {
				ContactEntry entry = (ContactEntry) obj;
				String phoneNumber = entry.getNumber().trim()
						.replace(" ", "");
				String userName = entry.getName();
				// Spaces are stripped before the comparison with the session phone number, so the
				// user's own number is refused.
				if (phoneNumber.trim().equals(
						UserSession.getInstance(context)
								.getPhoneNumber())) {
					ToastUtils2.showShort(context, "不可添加自己为好友");
					return;
				}
				// mobile, name and flag are the extras FriendAddMsgActivity reads; flag 1 makes it
				// show the name rather than the number.
				Intent intent = new Intent(
						"activity.lldbz.friendaddmsgactivity");
				intent.putExtra("mobile", phoneNumber);
				intent.putExtra("name", userName);
				intent.putExtra("flag", 1);
				context.startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onSuccess(int webServiceId, AdResult rs) {
		if (destroyed) {
			return;
		}
		// Request id 34 gets the gift toast plus TrafficReceiver.sendTag(context, 2); any other id
		// gets the friend-request toast.
		if (webServiceId == 34) {
			ToastUtils2.showLong(context, "恭喜，赠送成功");
			TrafficReceiver.sendTag(context, 2);
		} else {
			ToastUtils2.showLong(context, "好友请求已发送,等待对方处理");
		}
	}

	@Override
	public void onFailure(int webServiceId, int errorNum, String message) {
		if (destroyed) {
			return;
		}
		ToastUtils2.showShort(context, message);
	}
}
