/*
 * Shows the signed-in user's profile and lets each field be edited, either in place, through a
 * picker or on a separate edit screen, then saves the changes to the server. Values start from the
 * customer info held by UserSession. Edits live in the views and in the id fields, and
 * copyEditedInfo gathers both into a copy of that info. Comparing the copy's compare key with the
 * session's decides whether back asks to save and whether submit posts at all. A cropped head
 * image is uploaded as a Base64 string. Both requests answer in onSuccess, keyed 0 for the upload
 * and 12 for the profile save, and each updates the session.
 */
package com.ixdera.share.activity.left;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdera.config.AppConfig;
import com.ixdera.api.RawTextRequest;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.CustomerInfo;
import com.ixdera.api.model.UserProfile;
import com.ixdera.common.CityData;
import com.ixdera.common.UserSession;
import com.ixdera.share.view.AreaPickerDialog;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.FileUtil;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class PersonInfoListActivity extends BasePicChooseActivity implements View.OnClickListener,
		ResponseListener, AreaPickerDialog.AreaSelectListener, ExitConfirmDialog.ExitConfirmListener {
	/**
	 * Hold the chosen area. They start from the profile and are replaced by onAreaSelected, and
	 * copyEditedInfo reads them from here rather than from the view.
	 */
	private int provinceId, cityId;
	/**
	 * Job type, 1-based: bindPersonInfo indexes jobNames and iconResIds with jobId - 1, so jobId 3
	 * picks entry 2. A value of 0 leaves both job views untouched. The job list result replaces
	 * it.
	 */
	private int jobId;
	/**
	 * Holds the birthday as yyyy-MM-dd text, which showBirthPicker parses and copyEditedInfo
	 * copies unchanged.
	 */
	TextView birthView;
	private Uri cropImageUri;
	private ImageView headIconView;
	private TextView nowAddressView, nickNameView, jobView, qqView, emailView;
	private RadioButton maleRadio, femaleRadio;
	private ImageView jobIconView;
	/**
	 * Loaded by bindPersonInfo and carried into editedInfo by copyEditedInfo; onDestroy is the
	 * only method of this class that changes them afterwards.
	 */
	int schoolId, constellationId, zodiacId;
	/**
	 * Rebuilt from the session's info on every copyEditedInfo call; onSuccess case 12 reads it
	 * after the save, so it holds the values that were posted.
	 */
	private CustomerInfo editedInfo;
	/**
	 * Checked by submitInfo, which refuses to post while it is true.
	 */
	volatile boolean birthInvalid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_list_layout);
		pageName = "PersonInfoListActivity";
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.head_edit_layout).setOnClickListener(this);
		findViewById(R.id.edit_nickname_layout).setOnClickListener(this);
		findViewById(R.id.edit_job_layout).setOnClickListener(this);
		findViewById(R.id.edit_qq_layout).setOnClickListener(this);
		findViewById(R.id.edit_email_layout).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.edit_birth_layout).setOnClickListener(this);
		findViewById(R.id.edit_area_layout).setOnClickListener(this);

		headIconView = (ImageView) findViewById(R.id.head_icon);
		nickNameView = (TextView) findViewById(R.id.nick_name_view);
		maleRadio = (RadioButton) findViewById(R.id.radioMale);
		femaleRadio = (RadioButton) findViewById(R.id.radioFemale);
		birthView = (TextView) findViewById(R.id.birth_view);
		jobView = (TextView) findViewById(R.id.job_view);
		qqView = (TextView) findViewById(R.id.qq_view);
		emailView = (TextView) findViewById(R.id.email_view);
		jobIconView = (ImageView) findViewById(R.id.job_icon_view);
		nowAddressView = (TextView) findViewById(R.id.now_address_view);
		// Binds the stored profile, or shows a toast and finishes when the session has no profile.
		prepareCropFile();
	}

	private void prepareCropFile() {
		UserSession session = UserSession.getInstance(context);
		UserProfile up = session.getProfile();
		if (up != null) {
			bindPersonInfo(up.getCustomerInfo());
		} else {
			ToastUtils2.showShort(context, "个人资料获取失败");
			this.finish();
		}
	}

	/**
	 * A null customerInfo leaves every view at its layout default and the ids at 0.
	 */
	private void bindPersonInfo(CustomerInfo customerInfo) {
		if (customerInfo != null) {
			provinceId = customerInfo.getProvinceId();
			cityId = customerInfo.getCityId();
			ImageLoader.getInstance().displayImage(customerInfo.getHeadIconUrl(),
					headIconView, getImageOptions(R.drawable.user_default));
			nickNameView.setText(customerInfo.getNickName());
			// Sex 1 checks male and 2 checks female; any other value leaves both radios as the
			// layout set them, and copyEditedInfo then keeps the copied sex.
			int sex = customerInfo.getSex();
			if (sex == 1) {
				maleRadio.setChecked(true);
			}
			if (sex == 2) {
				femaleRadio.setChecked(true);
			}
			birthView.setText(customerInfo.getBirthday()); // 出生年月
			constellationId = customerInfo.getConstellId();// 星座
			zodiacId = customerInfo.getZodiacId();
			schoolId = customerInfo.getSchoolId();
			// The label is derived from the ids; the ids, not this text, are what get saved.
			String areaName = CityData.getInstance(context).getRegionName(
					provinceId, cityId);
			nowAddressView.setText(areaName);
			jobId = customerInfo.getJobTypeId();// 职业
			if (jobId > 0) {
				jobView.setText(getResources().getStringArray(R.array.jobNames)[jobId - 1]);
				jobIconView.setBackgroundResource(AppConfig.IconConfig.iconResIds[jobId - 1]);
			}
			qqView.setText(customerInfo.getQq());
			emailView.setText(customerInfo.getEmail());
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same unsaved-change check as the back view.
		checkAndExit();
	}

	@Override
	public void onClick(View v) {
		// Created for every click but used only by the cases that launch another screen; each
		// request code matches a case in onActivityResult (1 nickname, 3 job, 4 QQ, 5 email).
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.submit_view:// 提交
			submitInfo();
			break;

		case R.id.back_view:// 返回
			checkAndExit();
			break;

		case R.id.head_edit_layout: // 头像
			showPickPhotoDialog();
			break;

		case R.id.edit_nickname_layout: // 昵称
			it.setAction("activity.lldbz.personinfoeditactivity");
			it.putExtra("title", "昵称");
			it.putExtra("value", nickNameView.getText().toString());
			it.putExtra("optType", 1);
			startActivityForResult(it, 1);
			break;

		case R.id.edit_birth_layout:
			showBirthPicker();
			break;

		case R.id.edit_area_layout:
			// The dialog opens at the current ids and reports the choice through onAreaSelected.
			new AreaPickerDialog(context, provinceId, cityId, PersonInfoListActivity.this)
					.show();
			break;
		case R.id.edit_job_layout:
			it.setAction("activity.lldbz.joblistactivity");
			it.putExtra("jobId", jobId);
			startActivityForResult(it, 3);
			break;

		case R.id.edit_qq_layout:
			it.setAction("activity.lldbz.personinfoeditactivity");
			it.putExtra("title", "QQ");
			it.putExtra("value", qqView.getText().toString());
			it.putExtra("optType", 3);
			startActivityForResult(it, 4);
			break;

		case R.id.edit_email_layout:
			it.setAction("activity.lldbz.personinfoeditactivity");
			it.putExtra("title", "邮箱");
			it.putExtra("value", emailView.getText().toString());
			it.putExtra("optType", 4);
			startActivityForResult(it, 5);
			break;
		}
	}

	private void checkAndExit() {
		UserSession session=UserSession.getInstance(context);
		CustomerInfo c=session.getProfile().getCustomerInfo();
		if(c!=null){
			// Differing compare keys count as unsaved edits: the dialog's confirm leads to
			// submitInfo through onConfirm, and its cancel finishes without saving through
			// onCancel.
			copyEditedInfo(c);
			if(!c.getCompareKey().equals(editedInfo.getCompareKey())){
				ExitConfirmDialog dialog = new ExitConfirmDialog(context, this,
						"您的信息已经修改，是否保存？",0);
				dialog.setConfirmText("保存");
				dialog.setCancelText("不保存");
				dialog.show();
			}
			else{
				finish();
			}
		}
		else finish();
	}

	/**
	 * 显示选择头像图片方式的对话框
	 */
	private void showPickPhotoDialog() {
		// The listener receives the tapped index, so this order is what it sees as 0 and 1.
		String[] methArray = { "相册", "拍照" };
		new AlertDialog.Builder(context)
				.setTitle("选择图片")
				.setItems(methArray, new PersonInfoListDialogClickListener(this))
				.create().show();
	}

	@SuppressLint("SimpleDateFormat")
	private void showBirthPicker() {
		DatePickerDialog.OnDateSetListener listener = new PersonInfoDateSetListener(this);
		String strDateTime = birthView.getText().toString();
		// Falls back to today when the text is empty or fails to parse. Calendar.MONTH is
		// zero-based, as DatePickerDialog expects, so 1990-05-17 opens at year 1990, month 4, day
		// 17.
		Calendar calendar = Calendar.getInstance();
		if(!TextUtils.isEmpty(strDateTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(sdf.parse(strDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		new DatePickerDialog(PersonInfoListActivity.this, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void submitInfo() {
		UserSession session=UserSession.getInstance(context);
		CustomerInfo c=session.getProfile().getCustomerInfo();
		if(c!=null){
			// Gathers the on-screen values first, so both the birth check and the comparison use
			// the current views.
			copyEditedInfo(c);
			if(birthInvalid){
				ToastUtils2.showShort(context, "出生日期出错");
				return;
			}
			// Posts only when something differs; unchanged data is reported as saved and the
			// screen closes without a request.
			if(editedInfo!=null && !c.getCompareKey().equals(editedInfo.getCompareKey())){
				// Request type 12 routes the answer to the matching case in onSuccess.
				SimpleResultCallback callback = new SimpleResultCallback(context, 12, this);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("nickName", editedInfo.getNickName());
				params.put("realName", editedInfo.getRealName());
				params.put("sex", editedInfo.getSex());
				params.put("birthday", editedInfo.getBirthday());
				// A later put under the same key replaces this value, so zodiacId is sent from
				// editedInfo, which copyEditedInfo set from this field.
				params.put("zodiacId", zodiacId);
				params.put("qq", editedInfo.getQq());
				params.put("email", editedInfo.getEmail());
				params.put("school", editedInfo.getSchool());
				params.put("userLike", editedInfo.getUserLike());
				params.put("constellId", editedInfo.getConstellId());
				params.put("zodiacId", editedInfo.getZodiacId());
				params.put("jobTypeId", editedInfo.getJobTypeId());
				params.put("provinceId", editedInfo.getProvinceId());
				params.put("cityId", editedInfo.getCityId());
				params.put("address", editedInfo.getAddress());			
				callback.post("CustomerInfoPost", R.string.in_saving, params);
			}
			else{
				ToastUtils2.showShort(context, "保存成功");
				this.finish();
			}
		}
	}
	
	private void copyEditedInfo(CustomerInfo c){
		// Starting from a copy keeps the fields this screen never edits, such as realName, school,
		// userLike and address, at their session values, so they are posted as they were.
		editedInfo=c.copy();
		editedInfo.setNickName(nickNameView.getText().toString());
		// If neither radio is checked, the copied sex stays.
		if(maleRadio.isChecked()) editedInfo.setSex(1);
		if(femaleRadio.isChecked()) editedInfo.setSex(2);
		editedInfo.setBirthday(birthView.getText().toString());
		editedInfo.setJobTypeId(jobId);
		editedInfo.setConstellId(constellationId);
		editedInfo.setZodiacId(zodiacId);
		editedInfo.setSchoolId(schoolId);
		editedInfo.setQq(qqView.getText().toString());
		editedInfo.setEmail(emailView.getText().toString());
		editedInfo.setProvinceId(provinceId);
		editedInfo.setCityId(cityId);
	}

	@Override
	public void onSuccess(int requestType, AdResult result) {
		if (destroyed)
			return;
		switch (requestType) {
		case 0:
			// The upload's payload is the new image URL.
			String imageUrl = result.getPayload().toString();
			// Copies the cropped temp file into the image loader's cache directory under the name
			// HashCodeFileNameGenerator derives from that URL; this has to happen before the temp
			// file is deleted below.
			String fileName = new HashCodeFileNameGenerator()
					.generate(imageUrl);
			String chacheDir = StorageUtils.getCacheDirectory(this).getPath();
			File file = new File(getTempDir() + cropFileName + ".jpg");
			FileUtil.copyFile(file, chacheDir, fileName);
			// Updates both the session icon path and the profile's head URL, so the session
			// reflects the new image.
			UserSession.getInstance(context).setIconPath(imageUrl);
			UserSession.getInstance(context).getProfile().getCustomerInfo().setHeadIconUrl(imageUrl);
			ToastUtils2.showShort(context, "上传成功!");
			ImageLoader.getInstance().displayImage(imageUrl, headIconView);
			if (file.exists()) {
				file.delete(); // 删除临时文件
			}
			break;

		case 12:
			// Writes the posted values back into the session's info so the session holds what was
			// saved, then returns RESULT_OK to the caller.
			UserSession.getInstance(context).setNickName(editedInfo.getNickName());
			CustomerInfo c=UserSession.getInstance(context).getProfile().getCustomerInfo();
			if(c!=null && editedInfo!=null) {
				c.setNickName(editedInfo.getNickName());
				c.setSex(editedInfo.getSex());
				c.setBirthday(editedInfo.getBirthday());
				c.setQq(editedInfo.getQq());
				c.setSchool(editedInfo.getSchool());
				c.setEmail(editedInfo.getEmail());
				c.setConstellId(editedInfo.getConstellId());
				c.setJobTypeId(editedInfo.getJobTypeId());				
				c.setProvinceId(editedInfo.getProvinceId());
				c.setCityId(editedInfo.getCityId());
				c.setConstellId(editedInfo.getConstellId());
				c.setConstellId(constellationId);
				c.setZodiacId(editedInfo.getZodiacId());
				c.setSchoolId(editedInfo.getSchoolId());
			}
			ToastUtils2.showShort(context, "保存成功!");			
			setResult(RESULT_OK);
			this.finish();
			break;
		}
	}

	@Override
	public void onFailure(int requestType, int errorType, String msg) {
		if (destroyed)
			return;
		// A failure only shows the message; the screen stays open with its edits.
		ToastUtils2.showShort(context, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled edit screens change nothing. A RESULT_OK result carries newValue, or from the
		// job list jobIcon, jobName and jobId, with 0 used when an int extra is missing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				nickNameView.setText(data.getStringExtra("newValue"));
				break; // 昵称

			case 3:
				jobIconView.setBackgroundResource(data.getIntExtra("jobIcon",0));
				jobView.setText(data.getStringExtra("jobName"));
				jobId = data.getIntExtra("jobId", 0);
				break; // 职业

			case 4:
				qqView.setText(data.getStringExtra("newValue"));
				break; // QQ

			case 5:
				emailView.setText(data.getStringExtra("newValue"));
				break; // 邮箱
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void postUpload(String customParams) {
		// Request type 0 sends the answer to the upload case of onSuccess. Parameter building is
		// turned off and the prepared string is sent as custom params, with no params map.
		RawTextRequest callback = new RawTextRequest(this, 0, this);
		callback.setBuildParams(false);
		callback.setCustomParams(customParams);
		callback.post("upload.action", R.string.load_default, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops view and data references; onSuccess and onFailure return early when destroyed is
		// set, before using them.
		headIconView = null;
		nickNameView = null;
		maleRadio = null;
		femaleRadio = null;
		birthView = null;
		jobView = null;
		qqView = null;
		emailView = null;
		jobIconView = null;
		cropImageUri = null;
		editedInfo = null;
		schoolId = 0;
		jobId = 0;
		constellationId = 0;
	}

	// 将文件换成Base64字符串
	private String encodeFileBase64(File f) {
		// Reads the whole file in 1024-byte chunks and returns it as one Base64 line, since
		// NO_WRAP adds no line breaks; a 3-byte file gives 4 characters. A null file or any read
		// error yields null.
		if (f != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				InputStream is = new FileInputStream(f);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				is.close();
				return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onAreaSelected(int proviceId, int cityId) {
		this.provinceId = proviceId;
		this.cityId = cityId;
		String area = CityData.getInstance(context).getRegionName(proviceId,
				cityId);
		nowAddressView.setText(area);
	}

	@Override
	public void onConfirm(int callType) {
		// Confirm in the exit dialog saves; callType is the 0 that checkAndExit passed when
		// building the dialog.
		submitInfo();
	}

	@Override
	public void onCancel(int callType) {
		// Cancel discards the edits and closes.
		this.finish();		
	}

	@Override
	protected void onImageCropped(File f) {
		//上传裁剪的图片
		String accessToken=MiscUtils.toUnicodeHex(UserSession.getInstance(context).getAccessToken());
		String jpgBase64=encodeFileBase64(f);
		postUpload("2"+String.format("%02d",accessToken.length()) +accessToken+jpgBase64);
	}

	@Override
	protected Intent createCropIntent() {
		// Asks for a square 1:1 crop scaled to 300 by 300 pixels.
		Intent it = new Intent();
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", 300);
		it.putExtra("outputY", 300);
		return it;
	}
}
