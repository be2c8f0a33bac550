/*
 * Lets the user edit their profile tags. A load (request code 1) fetches a suggested tag group,
 * seeds the selection from the session profile, and draws both sets as rows wrapped to the screen
 * width. Adding and removing tags keeps two pending id lists, added and deleted, which cancel each
 * other as the user changes their mind. Saving posts them as comma-joined ids (request code 18).
 * On success the profile's tags become the selection and the activity finishes with RESULT_OK.
 */
package com.ixdera.share.activity.left;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.RequestListener;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.TagListCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.TagInfo;
import com.ixdera.api.model.UserTag;
import com.ixdera.common.UserSession;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagEditActivity extends BaseNormalActivity implements View.OnClickListener, RequestListener.ResponseListener {
	/**
	 * Picks one of three color styles for the next selected tag view by cycling 0, 1, 2.
	 * renderSelectedTags resets it, so every redraw starts with the first style.
	 */
	private int colorIndex = 0;
	/**
	 * Tags shown in the selection area. A successful save copies them into the session profile.
	 */
	private List<UserTag> selectedTags = new ArrayList<UserTag>();
	/**
	 * The current suggested group. addTag only accepts ids found here.
	 */
	private List<UserTag> suggestedTags = new ArrayList<UserTag>();
	/**
	 * Ids added since the screen opened and not yet saved. removeTag takes an id back out of this
	 * list.
	 */
	private List<Integer> addedTagIds = new ArrayList<Integer>();
	private List<Integer> deletedTagIds = new ArrayList<Integer>();// 删除了用户原有的标签
	private LayoutInflater inflater;
	private int screenWidth;
	private int padding;
	private int margin;
	private Paint paint;
	/**
	 * Text width of the most recently created selected tag view, read by renderSelectedTags right
	 * after each creation.
	 */
	private int lastTagWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_edit_layout);
        pageName = TagEditActivity.class.getSimpleName();
		// 绑定事件
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		inflater = LayoutInflater.from(context);
		paint = new TextView(context).getPaint();// 用于计算文字的宽度
		screenWidth = ScreenUtil.getScreenWidth(context);
		margin = DensityUtils.dip2px(context, 10);
		padding = DensityUtils.dip2px(context, 3);
		loadTags();
	}

	/**
	 * Request code 1 marks the tag list load in onSuccess and onFailure.
	 */
	private void loadTags() {
		TagListCallback callback = new TagListCallback(context, 1, this);
		callback.post("TagList", R.string.load_default, null);
	}

	private void saveTags() {
		// With nothing pending, no request is sent. The activity finishes without setResult, so
		// the caller sees the default RESULT_CANCELED.
		if (addedTagIds.size() == 0 && deletedTagIds.size() == 0) {
			ToastUtils2.showShort(context, "保存成功");
			finish();
			return;
		}
		String addTagIds = "";
		String delTagIds = "";
		String separator = ",";
		// Ids are joined with a trailing comma that is then cut off. For example, added [4, 9]
		// gives "4,9," and then "4,9". An empty list is sent as an empty string.
		for (Integer addTagId : addedTagIds) {
			addTagIds = addTagIds + addTagId + separator;
		}
		for (Integer delTagId : deletedTagIds) {
			delTagIds = delTagIds + delTagId + separator;
		}
		if (!"".equals(addTagIds)) {
			addTagIds = addTagIds.substring(0, addTagIds.length() - 1);
		}
		if (!"".equals(delTagIds)) {
			delTagIds = delTagIds.substring(0, delTagIds.length() - 1);
		}
		// Request code 18, like any code other than 1, is handled as the save result in
		// onSuccess.
		SimpleResultCallback callback = new SimpleResultCallback(context, 18, this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("addTagIds", addTagIds);
		map.put("delTagIds", delTagIds);
		callback.post("TagBindPost", R.string.in_saving, map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_view:
				saveTags();
				break;
			case R.id.back_view:
				finish();
				break;
			case R.id.refresh_btn:
				loadTags();
				break;
			default:
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		// The lists are nulled in onDestroy, so a late callback must stop here once destroyed is
		// set.
		if (destroyed) {
			return;
		}
		List<UserTag> profileTags = UserSession.getInstance(context).getProfile().getTags();
		if (requestCode == 1) {
			findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
			// The payload is cast to TagInfo. A null payload means there is no tag group, and the
			// screen closes.
			TagInfo tagInfo = (TagInfo) result.getPayload();
			if (tagInfo != null) {
				if (tagInfo.getTags() != null) {
					suggestedTags.clear();
					suggestedTags.addAll(tagInfo.getTags());
				}
				// Seeds the selection from the profile only while it is empty and nothing was
				// removed, so a refresh does not discard unsaved edits or duplicate tags.
				if (profileTags != null && selectedTags.size() == 0 && deletedTagIds.size() == 0) {
					selectedTags.addAll(profileTags);
				}
				renderSelectedTags();
				renderSuggestedTags(tagInfo);
			} else {
				ToastUtils2.showShort(context, "抱歉~暂时还没有标签");
				finish();
			}
		} else {
			// Any request code other than 1 is the save. The session's tag list is refilled in
			// place, or a new list is attached when the profile had none, so it ends up matching
			// the selection.
			if (profileTags != null) {
				profileTags.clear();
			} else {
				profileTags = new ArrayList<UserTag>();
				UserSession.getInstance(context).getProfile().setTags(profileTags);
			}
			profileTags.addAll(selectedTags);
			ToastUtils2.showShort(context, "保存成功");
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String errorMessage) {
		if (destroyed) {
			return;
		}
		ToastUtils2.showShort(context, errorMessage);
		// A failed load closes the screen, since nothing can be shown. A failed save leaves it
		// open with the edits intact for another try.
		if (requestCode == 1) {
			finish();
		}
	}

	private void renderSelectedTags() {
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.tag_list_layout);
		// Rows are rebuilt from scratch on every call.
		rootLayout.removeAllViews();
		if (selectedTags.size() > 0) {
			// Each selected tag slot is at least as wide as its background image plus its delete
			// button, each with one margin and two paddings.
			int backImageWidth = BitmapFactory.decodeResource(getResources(), R.drawable.user_tag1).getWidth();
			int delImageWidth = BitmapFactory.decodeResource(getResources(), R.drawable.tag_del_btn1).getWidth();
			int minimumWidth = backImageWidth + margin + padding + padding + delImageWidth + margin + padding
					+ padding;
			int totalWidth = 0;
			List<View> viewList = new ArrayList<View>();
			UserTag currentTag = null;
			for (int i = 0; i < selectedTags.size(); i++) {
				currentTag = selectedTags.get(i);
				// Creating the view updates lastTagWidth, which the next line reads as this tag's
				// text width.
				View tagView = createSelectedTagView(currentTag.getId(), currentTag.getName());
				int currentWidth = lastTagWidth + margin + padding + padding;// 模拟编辑框最后一个标签的整体宽度
				if (currentWidth < minimumWidth) {
					currentWidth = minimumWidth;
				}
				// A tag joins the current row only if the remaining width is strictly greater than
				// its slot; otherwise the row is flushed. For example, with a screen of 1080, 900
				// used and a slot of 200, 180 is not above 200, so a new row starts with
				// totalWidth 200.
				if (screenWidth - totalWidth > currentWidth) {
					viewList.add(tagView);
					totalWidth = totalWidth + currentWidth;
				} else {
					addTagRow(viewList, rootLayout);
					viewList = new ArrayList<View>();
					viewList.add(tagView);
					totalWidth = currentWidth;
				}
			}
			addTagRow(viewList, rootLayout);
			viewList.clear();
			colorIndex = 0;// 重置背景色索引
		} else {
			// With no selection, a single placeholder inviting the user to add tags is shown with
			// id 0. Its click listener is removed, so tapping it does nothing.
			TextView tagView = createNewTagView(0, "赶快添加标签吧!");
			tagView.setOnClickListener(null);
			tagView.setPadding(20, 0, 20, 0);
			rootLayout.addView(tagView);
		}
	}

	private void renderSuggestedTags(TagInfo tagInfo) {
		TextView groupView = (TextView) findViewById(R.id.tag_group_view);
		groupView.setText(tagInfo.getGroupName());
		if (suggestedTags.size() > 0) {
			LinearLayout rootLayout = (LinearLayout) findViewById(R.id.newtag_list_layout);
			rootLayout.removeAllViews();
			int backImageWidth = BitmapFactory.decodeResource(getResources(), R.drawable.new_tag_btn).getWidth();
			// Suggested tags are at least as wide as the button image plus one margin and two
			// paddings. Wider ones use their measured text width instead.
			int minimumWidth = backImageWidth + margin + padding + padding;
			int totalWidth = 0;
			List<View> viewList = new ArrayList<View>();
			UserTag currentTag = null;
			for (int i = 0; i < suggestedTags.size(); i++) {
				currentTag = suggestedTags.get(i);
				TextView tagView = createNewTagView(currentTag.getId(), currentTag.getName());
				int textWidth = (int) paint.measureText(tagView.getText().toString());
				int currentWidth = textWidth + margin + padding + padding;
				if (currentWidth < minimumWidth) {
					currentWidth = minimumWidth;
				}
				if (screenWidth - totalWidth > currentWidth) {
					viewList.add(tagView);
					totalWidth = totalWidth + currentWidth;
				} else {
					addTagRow(viewList, rootLayout);
					viewList = new ArrayList<View>();
					viewList.add(tagView);
					totalWidth = currentWidth;
				}
			}
			addTagRow(viewList, rootLayout);
			viewList.clear();
		}
	}

	private void addTagRow(List<View> viewList, LinearLayout parentView) {
		if (viewList != null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			for (View view : viewList) {
				layout.addView(view);
			}
			parentView.addView(layout);
		}
	}

	/**
	 * 创建已选标签的视图
	 */
	private View createSelectedTagView(int tagId, String tagName) {
		View tagView = inflater.inflate(R.layout.tag_edit_view, null);
		TextView nameView = (TextView) tagView.findViewById(R.id.tag_name_view);
		ImageView delBtn = (ImageView) tagView.findViewById(R.id.tag_del_btn);
		// The three branches step colorIndex from 0 to 1 to 2 and back to 0, so consecutive tags
		// cycle through three background, delete button and text colors.
		if (colorIndex == 0) {
			nameView.setBackgroundResource(R.drawable.user_tag1);
			delBtn.setBackgroundResource(R.drawable.tag_del_btn1_anim);
			nameView.setTextColor(Color.parseColor("#8F6D47"));
			colorIndex = colorIndex + 1;
		} else if (colorIndex == 1) {
			nameView.setBackgroundResource(R.drawable.user_tag2);
			delBtn.setBackgroundResource(R.drawable.tag_del_btn2_anim);
			nameView.setTextColor(Color.parseColor("#6F984D"));
			colorIndex = colorIndex + 1;
		} else {
			nameView.setBackgroundResource(R.drawable.user_tag3);
			delBtn.setBackgroundResource(R.drawable.tag_del_btn3_anim);
			nameView.setTextColor(Color.parseColor("#6380A8"));
			colorIndex = 0;
		}
		nameView.setText(tagName);
		// The delete button carries the tag id as its view id, which ties the button to its tag
		// for the click listener.
		delBtn.setId(tagId);
		delBtn.setOnClickListener(new TagEditClickListener(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, 0, 1);
		tagView.setLayoutParams(params);
		lastTagWidth = (int) paint.measureText((String) nameView.getText());// 每次设文本之后记录最后显示的标签宽度
		return tagView;
	}

	private TextView createNewTagView(int tagId, String tagName) {
		TextView nameView = new TextView(context);
		nameView.setBackgroundResource(R.drawable.new_tag_btn_anim);
		nameView.setTextColor(Color.parseColor("#616161"));
		nameView.setTextSize(13);
		nameView.setText(tagName);
		nameView.setId(tagId);
		nameView.setPadding(padding, padding, padding, padding);
		nameView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, 0, 1);
		nameView.setLayoutParams(params);
		nameView.setOnClickListener(new TagEditItemClickListener(this));
		return nameView;
	}

	void addTag(int tagId) {
		// A tag that is already selected is refused with a toast, and nothing changes.
		for (UserTag tag : selectedTags) {
			if (tag.getId() == tagId) {
				ToastUtils2.showShort(context, "已添加过此标签，换个别的兴趣标签吧");
				return;
			}
		}
		// Re-adding a tag deleted this session cancels that deletion. Passing the Integer object
		// removes by value, not by index. The break leaves the for-each loop at once, avoiding
		// ConcurrentModificationException.
		for (Integer deletedTagId : deletedTagIds) {
			if (deletedTagId == tagId) {
				deletedTagIds.remove(deletedTagId);
				break;
			}
		}
		// Only ids present in the suggested group are added. The match is appended to the
		// selection, recorded as pending, and the selection is redrawn.
		for (UserTag tag : suggestedTags) {
			if (tag.getId() == tagId) {
				selectedTags.add(tag);
				addedTagIds.add(tagId);
				renderSelectedTags();
				break;
			}
		}
	}

	final void removeTag(int tagId) {
		// Removes the first selected tag with this id and redraws. Breaking at once stops the
		// for-each loop from continuing over the changed list.
		for (UserTag tag : selectedTags) {
			if (tag.getId() == tagId) {
				selectedTags.remove(tag);
				renderSelectedTags();
				break;
			}
		}
		// A pending add of this id is cancelled, again removing by Integer value.
		for (Integer addedTagId : addedTagIds) {
			if (addedTagId == tagId) {
				addedTagIds.remove(addedTagId);
				break;
			}
		}
		// The id is always recorded as deleted. For example, adding 5 and then removing it leaves
		// added [] and deleted [5].
		deletedTagIds.add(tagId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedTags.clear();
		selectedTags = null;
		suggestedTags.clear();
		suggestedTags = null;
		inflater = null;
		paint = null;
		addedTagIds.clear();
		addedTagIds = null;
		deletedTagIds.clear();
		deletedTagIds = null;
	}
}
