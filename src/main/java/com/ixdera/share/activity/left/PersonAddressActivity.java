/*
 * Lets the user edit a delivery name, address and phone number. On start the fields are filled
 * from the cached session profile, or, when a "flag" extra is set, from a profile fetched first
 * with operation code 0. On confirm the input is checked, and the edits are applied to a copy of
 * the customer info. If the copy's snapshot differs from the original, the whole profile is posted
 * with operation code 12, and only that reply's success writes the three fields back to the
 * session. On either path the values then go to InfoPreference, an address-change broadcast is
 * sent and the page closes.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdera.common.UserSession;
import com.ixdera.preference.InfoPreference;
import com.ixdera.api.RequestListener;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.UserProfileCallback;
import com.ixdera.api.model.CustomerInfo;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.AddressReceiver;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址
 */
public class PersonAddressActivity extends BaseNormalActivity implements View.OnClickListener, RequestListener.ResponseListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.person_address_layout);
		pageName = "PersonAddressActivity";
		// 初始化大部分控件变量
		this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		this.findViewById(R.id.sure_view).setOnClickListener(this);
		TextView titleView = (TextView) this.findViewById(R.id.the_title_bar_text_id);
		titleView.setText("收货地址");
		nameView = (EditText) this.findViewById(R.id.user_name_view);
		addressView = (EditText) this.findViewById(R.id.address_view);
		phoneView = (EditText) this.findViewById(R.id.contact_phone_view);
		// flag不为0时从服务器加载资料
		int flag = this.getIntent().getIntExtra("flag", 0);
		// A non-zero "flag" fetches the profile first with operation code 0; loadAddress then runs
		// from onSuccess, not here.
		if (flag != 0) {
			new UserProfileCallback(context, 0, this).post("CustomerDetail", R.string.load_default, null);
		} else {
			// 否则加载用户缓存信息
			this.loadAddress();
		}
	}
	//加载收货地址
	private void loadAddress() {
		// With no cached customer info the three fields stay empty and nothing is reported.
		UserSession session = UserSession.getInstance(context);
		CustomerInfo customer = session.getProfile().getCustomerInfo();
		if (customer == null) {
			return;
		}
		nameView.setText(customer.getRealName());
		addressView.setText(customer.getAddress());
		//联系方式
		String phone = customer.getContactNumber();
		// A blank stored contact number falls back to the login phone number, so the phone field
		// starts filled for most users.
		if (TextUtils.isEmpty(phone)) {
			//为空，则加载为登陆手机号码
			phone = session.getPhoneNumber();
		}
		phoneView.setText(phone);
	}

	private EditText nameView;
	private EditText addressView;
	private EditText phoneView;

	@Override
	public void onClick(View v) {
		// Only the back button and the confirm view are wired to this listener in onCreate.
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.sure_view: // 确定
			this.submitAddress();
			break;
		}
	}
	
	//提交收货地址
	private void submitAddress() {
		//验证手机号码
		String phone = phoneView.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils2.showShort(context, "请输入手机号码");
			return;
		}
		// Only the length is checked here, so a 10-character entry is rejected while any 11
		// characters pass this step.
		if (phone.length() != 11) {
			ToastUtils2.showShort(context, "手机号码格式不正确");
			return;
		}
		
		//真实姓名 ，必须是中文
		String name = nameView.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtils2.showShort(context, "请输入真实姓名");
			return;
		}

		// 判断是否为纯汉字
		if(!MiscUtils.isAllChinese(name)) {
			ToastUtils2.showShort(context, "请输入真实姓名");
			return;
		}
		//收货地址
		String address = addressView.getText().toString();
		if (TextUtils.isEmpty(address)) {
			ToastUtils2.showShort(context, "请输入地址");
			return;
		}
		saveAddress(phone, name, address);
	}

	/**
	 * Holds the edited copy from saveAddress until the operation-12 reply, whose onSuccess copies
	 * its fields into the session profile.
	 */
	private CustomerInfo pendingInfo;
	//保存收货地址
	private void saveAddress(String phone, String name, String address) {
		UserSession session = UserSession.getInstance(context);
		CustomerInfo customer = session.getProfile().getCustomerInfo();
		// If the session has no customer info, nothing is saved, no message is shown and the page
		// stays open.
		if (customer != null) {
			// Edits go into a copy so the session profile changes only after the server confirms
			// the save in onSuccess.
			pendingInfo = customer.copy();
			pendingInfo.setRealName(name);
			pendingInfo.setAddress(address);
			pendingInfo.setContactNumber(phone);

			// Comparing the snapshots decides whether a server round trip is needed; when they are
			// equal the data is only stored locally.
			String oldVal = customer.getSnapshot();
			String newVal = pendingInfo.getSnapshot();
			if (!oldVal.equals(newVal)) {
				// Operation code 12 is what routes the reply to the save branch of onSuccess.
				SimpleResultCallback callback = new SimpleResultCallback(context, 12, this);
				// Every profile field from the copy is sent, not only the three edited ones, so
				// unchanged fields go out with their current values.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("nickName", pendingInfo.getNickName());
				params.put("realName", pendingInfo.getRealName());
				params.put("sex", pendingInfo.getSex());
				params.put("birthday", pendingInfo.getBirthday());
				params.put("qq", pendingInfo.getQq());
				params.put("email", pendingInfo.getEmail());
				params.put("school", pendingInfo.getSchool());
				params.put("userLike", pendingInfo.getUserLike());
				params.put("constellId", pendingInfo.getConstellId());
				params.put("zodiacId", pendingInfo.getZodiacId());
				params.put("jobTypeId", pendingInfo.getJobTypeId());
				params.put("provinceId", pendingInfo.getProvinceId());
				params.put("cityId", pendingInfo.getCityId());
				params.put("address", pendingInfo.getAddress());
				params.put("contactNumber", pendingInfo.getContactNumber());
				callback.post("CustomerInfoPost", R.string.in_saving, params);
			} else {
				//保存收货信息到本地存储
				InfoPreference pre = new InfoPreference(currentActivity);
				pre.setInfo(InfoPreference.InfoKey.RECEVIER_NAME.name(), nameView.getText().toString().trim());
				pre.setInfo(InfoPreference.InfoKey.RECEVIER_PHONE.name(), phoneView.getText().toString().trim());
				pre.setInfo(InfoPreference.InfoKey.RECEVIER_ADDRESS.name(), addressView.getText().toString().trim());
				AddressReceiver.broadcastAddressChange(context);
				ToastUtils2.showShort(context, "保存成功!");
				finish();
			}
		}
	}
	
	@Override
	public void onSuccess(int operationCode, AdResult result) {
		// A reply that arrives after the activity is destroyed is ignored, so no toast, preference
		// write or finish happens then.
		if (destroyed) {
			return;
		}
		if (operationCode == 12) {
			// 保存客户信息
			ToastUtils2.showShort(context, "保存成功!");
			UserSession session = UserSession.getInstance(context);
			CustomerInfo customer = session.getProfile().getCustomerInfo();
			// Only name, address and contact number are copied back; other fields on the session's
			// customer info keep their old values.
			if (customer != null && pendingInfo != null) {
				customer.setRealName(pendingInfo.getRealName());
				customer.setAddress(pendingInfo.getAddress());
				customer.setContactNumber(pendingInfo.getContactNumber());
			}
			InfoPreference pre = new InfoPreference(currentActivity);
			pre.setInfo(InfoPreference.InfoKey.RECEVIER_NAME.name(), nameView.getText().toString().trim());
			pre.setInfo(InfoPreference.InfoKey.RECEVIER_PHONE.name(), phoneView.getText().toString().trim());
			pre.setInfo(InfoPreference.InfoKey.RECEVIER_ADDRESS.name(), addressView.getText().toString().trim());
			AddressReceiver.broadcastAddressChange(context);
			finish();
		}
		// Code 0 is the profile fetch started from onCreate when "flag" is non-zero.
		if (operationCode == 0) {
			loadAddress();
		}
	}

	@Override
	public void onFailure(int operationCode, int errorCode, String errorMessage) {
		if (destroyed) {
			return;
		}
		// A failure of either the fetch or the save shows the server message and closes the page.
		ToastUtils2.showShort(context, errorMessage);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pendingInfo = null;
		nameView = null;
		addressView = null;
	}
}
