/*
 * Shows one lottery gift and lets the user draw it. onCreate reads the gift and message ids and
 * calls refresh. refresh posts a GiftDetail request while no detail is held, and otherwise binds
 * the views. onSuccess stores the returned GiftDetail, appends its task conditions and calls
 * bindViews. bindViews fills the texts, the HTML info, a strip of pictures and condition tags
 * wrapped into rows that fit the screen width. The draw button opens a GiftLotteryDialog only when
 * the user's score covers the gift's score and no condition is left. onProcessInfo removes a
 * condition whose hashed id equals the incoming entity, and onResult updates the count and score
 * after a draw.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.GiftDetailCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.GiftCondition;
import com.ixdera.api.model.GiftDetail;
import com.ixdera.api.model.ProcessInfo;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.view.GiftLotteryDialog;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.HashUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品详情的Fragment
 * 
 * @filename GiftDrawDetailFragment.java
 */
public class GiftDrawDetailFragment extends BaseFragment implements View.OnClickListener, 
	ResponseListener, BigBangReceiver.BigBangListener, GiftLotteryDialog.LotteryCallback {
	
	/**
	 * Sent with the detail request and passed to the lottery dialog; reload replaces it.
	 */
	private int giftId;
	/**
	 * Width budget for one row of condition tags in refreshConditions.
	 */
	private int screenWidth;
	/**
	 * Pixel values of 10dp and 5dp, added to each tag's measured text width to get the space it
	 * takes in a row.
	 */
	private int smallMargin, padding;
	
	private View rootView;
	/**
	 * Paint of a plain TextView, kept only to measure condition text in refreshConditions.
	 */
	private Paint textPaint;
	private LayoutInflater inflater;
	/**
	 * Null until onSuccess, and reset to null by reload; refresh treats null as the signal to
	 * request the detail again.
	 */
	GiftDetail giftDetail;
	private TextView changeButton;
	private GiftLotteryDialog drawDialog;
    private int msgId;
	private BigBangReceiver bigBangReceiver;
	
	/**
	 * Tasks still to be done before a draw: onSuccess appends, onProcessInfo removes, reload
	 * clears, and onDestroy sets the list to null, which is why other methods check it for null.
	 */
	private ArrayList<GiftCondition> conditions = new ArrayList<GiftCondition>();
	
	/**
	 * Resolves img sources inside the gift info HTML passed to Html.fromHtml.
	 */
	Html.ImageGetter imageGetter = new GiftImageGetter(this);

	/**
	 * Builds the fragment with its ids stored as arguments so they are read back in onCreate.
	 */
	static GiftDrawDetailFragment newInstance(int index, int giftId, int msgId) {
		GiftDrawDetailFragment gardf = new GiftDrawDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("giftId", giftId);
        bundle.putInt("msgId", msgId);
		// setArguments(Bundle) and getArguments() store and read these arguments; onCreate(Bundle) reads giftId and msgId from
		// them.
		gardf.setArguments(bundle);
		return gardf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        pageName = "GiftDrawDetailFragment";
		giftId = getArguments().getInt("giftId");
		msgId = getArguments().getInt("msgId");
		// The receiver is given this fragment as its listener and is unregistered in onDestroy.
		bigBangReceiver = new BigBangReceiver(getActivity(), this);
		bigBangReceiver.register();
		screenWidth = ScreenUtil.getScreenWidth(getActivity());
		smallMargin = DensityUtils.dip2px(getActivity(), 10);
		padding = DensityUtils.dip2px(getActivity(), 5);
		textPaint = new TextView(getActivity()).getPaint();
		inflater = LayoutInflater.from(getActivity());
		// giftDetail is still null here, so this first refresh always posts a request.
		refresh();
	}
	
	/**
	 * Drops the held detail and conditions so refresh posts a new request instead of rebinding the
	 * old gift. Without the clear, onSuccess's addAll would add the new gift's conditions to the
	 * old ones.
	 */
	public void reload(int giftId, int msgId){
		this.giftId = giftId;
        this.msgId = msgId;
		giftDetail = null;
        if (conditions != null) {
            conditions.clear();
        }
		refresh();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.draw_page_center_layout, null);
		changeButton = (TextView) rootView.findViewById(R.id.immediately_change_view);
		changeButton.setOnClickListener(this);
		rootView.findViewById(R.id.more_score_view).setOnClickListener(this);
		return rootView;
	}
	
	/**
	 * The cheap path rebinds a detail already held; the network path ends in onSuccess, which
	 * binds the views itself.
	 */
	public void refresh() {
		if (giftDetail == null) {
			requestGiftDetail();
		} else {
			bindViews();
		}
	}
	
	/**
	 *  请求服务器获取礼品详情
	 */
	private void requestGiftDetail() {
		// This fragment gets the outcome through onSuccess or onFailure.
		GiftDetailCallback request = new GiftDetailCallback(getActivity(), 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("giftId", giftId);
        params.put("msgId", msgId);
		request.post("GiftDetail", R.string.load_default, params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.immediately_change_view:
			com.analytics.sdk.EventTracker.onEvent(getActivity(), "prize_count");
			// giftDetail must already be set by onSuccess here. Score is checked before
			// conditions, e.g. a score of 80 against a gift costing 100 shows the balance toast
			// even if tasks remain.
			if (UserSession.getInstance(getActivity()).getScoreCount() < giftDetail.getScore()) {
				ToastUtils2.showShort(getActivity(), "您的智慧豆余额不足,先去赚点豆吧!");
				return;
			}
			if (conditions != null && conditions.size() > 0) {
				ToastUtils2.showShort(getActivity(), "请先完成任务再试手气吧");
				return;
			}
			drawDialog = new GiftLotteryDialog(getActivity(), R.style.gift_draw_dialog, giftId, this, giftDetail.getScore());
			drawDialog.show();
			break;
			
		case R.id.more_score_view:
			// Opens whichever activity is registered for this implicit action.
			Intent intent = new Intent("activity.lldbz.beansactivity");
            startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onSuccess(int source, AdResult data) {
		// Responses that arrive after the view is destroyed are dropped, since rootView is used
		// below.
		if (!viewDestroyed) {
			rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
			giftDetail = (GiftDetail) data.getPayload();
			// addAll appends, so the list must be empty before a new detail arrives; reload makes
			// sure of that.
			conditions.addAll(giftDetail.getConditions());
			bindViews();
		}
	}

	@Override
	public void onFailure(int source, int errorCode, String errorInfo) {
		if (!viewDestroyed) {
			ToastUtils2.showShort(getActivity(), errorInfo);
			// A failed load closes the whole host activity, not just this page.
			getActivity().finish();
		}
	}
	
	private void bindViews() {
		ImageView imageView = (ImageView) rootView.findViewById(R.id.item_img_view);
		ImageLoader.getInstance().displayImage(giftDetail.getImagePath(), imageView,
				ImageOptions.defaultOptions(R.drawable.gift_defuct_bg));
		((TextView) rootView.findViewById(R.id.gift_name_view)).setText(giftDetail.getName());
		((TextView) rootView.findViewById(R.id.need_score_view)).setText(giftDetail.getScore() + "");
		((TextView) rootView.findViewById(R.id.user_scroe_view)).setText(UserSession.getInstance(getActivity()).getScoreCount() + "");
		((TextView) rootView.findViewById(R.id.gift_count_view)).setText(giftDetail.getCount() + "");
		// The info section stays hidden when the info text is empty.
		if (!TextUtils.isEmpty(giftDetail.getInfo())) {
			((TextView) rootView.findViewById(R.id.giftInfoView)).setText(
					Html.fromHtml(giftDetail.getInfo(), imageGetter, null));
			rootView.findViewById(R.id.giftInfoLayout).setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(giftDetail.getPicUrls())) {
			// The URLs come comma-separated, e.g. "a.jpg,b.jpg" gives two picture items; split
			// drops trailing empty pieces.
			String[] picUrls = giftDetail.getPicUrls().split(",");
			if(picUrls.length >0){
				rootView.findViewById(R.id.pic_view_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.picview_line_view).setVisibility(View.VISIBLE);
				LinearLayout picSlideLayout = (LinearLayout) rootView.findViewById(R.id.pic_slide_layout);
				// Clearing first keeps a rebind from duplicating the pictures.
				picSlideLayout.removeAllViews();
				for (int i = 0; i < picUrls.length; i++) {
					picSlideLayout.addView(createPicItem(picUrls[i], i == picUrls.length, i));
				}
			}
		}
		refreshConditions(conditions);
		// A count of 0 disables the button and swaps its background; the else branch only restores
		// clickability.
		if (giftDetail.getCount() == 0) {
			ToastUtils2.showShort(getActivity(), "已被抢完,请晚点再来");
			changeButton.setClickable(false);
			changeButton.setBackgroundResource(R.drawable.has_changed_bg);
		} else {
			changeButton.setClickable(true);
		}
	}
	
	/**
	 * 创建一个礼品的图片
	 * @param picUrl ：图片地址
	 * @param index ：图片标签
	 */
	private View createPicItem(String picUrl, boolean b, int index) {
		
		// Sizes come from the full screen: on 1080x1920 the item is 432x369 (width/2.5,
		// height/5.2) and the image 360x349 (width/3, height/5.5).
		final int displayWidth = ScreenUtil.getScreenWidth(getActivity());
		final int displayHeight = ScreenUtil.getScreenHeight(getActivity());
		
		final View layout = inflater.inflate(R.layout.draw_gift_pic_view_g_layout, null);
		final LinearLayout itemLayout = (LinearLayout) layout.findViewById(R.id.item_layout);
		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
				(int)(displayWidth/2.5), (int)(displayHeight/5.2), 1);
		linearParam.setMargins(0, 0, 10, 0);
		itemLayout.setLayoutParams(linearParam);
		
		final ImageView picView = new ImageView(getActivity());
		// The view id carries the picture's position in the list.
		picView.setId(index);
		picView.setLayoutParams(new LinearLayout.LayoutParams(displayWidth/3, 
				(int)(displayHeight/5.5), 0));
		ImageLoader.getInstance().displayImage(picUrl, picView, 
				ImageOptions.defaultOptions(R.drawable.draw_gift_defult_pic));
		itemLayout.addView(picView);
		
		picView.setOnClickListener(new PicsOpenListener(this));
		return layout;
	}

	/**
	 * 刷新任务情况
	 */
	private void refreshConditions(List<GiftCondition> conditions) {
		// Wraps condition tags into rows. Each tag's width is its text width plus 10dp and twice
		// 5dp, raised to at least moreWidth. A tag joins the current row only while the remaining
		// width is strictly greater than the tag's width; otherwise the row is flushed and the tag
		// starts a new one. For example, with screenWidth 1080 and three 400px tags, the first two
		// fit (1080 > 400, 680 > 400), and the third starts row two because 280 is not greater
		// than 400.
		if (conditions != null && conditions.size() > 0) {
			rootView.findViewById(R.id.condition_layout).setVisibility(View.VISIBLE);
			LinearLayout conditionLayout = (LinearLayout) rootView.findViewById(
					R.id.newtag_list_layout);
			conditionLayout.removeAllViews();
			
			// The minimum tag width is the new_tag_btn bitmap width plus the same margin and
			// padding as the text tags; the bitmap is decoded again on every call.
			int moreWidth = BitmapFactory.decodeResource(getResources(), 
					R.drawable.new_tag_btn).getWidth() + smallMargin + padding + padding;
			
			int tempTotalWidth = 0;
			List<View> tempViews = new ArrayList<View>();
			for (int i = 0; i < conditions.size(); i++) {
				final GiftCondition condition = conditions.get(i);
				TextView conditionItem = createConditionView(condition.getId(), condition.getName());
				String text = conditionItem.getText().toString();
				int calWidth = (int) textPaint.measureText(text) + smallMargin + padding  + padding;
				if (calWidth < moreWidth) {
					calWidth = moreWidth;
				}
				if (screenWidth - tempTotalWidth > calWidth) {
					tempViews.add(conditionItem);
					tempTotalWidth += calWidth;
				} else {
					addRow(tempViews, conditionLayout);
					tempViews = new ArrayList<View>();
					tempViews.add(conditionItem);
					tempTotalWidth = calWidth;
				}
			}
			// Flushes the last row, which the loop never adds itself.
			addRow(tempViews, conditionLayout);
			tempViews.clear();
		} else {
			rootView.findViewById(R.id.condition_layout).setVisibility(View.GONE);
		}
	}
	
	private void addRow(List<View> tempViews, LinearLayout conditionLayout) {
		if (tempViews != null) {
			LinearLayout tempLayout = new LinearLayout(getActivity());
			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			tempLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			for (View view : tempViews) {
				tempLayout.addView(view);
			}
			conditionLayout.addView(tempLayout);
		}
	}
	
	/**
	 * The tag's view id and its click listener both get the condition id.
	 */
	private TextView createConditionView(int id, String text) {
		TextView tagItem = new TextView(getActivity());
		tagItem.setBackgroundResource(R.drawable.flow_condition_item_anim);
		tagItem.setTextColor(Color.parseColor("#616161"));
		tagItem.setTextSize(13);
		tagItem.setText(text);
		tagItem.setId(id);
		tagItem.setPadding(padding, padding, padding, padding);
		tagItem.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams parent_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parent_param.setMargins(smallMargin, smallMargin, 0, 1);
		tagItem.setLayoutParams(parent_param);
		tagItem.setOnClickListener(new AppDetailClickListener(this, id));
		return tagItem;
	}

	@Override
	public void onResult(int result, String desc) {
		// 1 means a win: the shown count drops by one from giftDetail's count, and a success
		// screen opens with the gift data.
		if (result == 1) {
			((TextView) rootView.findViewById(R.id.gift_count_view)).
				setText((giftDetail.getCount() - 1) + "");
			
			Intent intent = new Intent("activity.lldbz.successactivity");
			intent.putExtra("objId", giftDetail.getId());
			intent.putExtra("objName", giftDetail.getName());
			intent.putExtra("imgPath", giftDetail.getImagePath());
            intent.putExtra("url", "");
			intent.putExtra("result", "恭喜~您抽中了!");
			intent.putExtra("desc", desc);
			intent.putExtra("source", 204);
            startActivity(intent);
		}
		((TextView) rootView.findViewById(R.id.user_scroe_view))
				.setText(UserSession.getInstance(getActivity()).getScoreCount() + "");
	}

    @Override
    public void onStatusUpdate(int index, String entity, int stayCount, int totalCount) {
    }

    /**
     * Matches conditions by comparing the entity with HashUtil.hash of the condition id as a
     * decimal string. Only the first match is removed and the tags rebuilt, and the method returns
     * at once, so iteration never continues over the changed list. Exceptions are swallowed, so a
     * failure leaves the conditions as they were.
     */
    @Override
    public void onProcessInfo(int index, String entity, ProcessInfo info, String uuid) {
        if (conditions != null && conditions.size() > 0) {
            try {
                for (GiftCondition condition : conditions) {
                    String md5 = HashUtil.hash(condition.getId() + "");
                    if (md5.equals(entity)) {
                        conditions.remove(condition);
                        refreshConditions(conditions);
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the list is why other methods check conditions for null.
		if (conditions != null) {
			conditions.clear();
			conditions = null;
		}
		if (bigBangReceiver != null) {
			bigBangReceiver.unregister();
			bigBangReceiver = null;
		}
		inflater = null;
		rootView = null;
		textPaint = null;
		drawDialog = null;
		giftDetail = null;
	}
}
