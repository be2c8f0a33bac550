/*
 * Lets the user give score to a friend (optType 1) or ask a friend for it (optType 2); any other
 * optType closes the screen at once. The amount comes from one of four preset buttons or, under
 * other, a typed value. submitTrade checks the amount against the per-trade limit from
 * UserSession, the relevant balance and a 9999 cap, then posts FriendScoreTrade with the target's
 * id and number from the starting intent. A success shows a toast and closes the screen; a failure
 * only shows a toast.
 */
package com.ixdera.share.activity.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 赠送/索取智慧豆
 */
public class ScoreToggleActivity extends BaseNormalActivity implements View.OnClickListener,
		RequestListener {

	private TextView mobileView;
	private EditText countEdit;
	private EditText messageEdit;
	/**
	 * Chosen amount, where 0 means none yet: preset buttons set it directly, and the typed value
	 * is read into it only in submitTrade while it is still 0.
	 */
	int selectedValue;// 选择的数量
	private UserSession userInfo;
	private TextView titleText;
	/**
	 * 1 gives and 2 asks; it is read from the intent in onCreate and picks the labels, the balance
	 * check and the analytics event.
	 */
	private int optType = 0;
	private String targetMobile;
	/**
	 * Per-trade maximum from UserSession; it is shown in the first rule line and enforced in
	 * submitTrade.
	 */
	private int singleLimit;
	ImageView tenSelView;
	ImageView twentySelView;
	ImageView fiftySelView;
	ImageView thirtySelView;
	private ImageView otherSelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_ask_for_layout);
		pageName = "ScoreToggleActivity";
		optType = getIntent().getIntExtra("optType", 0);
		// Any type other than 1 or 2 finishes before initViews runs, so none of the view fields is
		// set.
		if (optType != 1 && optType != 2) {
			ToastUtils2.showShort(context, "处理失败");
			finish();
		} else {
			initViews();
		}
	}

	private void initViews() {

		this.userInfo = UserSession.getInstance(context);

		this.findViewById(R.id.ten_value_view).setOnClickListener(this);
		this.findViewById(R.id.twenty_value_view).setOnClickListener(this);
		this.findViewById(R.id.fifty_value_view).setOnClickListener(this);
		this.findViewById(R.id.thirty_value_view).setOnClickListener(this);
		this.findViewById(R.id.other_value_view).setOnClickListener(this);
		tenSelView = (ImageView) findViewById(R.id.ten_sel_view);
		twentySelView = (ImageView) findViewById(R.id.twenty_sel_view);
		fiftySelView = (ImageView) findViewById(R.id.fifty_sel_view);
		thirtySelView = (ImageView) findViewById(R.id.thirty_sel_view);
		otherSelView = (ImageView) findViewById(R.id.other_sel_view);
		TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		TextView submitView = (TextView) findViewById(R.id.submit_view);
		TextView optTypeTextView = (TextView) findViewById(R.id.opt_type_view);
		messageEdit = (EditText) findViewById(R.id.msg_view);
		titleText = (TextView) findViewById(R.id.title_txt_view);
		mobileView = (TextView) findViewById(R.id.mobile_view);
		countEdit = (EditText) findViewById(R.id.count_view);

		singleLimit = UserSession.getInstance(context).getFriendTradeScore();
		TextView text = (TextView) findViewById(R.id.first_rule_view);
		text.setText("1、单次赠送、索取不能超过" + singleLimit + "智慧豆；");
		text = (TextView) findViewById(R.id.second_rule_view);
		text.setText("2、每日赠送、索取次数上限各为"
				+ UserSession.getInstance(context).getFriendTradeNum() + "次。");
		// 返回
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		submitView.setOnClickListener(this);
		titleText.setText("尊敬的" + userInfo.getUserType() + "用户,您共有" + userInfo.getScoreCount());
		// desMobile from the intent is the number sent with the request; the screen shows only its
		// masked form.
		this.targetMobile = getIntent().getStringExtra("desMobile");
		mobileView.setText(MiscUtils.maskPhoneNumber(targetMobile));
		if (this.optType == 1) {
			titleView.setText("赠送智慧豆");
			optTypeTextView.setText("赠送数");
			submitView.setText("赠送");
			messageEdit.setText("我是土豪我怕谁，送你智慧豆，随便花！");
		} else {
			titleView.setText("索取智慧豆");
			optTypeTextView.setText("索取数");
			submitView.setText("索取");
			messageEdit.setText("土豪我们做朋友吧，给点智慧豆花花吧~");
		}

		this.countEdit.addTextChangedListener(new ScoreInputWatcher(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.submit_view:
			submitTrade();
			break;
		case R.id.ten_value_view:
			// Each preset first hides and clears the typed-amount box, so the preset is the only
			// amount left; tapping 20 leaves selectedValue at 20 with only the twenty mark
			// visible.
			resetValueSelection();
			selectedValue = 10;
			tenSelView.setVisibility(View.VISIBLE);
			twentySelView.setVisibility(View.GONE);
			fiftySelView.setVisibility(View.GONE);
			thirtySelView.setVisibility(View.GONE);
			break;
		case R.id.twenty_value_view:
			resetValueSelection();
			selectedValue = 20;
			tenSelView.setVisibility(View.GONE);
			twentySelView.setVisibility(View.VISIBLE);
			fiftySelView.setVisibility(View.GONE);
			thirtySelView.setVisibility(View.GONE);
			break;
		case R.id.thirty_value_view:
			resetValueSelection();
			selectedValue = 30;
			tenSelView.setVisibility(View.GONE);
			twentySelView.setVisibility(View.GONE);
			fiftySelView.setVisibility(View.GONE);
			thirtySelView.setVisibility(View.VISIBLE);
			break;
		case R.id.fifty_value_view:
			resetValueSelection();
			selectedValue = 50;
			tenSelView.setVisibility(View.GONE);
			twentySelView.setVisibility(View.GONE);
			fiftySelView.setVisibility(View.VISIBLE);
			thirtySelView.setVisibility(View.GONE);
			break;
		case R.id.other_value_view:
			// Other shows the typed-amount box and its mark; the typed value is read in
			// submitTrade.
			countEdit.setVisibility(View.VISIBLE);
			tenSelView.setVisibility(View.GONE);
			twentySelView.setVisibility(View.GONE);
			fiftySelView.setVisibility(View.GONE);
			otherSelView.setVisibility(View.VISIBLE);
			thirtySelView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 重置数量的选择状态
	 */
	private void resetValueSelection() {
		this.countEdit.setVisibility(View.GONE);
		otherSelView.setVisibility(View.GONE);
		// Clearing the text means an amount typed earlier is not read at submit.
		this.countEdit.setText("");
	}

	/**
	 * 提交请求
	 */
	private void submitTrade() {
		// Checks the number shown in mobileView, which is the masked form of targetMobile; it must
		// be exactly 11 characters.
		String mobile = mobileView.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils2.showShort(context, "请输入好友手机号码");
		} else {
			if (mobile.length() == 11 && mobile.length() <= 11) {
				// The typed amount is used only while no preset is chosen: typing 40 with no
				// preset tapped gives selectedValue 40.
				if (!TextUtils.isEmpty(countEdit.getText().toString())
						&& selectedValue == 0) {
					selectedValue = Integer.parseInt(countEdit.getText().toString());
				}
				if (selectedValue == 0) {
					if (this.optType == 1) {
						ToastUtils2.showShort(context, "请输入赠送的智慧豆数量");
					} else {
						ToastUtils2.showShort(context, "请输入索取的智慧豆数量");
					}
				} else if (selectedValue != 0 && selectedValue % 10 != 0) {
					ToastUtils2.showShort(context, "请填10的整数倍");
				} else if (selectedValue > singleLimit) {
					if (this.optType == 1) {
						ToastUtils2.showShort(context, "单次赠送不能超过" + singleLimit + "智慧豆哦");
					} else {
						ToastUtils2.showShort(context, "单次索取不能超过" + singleLimit + "智慧豆哦");
					}
				} else {
					boolean status = true;
					// Giving checks the user's own balance from UserSession; asking checks the
					// friend's balance passed as score in the intent, which defaults to 0, so
					// without that extra every amount is rejected.
					if (this.optType == 1) {
						if (UserSession.getInstance(context).getScoreCount() < selectedValue) {
							ToastUtils2.showShort(context, "您的智慧豆数量不足");
							status = false;
						}
					} else {
						int score = getIntent().getIntExtra("score", 0);
						if (score < selectedValue) {
							ToastUtils2.showShort(context, "对方的智慧豆数量不足");
							status = false;
						}
					}
					if (status) {
						// A fixed cap of 9999, checked after the limit and balance checks pass.
						if (selectedValue > 9999) {
							if (this.optType == 1) {
								ToastUtils2.showShort(context, "赠送的智慧豆数量过多");
							} else {
								ToastUtils2.showShort(context, "索取的智慧豆数量过多");
							}
						} else {
							String message = this.messageEdit.getText().toString().trim();
							int desUserId = getIntent().getIntExtra("desUserId", 0);
							// desUserId defaults to 0 when the extra is missing, and 0 is treated
							// as no target chosen.
							if (desUserId == 0) {
								ToastUtils2.showShort(context, "请选择目标好友");
							} else {
								// Request code 16; this activity receives both callbacks.
								SimpleResultCallback request = new SimpleResultCallback(
										context, 16, this);
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("type", optType);
								params.put("desUserId", desUserId);
								params.put("desMobile", targetMobile);
								params.put("score", selectedValue);
								params.put("message", message);
								request.post("FriendScoreTrade", R.string.in_sending,
										params);
								// The analytics event is logged when the request is posted, before
								// any answer arrives.
								if (this.optType == 1) {
									com.analytics.sdk.EventTracker.onEvent(context,
											"send_score_request_count");
								} else {
									com.analytics.sdk.EventTracker.onEvent(context,
											"get_score_request_count");
								}
							}
						}
					}
				}
			} else {
				ToastUtils2.showShort(context, "请输入正确的手机号码");
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		// Callbacks that arrive after the activity is destroyed are ignored.
		if (this.destroyed) {
			return;
		}
		// For a gift, the header line is rebuilt from the session's level name and score count
		// before the screen closes.
		if (this.optType == 1) {
			titleText.setText("尊敬的" + this.userInfo.getLevelName() + "用户,您共有" + this.userInfo.getScoreCount());
		}
		ToastUtils2.showLong(context, "消息发送成功,请等待对方处理");
		finish();
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String errorMessage) {
		if (this.destroyed) {
			return;
		}
		ToastUtils2.showShort(context, errorMessage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mobileView = null;
		this.countEdit = null;
		this.messageEdit = null;
		this.optType = 0;
		this.targetMobile = null;
		this.userInfo = null;
	}
}
