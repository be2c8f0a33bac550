/*
 * Builds the side menu screen: onCreateView inflates the rows, routes every row's clicks to this
 * fragment, and keeps references to the header widgets and the new-version badge. updateUserInfo
 * later fills those widgets from UserSession and InfoPreference. It may be called whether or not a
 * view currently exists, because onDestroyView clears the references and each write is guarded.
 * onClick turns a row id into an implicit Intent action and starts it. The version row instead
 * asks VersionChecker to check, and the outcome comes back through showVersionCheckResult.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.common.UserSession;
import com.ixdera.preference.InfoPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.view.UpdateDialog;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.ixdera.util.VersionChecker;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Serves both as the click listener for every menu row and as the UpdateDialog.DialogListener
 * handed to VersionChecker, so navigation and version results both come back to this one object.
 */
public class HomeMoreFragment extends BaseFragment implements View.OnClickListener, UpdateDialog.DialogListener {
	/**
	 * These widgets are set in onCreateView and cleared in onDestroyView; a null value means there
	 * is no live view to write to.
	 */
	private ImageView userPicView;
	private TextView userNameView;
	private TextView scoreView;
	private ImageView newVersionTag;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        pageName = "MenuFragment";
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the references lets the old view hierarchy be released, and makes the null
		// checks in updateUserInfo skip their writes until onCreateView runs again.
		userPicView = null;
		userNameView = null;
		scoreView = null;
		newVersionTag = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_more_layout, null);
		// Every row uses this fragment as its listener, and onClick tells the rows apart by view
		// id, so a new row needs both a listener here and a case there.
		view.findViewById(R.id.my_info_layout).setOnClickListener(this);	
		view.findViewById(R.id.zhuandou_layout).setOnClickListener(this);
		view.findViewById(R.id.prize_layout).setOnClickListener(this);
		view.findViewById(R.id.my_collect_layout).setOnClickListener(this);
		
		view.findViewById(R.id.set_layout).setOnClickListener(this);
		view.findViewById(R.id.help_center_layout).setOnClickListener(this);
		view.findViewById(R.id.common_question_layout).setOnClickListener(this);
		view.findViewById(R.id.version_layout).setOnClickListener(this);
		view.findViewById(R.id.online_feed_back_layout).setOnClickListener(this);
		view.findViewById(R.id.connect_us_layout).setOnClickListener(this);

		view.findViewById(R.id.invite_code_layout).setOnClickListener(this);
		view.findViewById(R.id.liuliang_layout).setOnClickListener(this);
		view.findViewById(R.id.order_layout).setOnClickListener(this);
		view.findViewById(R.id.my_play_money_layout).setOnClickListener(this);
		view.findViewById(R.id.bring_new_gift_layout).setOnClickListener(this);
		
		userPicView = (ImageView)view.findViewById(R.id.user_pic_view);
		userNameView = (TextView)view.findViewById(R.id.user_name_view);
		scoreView = (TextView)view.findViewById(R.id.score_view);
		newVersionTag = (ImageView)view.findViewById(R.id.new_version_tag);
		
		TextView currVersion = (TextView) view.findViewById(R.id.curr_version);
		// Filled once here; updateUserInfo never touches this view.
		currVersion.setText(DensityUtils.getVersionName(getActivity()));

		return view;
	}
	
	/**
	 * Refreshes header and version badge from the session and preferences; each widget is
	 * null-checked because this may run before the view exists or after onDestroyView().
	 */
	public void updateUserInfo() {
		UserSession userSession = UserSession.getInstance(getActivity());
		String userPic = userSession.getIconPath();
		String userName = userSession.getNickName();
		int score = userSession.getScoreCount();
		
		if(userPicView != null) {
			ImageLoader.getInstance().displayImage(userPic, userPicView,
					ImageOptions.defaultOptions(R.drawable.user_default));
		}
		
		// A null or empty nickname leaves whatever text the view already shows rather than
		// blanking it.
		if(userNameView != null && !TextUtils.isEmpty(userName)) {
			userNameView.setText(userName);
		}
		if(scoreView != null) {
			// The score is appended to a fixed label prefix; for example, a score of 120 shows the
			// label followed by 120.
			scoreView.setText("您一共有"+score);
		}
		InfoPreference infoPreference = new InfoPreference(getActivity());
		// A stored NEW_VERSION value above zero shows the badge. A missing key reads as 0 and
		// hides it, so the badge hides again once the stored value drops back to zero.
		if(infoPreference.getInt(InfoPreference.InfoKey.NEW_VERSION.name(), 0)>0) {
			if (newVersionTag != null) {
				newVersionTag.setVisibility(View.VISIBLE);
			}
		} else {
			if (newVersionTag != null) {
				newVersionTag.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		// Each navigation case sets an action. A case that sets none leaves the action null, and
		// the check after the switch relies on that to skip startActivity.
		final Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.my_info_layout:
			intent.setAction("activity.lldbz.personInfoActivity");
			break;
		case R.id.my_play_money_layout:
			intent.setAction("activity.lldbz.myplaymoneyactivity");
			break;
		case R.id.bring_new_gift_layout:
			intent.setAction("activity.lldbz.buyviewactivity");
			// This target receives its page address as the "url" extra, read from the session's
			// gift URL at click time.
			Bundle bundle = new Bundle();
			bundle.putString("url", UserSession.getInstance(getActivity()).getGiftUrl());
			intent.putExtras(bundle);
			break;
		case R.id.invite_code_layout:
			intent.setAction("activity.lldbz.inviterecordactivity");
			break;
		case R.id.zhuandou_layout:
			intent.setAction("activity.lldbz.pointrecordsactivity");
			break;
		case R.id.prize_layout:
			intent.setAction("activity.lldbz.prizeRecordsActivity");
			break;
		case R.id.liuliang_layout:
			intent.setAction("activity.lldbz.flowbillactivity");
			break;
		case R.id.order_layout:
			intent.setAction("activity.lldbz.trafficticketactivity");
			break;
		case R.id.my_collect_layout:
			intent.setAction("activity.lldbz.collectactivity");
			break;
		case R.id.help_center_layout:
			intent.setAction("activity.lldbz.helpcenteractivity");
			break;
		case R.id.common_question_layout:
			intent.setAction("activity.lldbz.commonproblemactivity");
			break;
		case R.id.online_feed_back_layout:
			intent.setAction("activity.lldbz.onlinefeedbackactivity");
			break;
		case R.id.set_layout:
			intent.setAction("activity.lldbz.systemsetactivity");
			break;
		case R.id.version_layout:
			// This case sets no action, so only the version check runs. Its result arrives later
			// in showVersionCheckResult because this fragment is passed as the listener.
			VersionChecker versionChecker = VersionChecker.getInstance(getActivity());
			versionChecker.checkVersion(R.string.in_checking, this, false, true);
			break;
		case R.id.connect_us_layout:
			intent.setAction("activity.lldbz.connectusactivity");
			break;
		default:
			break;
		}

		// The version row and unknown ids leave the action null, so nothing is started for them.
		if (intent.getAction() != null) {
			startActivity(intent);
		}
	}

	@Override
	public void showVersionCheckResult(int result) {
		// Only results 2 and 3 show a short toast, each with its own message; every other code is
		// ignored here.
		switch (result) {
		case 2:
			ToastUtils2.showShort(getActivity(), "已经是最新版本");
			break;
		case 3:
			ToastUtils2.showShort(getActivity(), "版本更新失败");
			break;
		default:
			break;
		}
	}
}
