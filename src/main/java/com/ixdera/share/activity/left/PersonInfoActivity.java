/*
 * Shows the user's profile page: basic details, a level bar, tag rows and the bind state of three
 * social platforms. onCreate requests the profile with operation code 0. Its success, and any
 * return from the edit page, redraws everything from the session profile rather than from the
 * reply object. onResume re-reads each platform's ShareSDK validity, so icons update after
 * returning from the social page. onDestroy clears the session profile and the CityData instance.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixdera.config.AppConfig;
import com.ixdera.common.CityData;
import com.ixdera.common.UserSession;
import com.ixdera.api.RequestListener;
import com.ixdera.api.UserProfileCallback;
import com.ixdera.api.model.CustomerInfo;
import com.ixdera.api.model.UserLevel;
import com.ixdera.api.model.UserProfile;
import com.ixdera.api.model.UserTag;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.NoopLog;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoActivity extends BaseNormalActivity implements View.OnClickListener, RequestListener.ResponseListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.person_info_layout);
		pageName = "PersonInfoActivity";
		this.bindClickListeners();
		// 加载资料信息
		this.requestDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新SNS
		this.refreshSnsStatus();
	}

	// 按钮点击监听器的绑定
	// （将当前类变为按钮的监听器）
	private void bindClickListeners() {
		this.findViewById(R.id.back_view).setOnClickListener(this);
		this.findViewById(R.id.edit_view).setOnClickListener(this);
		this.findViewById(R.id.my_address_btn).setOnClickListener(this);
		this.findViewById(R.id.social_circle_layout).setOnClickListener(this);
	}

	// 刷新SNS绑定状态
	private void refreshSnsStatus() {
		Platform sinaPlatform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		ImageView sinaView = (ImageView) this.findViewById(R.id.sns_sina_view);
		// A valid (authorised) platform gets the coloured icon; otherwise the grey default icon is
		// shown.
		boolean hasAuth = sinaPlatform.isValid();
		if (hasAuth) {
			sinaView.setBackgroundResource(R.drawable.sns_sina);
		} else {
			sinaView.setBackgroundResource(R.drawable.sns_sina_default);
		}
		
		Platform renrenPlatform = ShareSDK.getPlatform(context, Renren.NAME);
		ImageView renrenView = (ImageView) this.findViewById(R.id.sns_renren_view);
		hasAuth = renrenPlatform.isValid();
		if (hasAuth) {
			renrenView.setBackgroundResource(R.drawable.sns_renren);
		} else {
			renrenView.setBackgroundResource(R.drawable.sns_renren_default);
		}
		
		Platform qzonePlatform = ShareSDK.getPlatform(context, QZone.NAME);
		ImageView qzoneView = (ImageView) this.findViewById(R.id.sns_qzone_view);
		NoopLog.debug("log", "isValid:" + qzonePlatform.isValid());
		hasAuth = qzonePlatform.isValid();
		if (hasAuth) {
			qzoneView.setBackgroundResource(R.drawable.sns_qzone);
		} else {
			qzoneView.setBackgroundResource(R.drawable.sns_qzone_default);
		}
	}
	
	private void requestDetail() {
		// Operation code 0; onSuccess ignores the code and simply redraws from the session.
		UserProfileCallback callback = new UserProfileCallback(context, 0, this);
		callback.post("CustomerDetail", R.string.load_default, null);
	}

	@Override
	public void onClick(View v) {
		// Each target page is opened by an implicit intent resolved through its action string.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.edit_view:// 修改基本资料
			intent.setAction("activity.lldbz.personinfolistactivity");
			// Request code 1; onActivityResult ignores the request and result codes, so the page
			// redraws even when editing is cancelled.
			this.startActivityForResult(intent, 1);
			break;
		case R.id.social_circle_layout:// 进入更多社交圈
			intent.setAction("activity.lldbz.snsactivity");
			this.startActivity(intent);
			break;
		case R.id.my_address_btn:// 进入收货地址
			intent.setAction("activity.lldbz.personaddressactivity");
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadInfo();
	}

	@Override
	public void onSuccess(int operationCode, AdResult result) {
		if (destroyed) {
			return;
		}
		// The reply object is not read; everything shown comes from UserSession's stored profile.
		this.loadInfo();
	}

	@Override
	public void onFailure(int operationCode, int errorCode, String errorMessage) {
		if (destroyed) {
			return;
		}
		ToastUtils2.showShort(context, errorMessage);
		finish();
	}

	// 加载资料
	private void loadInfo() {
		UserProfile userProfile = UserSession.getInstance(context).getProfile();
		// A missing profile shows an error and closes the page instead of drawing empty views.
		if (userProfile != null) {
			this.findViewById(R.id.person_info_layout).setVisibility(View.VISIBLE);
			this.showInfo(userProfile.getCustomerInfo());
			this.showLevel(userProfile.getLevel());
			this.showTags(userProfile.getTags());
		} else {
			ToastUtils2.showShort(context, "个人资料获取失败");
			finish();
		}
	}

	// 显示基本信息
	private void showInfo(CustomerInfo customerInfo) {
		if (customerInfo != null) {
			customerInfo.setIconPath(UserSession.getInstance(context).getIconPath());
			ImageView iconView = (ImageView) this.findViewById(R.id.head_icon);
			ImageLoader.getInstance().displayImage(customerInfo.getIconUrl(), iconView, getImageOptions(R.drawable.user_default));

			TextView nickNameView = (TextView) this.findViewById(R.id.nick_name_view);
			nickNameView.setText(customerInfo.getNickName());

			TextView mobileView = (TextView) this.findViewById(R.id.mobile_view);
			mobileView.setText("手机号：" + UserSession.getInstance(context).getPhoneNumber());

			int sex = customerInfo.getSex();
			// 1 selects the male icon and any other positive value the female one; zero or less
			// leaves the layout's default.
			if (sex > 0) {
				ImageView sexView = (ImageView) this.findViewById(R.id.sex_icon);
				sexView.setBackgroundResource(sex == 1 ? R.drawable.men : R.drawable.women);
			}

			if (customerInfo.getAge() > 0) {
				TextView ageView = (TextView) this.findViewById(R.id.age_view);
				ageView.setText(customerInfo.getAge() + "岁");
			}

			int constellId = customerInfo.getConstellId();
			// constellId is 1-based into the starNames array, e.g. 1 reads starNames[0]; 0 leaves
			// the view unchanged.
			if (constellId > 0) {
				TextView starView = (TextView) this.findViewById(R.id.star_view);
				String[] starNames = getResources().getStringArray(R.array.starNames);
				starView.setText(starNames[constellId - 1]);
			}

			CityData cityData = CityData.getInstance(context);
			String region = cityData.getRegionName(customerInfo.getProvinceId(), customerInfo.getCityId());
			TextView areaView = (TextView) this.findViewById(R.id.area_txt_view);
			areaView.setText(region);

			int jobId = customerInfo.getJobTypeId();
			// jobId is 1-based into both iconResIds and jobNames, e.g. 3 reads index 2 of each.
			if (jobId > 0) {
				ImageView jobIconView = (ImageView) this.findViewById(R.id.job_icon_view);
				jobIconView.setBackgroundResource(AppConfig.IconConfig.iconResIds[jobId - 1]);
				TextView jobView = (TextView) this.findViewById(R.id.job_view);
				String[] jobNames = getResources().getStringArray(R.array.jobNames);
				jobView.setText(jobNames[jobId - 1]);
			}

			TextView qqView = (TextView) this.findViewById(R.id.qq_view);
			qqView.setText(customerInfo.getQq());

			TextView emailView = (TextView) this.findViewById(R.id.email_view);
			emailView.setText(customerInfo.getEmail());
		}
	}
	
	// 显示等级信息
	private void showLevel(UserLevel userLevel) {
		ProgressBar levelProgressView = (ProgressBar) this.findViewById(R.id.level_progress_view);
		TextView levelValueView = (TextView) this.findViewById(R.id.level_value_view);
		if (userLevel != null) {
			int max = userLevel.getMaxValue();
			// A zero maximum would divide by zero, so the bar is set to 0 instead.
			if (max == 0) {
				levelProgressView.setProgress(0);
			} else {
				// Integer percentage of the maximum, e.g. current 30 and max 120 give 3000 / 120 =
				// 25; division truncates, so 119/120 shows 99.
				levelProgressView.setProgress((userLevel.getCurrentValue() * 100) / max);
			}
			// The text shows the raw values, e.g. "30/120", not the percentage.
			levelValueView.setText(userLevel.getCurrentValue() + "/" + max);
			TextView levelView = (TextView) this.findViewById(R.id.level_view);
			levelView.setText(userLevel.getLevelName());
		} else {
			levelProgressView.setProgress(0);
			levelValueView.setText("0/0");
		}
	}

	/**
	 * Cycles 0, 1, 2 across createTagView calls to rotate three tag styles; showTags resets it to
	 * 0 so each redraw starts with the first style.
	 */
	private int tagColorIndex = 0;

	private void showTags(List<UserTag> tags) {
		// A null list becomes empty so the add button is still drawn.
		if (tags == null) {
			tags = new ArrayList<UserTag>();
		}
		// 末尾追加一个占位标签，作为添加按钮
		UserTag newTag = new UserTag();
		newTag.setTagId(0);

		// The placeholder with tag id 0 is added to the caller's list and removed again after
		// layout, leaving the profile's tag list as it was.
		tags.add(newTag);
		if (tags.size() > 0) {
			TextView txt = new TextView(context);
			Paint paint = txt.getPaint();

			LinearLayout container = (LinearLayout) this.findViewById(R.id.tag_list_layout);
			container.removeAllViews();

			// Usable row width is the screen width less 40dp; items are packed into rows left to
			// right within it.
			int width = ScreenUtil.getScreenWidth(context);
			width -= DensityUtils.dip2px(context, 40.0F);
			int protect = DensityUtils.dip2px(context, 10.0F);
			int pp = DensityUtils.dip2px(context, 3.0F);

			Bitmap tempBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.user_tag1);
			// Minimum slot width for a tag: the first tag background's bitmap width plus the left
			// margin and both paddings.
			int itemWidth = (tempBitmap.getWidth() + protect + pp + pp);

			List<TextView> itemViews = new ArrayList<TextView>();
			int count = 0;
			for (int j = 0, L = tags.size(); j < L; j++) {
				int widthSum = 0;
				UserTag tag = tags.get(j);
				TextView textView = null;
				if (tag.getTagId() > 0) {
					textView = this.createTagView(tag.getTagId(), tag.getTagName(), protect, pp);
					// A real tag's slot is its measured text width plus margin and both paddings,
					// raised below to itemWidth when narrower.
					widthSum = (int) (paint.measureText(textView.getText().toString()) + protect + pp + pp);
				} else {
					// 代表添加按钮
					textView = this.createAddButton(protect);
					// Only the placeholder reaches this branch, and it is always last, so
					// resetting itemWidth to the add button's bitmap width plus margin affects no
					// other item.
					tempBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.edit_tag_btn);
					itemWidth = (tempBitmap.getWidth() + protect);
				}
				if (widthSum < itemWidth) {
					widthSum = itemWidth;
				}

				// 超出了，就另外一行
				if (width - count > widthSum) {
					itemViews.add(textView);
					count += widthSum;
				} else {
					// 加入新行
					this.addTagRow(itemViews, container);
					itemViews = new ArrayList<TextView>();
					itemViews.add(textView);
					count = widthSum;
				}
			}
			// Flushes the last row, which always holds at least the add button.
			this.addTagRow(itemViews, container);
			tags.remove(newTag);
			itemViews.clear();
			tagColorIndex = 0;
		} else {
			this.findViewById(R.id.tag_all_layout).setVisibility(View.GONE);
		}
	}

	private void addTagRow(List<TextView> itemViews, LinearLayout container) {
		if (itemViews != null) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(lp);
			for (TextView itemView : itemViews) {
				rowLayout.addView(itemView);
			}
			container.addView(rowLayout);
		}
	}

	// 创建用户标签
	private TextView createTagView(int tagId, String tagName, int protect, int pp) {
		TextView textView = new TextView(context);
		// Styles rotate tag1, tag2, tag3 and back, advancing tagColorIndex each call.
		if (tagColorIndex == 0) {
			textView.setBackgroundResource(R.drawable.user_tag1);
			textView.setTextColor(Color.parseColor("#8F6D47"));
			tagColorIndex++;
		} else if (tagColorIndex == 1) {
			textView.setBackgroundResource(R.drawable.user_tag2);
			textView.setTextColor(Color.parseColor("#6F984D"));
			tagColorIndex++;
		} else {
			textView.setBackgroundResource(R.drawable.user_tag3);
			textView.setTextColor(Color.parseColor("#6380A8"));
			tagColorIndex = 0;
		}
		textView.setTextSize(13);
		textView.setText(tagName);
		// The view id is set to the tag id.
		textView.setId(tagId);
		textView.setPadding(pp, pp, pp, pp);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left and top margins equal the spacing used in showTags' width sums; the bottom margin
		// is 1px.
		lp.setMargins(protect, protect, 0, 1);
		textView.setLayoutParams(lp);
		return textView;
	}

	// 创建添加按钮
	private TextView createAddButton(int protect) {
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.edit_tag_btn_anim);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(protect, protect, 0, 1);
		textView.setLayoutParams(lp);
		// Clicks on the add button go to PersonInfoTagClickListener, which is given this activity.
		textView.setOnClickListener(new PersonInfoTagClickListener(this));
		return textView;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the session profile here means screens that read it afterwards find no profile
		// until it is loaded again.
		UserSession.getInstance(context).setProfile(null);
		CityData.clearInstance();
	}
}
