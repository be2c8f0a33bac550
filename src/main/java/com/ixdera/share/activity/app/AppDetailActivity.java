/*
 * Shows the details of the app whose id arrives in the "appId" extra, and drives its download,
 * install and activation actions. It posts a detail request tagged 4; on success it fills the
 * views, rebuilds the task list and screenshot strip, and chooses the action button from appInfo's
 * status. A BigBangReceiver, registered once per activity, reports download and install events to
 * onStatusUpdate, which changes that status and redraws the button. onProcessInfo moves the status
 * after a successful trial. The status integer is the shared state that decides the label and
 * click listener on the progress bar, while the share button switches between share and stop. Back
 * navigation follows the redirectFlag given at launch.
 */
package com.ixdera.share.activity.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.config.AppConfig;
import com.ixdera.api.AppDataRequest;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.model.AppInfo;
import com.ixdera.api.model.DayRegInfo;
import com.ixdera.api.model.ProcessInfo;
import com.ixdera.api.core.AdResult;
import com.ixdera.common.UserSession;
import com.ixdera.download.DownloadPool;
import com.ixdera.download.DownloadTask;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.NoopLog;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.StorageUtils2;
import com.ixdera.util.ToastUtils2;
import com.ixdera.util.UsageStatsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用详细
 */
public class AppDetailActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener,BigBangReceiver.BigBangListener,ExitConfirmDialog.ExitConfirmListener{
	
	/**
	 * Stays null until the detail request succeeds, and the status callbacks return early while it
	 * is null.
	 */
	AppInfo appInfo;
	
	int relationId;
	
	private Intent intent;

	private ProgressBar progressBar;
	
	private ImageView shareButton;
	
	private TextView scoreView;
	
	private BigBangReceiver receiver;
	
	/**
	 * Read only in onCreate, so a later onNewIntent keeps the first value; 2 goes to the home
	 * screen, 1 to the message list, and anything else just finishes.
	 */
	private int redirectFlag;
	
	private int clickIndex;
	
	private int msgId;
	
	private int appId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_detail_layout);
		this.pageName="AppDetailActivity";
		intent = getIntent();
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		loadIntentData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so loadIntentData and requestDetail read the new extras.
		this.intent = intent;
		loadIntentData();
	}
	
	private void loadIntentData(){
		appId = intent.getIntExtra("appId", 0);
		relationId = intent.getIntExtra("relationId", 0);
		// An absent or zero appId counts as not found: a toast is shown and the screen closes.
		if(appId!=0){
			findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
			findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
			
			progressBar = (ProgressBar) findViewById(R.id.app_progress);
			shareButton = (ImageView) findViewById(R.id.share_view);
			scoreView = (TextView) findViewById(R.id.score_view);
			
			// The null check keeps repeat loads from onNewIntent from registering a second
			// receiver; onDestroy unregisters it.
			if(receiver == null){
				receiver = new BigBangReceiver(context, this);
				receiver.register();
			}
			
			requestDetail();
		}else{
			showNotFound();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.title_bar_right_btn_id:
			// Result code 25 lets onSuccess recognise the favorite response and show its toast.
			SimpleResultCallback callback = new SimpleResultCallback(context,25,this);
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("favoriteId", appId);
			param.put("processType", 6);
			callback.post("FavoritePost", R.string.in_sc,param);
			break;
		default:
			break;
		}
	}
	
	private void requestDetail(){
		AppDataRequest request = new AppDataRequest(context, 4, this);
		
		Map<String,Object> param = new HashMap<String, Object>();
		
		clickIndex = intent.getIntExtra("clickIndex", 0);
		msgId = intent.getIntExtra("msgId", 0);
		int sendType = intent.getIntExtra("sendType", 0);
		int isRead = intent.getIntExtra("msgStatus", 0);
		// For sendType 2 with a msgStatus other than 1, the message is updated in the session with
		// -1 before the detail is requested.
		if(sendType == 2 && isRead!=1){
			UserSession.getInstance(context).updateSystemMessages(msgId, -1);
		}
		param.put("id", appId);
		param.put("msgId", msgId);
		request.post("AppDetail", R.string.load_default, param);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixdera.api.callback.ResponseListener#onSuccess(int, com.ixdera.api.core.AdResult)
	 */
	@Override
	public void onSuccess(int what, AdResult result) {
		// Responses can arrive after the activity is destroyed, so they are ignored in that case.
		if(!destroyed){
			switch (what) {
					case 4:
						appInfo = (AppInfo) result.getPayload();
						if(appInfo!=null){
							findViewById(R.id.app_detail_layout).setVisibility(View.VISIBLE);
							ImageView appicon = (ImageView)findViewById(R.id.app_icon);
							TextView nameView = (TextView) findViewById(R.id.app_name_view);
							TextView authorView = (TextView) findViewById(R.id.app_author_view);
							TextView downCountView = (TextView) findViewById(R.id.down_count_view);
							TextView versionView = (TextView) findViewById(R.id.app_version);
							TextView sizeView = (TextView) findViewById(R.id.app_size);
							TextView timeView = (TextView) findViewById(R.id.app_time);
							TextView presentView = (TextView) findViewById(R.id.app_present);
							ImageLoader.getInstance().displayImage(appInfo.getIconUrl(),
									appicon, getImageOptions(R.drawable.icon_default));
							nameView.setText(appInfo.getName());
							if(appInfo.getGovFlag() == 1){
								ImageView govimage = (ImageView) findViewById(R.id.gov_icon);
								govimage.setBackgroundResource(R.drawable.gov);
							}
							authorView.setText(appInfo.getAuthor());
							downCountView.setText(MiscUtils.formatDownloadCount(appInfo.getDownloadCount()));
							scoreView.setText("安装激活得"+appInfo.getScore());
							versionView.setText(appInfo.getVersion());
							sizeView.setText(MiscUtils.formatMegabytes(appInfo.getSize())+"M");
							timeView.setText(appInfo.getUpdateTime());
							presentView.setText(Html.fromHtml(appInfo.getDescription()));
							renderTasks();
							String pics = appInfo.getPictures();
							HorizontalScrollView view = (HorizontalScrollView) findViewById(R.id.app_cut_scroll_view);
							view.setPadding(20, 10, 20, 10);
							if(!TextUtils.isEmpty(pics)){
								LinearLayout layout = (LinearLayout) findViewById(R.id.pic_slide_layout);
								layout.removeAllViews();
								// Each picture URL gets "-thumbnail" inserted before its last dot,
								// for example "a/shot.png" becomes "a/shot-thumbnail.png".
								String[] urls = pics.split(",");
								int index = 0;
								for (String url : urls) {
									int position = url.lastIndexOf(".");
									String newUrl = url.substring(0,position);
									String imageType = url.substring(position);
									String thubUrl = newUrl+"-thumbnail"+imageType;
									// Only the last thumbnail is built without a right margin.
									boolean isFinal = index == urls.length-1;
									layout.addView(createThumbnail(thubUrl, index,isFinal));
									index++;
								}
							}else{
								// A null or empty picture list hides the whole screenshot strip.
								findViewById(R.id.app_cut_scroll_view).setVisibility(View.GONE);
							}
							updateActionButton();
						}else{
							showNotFound();
						}
						break;
					case 25:
						ToastUtils2.showShort(context, "收藏成功!");
						break;
					default:
						break;
					}
		}
	}
	
	/**
	 * Clears the task rows and rebuilds them, so repeat calls from completeNextTask add no
	 * duplicates. Tasks with status 1 get the completed styling, and all others get the pending
	 * styling. A null task list leaves the tip layout hidden.
	 */
	private void renderTasks() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.app_task_layout);
		layout.removeAllViews();
		
		List<DayRegInfo> dayRegInfos = appInfo.getTasks();
		if(dayRegInfos!=null){
			LayoutInflater inflater = LayoutInflater.from(context);
			for(int i=0;i<dayRegInfos.size();i++){
				DayRegInfo info = dayRegInfos.get(i);
				View view = inflater.inflate(R.layout.app_detail_task_layout, null);
				ImageView line = (ImageView) view.findViewById(R.id.app_task_line);
				TextView taskIndex = (TextView) view.findViewById(R.id.app_task_index);
				TextView taskName = (TextView) view.findViewById(R.id.app_task_name);
				TextView taskScore = (TextView) view.findViewById(R.id.app_task_score);
				ImageView dd = (ImageView) view.findViewById(R.id.app_task_dd);
				// Shows a 1-based number: i is 0 for the first task, so it reads "1".
				taskIndex.setText(i+1+"");
				taskName.setText(info.getName());
				taskScore.setText("+"+info.getScore());
				if(info.getStatus()==1){
					line.setBackgroundResource(R.drawable.app_task_complete_line);
					taskIndex.setBackgroundResource(R.drawable.app_task_complete);
					taskName.setTextColor(Color.parseColor("#737373"));
					dd.setBackgroundResource(R.drawable.dd5);
					taskScore.setTextColor(Color.parseColor("#00c37e"));
				}else{
					line.setBackgroundResource(R.drawable.app_task_no_complete_line);
					taskIndex.setBackgroundResource(R.drawable.app_task_no_complete);
					taskName.setTextColor(Color.parseColor("#ACACAC"));
					dd.setBackgroundResource(R.drawable.dd6);
					taskScore.setTextColor(Color.parseColor("#BABABA"));
				}
				// The first row hides its connecting line, since no row comes before it.
				if(i == 0){
					line.setVisibility(View.GONE);
				}
				layout.addView(view);
			}
			findViewById(R.id.app_task_tip_layout).setVisibility(View.VISIBLE);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixdera.api.callback.ResponseListener#onFailure(int, int, java.lang.String)
	 */
	@Override
	public void onFailure(int what, int code, String message) {
		// Every failure shows the server message, but only a failed detail request (code 4) closes
		// the screen.
		if(!destroyed){
			ToastUtils2.showShort(context, message);
			switch (what) {
			case 4:
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	private View createThumbnail(String url,final int index,boolean isLast) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Three thumbnails share the screen: on a 1080x1920 screen each is (1080-80)/3 = 333
		// pixels wide and (1920-100)/3 = 606 pixels tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtil.getScreenWidth(context)-80)/3,(ScreenUtil.getScreenHeight(context)-100)/3,1);
		if(!isLast){
			params.setMargins(0, 0, 20, 0);
		}
		imageView.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(url, imageView, getImageOptions(R.drawable.app_cut_default));
		imageView.setOnClickListener(new PicClickListener(this,index));
		return imageView;
	}
	
	private void showNotFound() {
		if(!destroyed){
			ToastUtils2.showShort(context, "抱歉~应用不存在");
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			receiver.unregister();
			receiver = null;
		}
		appInfo = null;
		progressBar = null;
		shareButton = null;
		scoreView = null;
		intent = null;
	}

	void setDownloadText(String content){
		TextView tv = (TextView) findViewById(R.id.app_down_txt);
		tv.setText(content);
	}
	
	/**
	 * Statuses 5, 6 and 7 show the activated text and drop the score icon. If the package is not
	 * installed, statuses 3, 5, 6 and 7 are saved in changeType and fall back to 2 when an apk of
	 * exactly the expected size exists, or to 1 otherwise. The status then picks the label and
	 * click listener.
	 */
	private void updateActionButton(){
		int flowValueType = appInfo.getStatus();
		if(flowValueType == 5 || flowValueType == 6 || flowValueType == 7){
			scoreView.setText("已激活");
			scoreView.setCompoundDrawables(null, null, null, null);
		}
		//应用未安装时回退到下载或安装状态
		if((flowValueType == 3 || flowValueType == 5 || flowValueType == 6 || flowValueType == 7) && !DensityUtils.isAppInstalled(context, appInfo.getPackageName())){
			appInfo.setChangeType(flowValueType);
			// Files are stored at the storage path plus the apk directory plus the app name plus
			// ".apk"; showDownloadButton and startDownload build the same path.
			File apkFile = new File(StorageUtils2.getStoragePath(context)+AppConfig.PathConfig.apkDir+appInfo.getName()+".apk");
			if(apkFile.exists() && apkFile.length() == appInfo.getSize()){
				appInfo.setStatus(2);
			}else{
				appInfo.setStatus(1);
			}
		}
		bindShareButton();
		// Statuses with no case here, such as 4 or 9, leave the current label and listener
		// unchanged.
		switch (appInfo.getStatus()) {
		case 1:
			showDownloadButton();
			break;
		case 2:
			setDownloadText("安装");
			progressBar.setOnClickListener(new InstallApkClickListener(this));
			break;
		case 3:
			setActionState("激活", 1);
			break;
		case 5:
			setDownloadText("继续体验");
			progressBar.setOnClickListener(new SignInClickListener(this));
			break;
		case 6:
			setActionState("签到", 2);
			break;
		case 7:
			setDownloadText("运行");
			progressBar.setOnClickListener(new LaunchAppClickListener(this));
			break;
		case 8:
			setDownloadText("等待");
			progressBar.setOnClickListener(null);
			break;
		default:
			break;
		}
	}
	
	private void showDownloadButton(){
		File apkFile = new File(StorageUtils2.getStoragePath(context)+AppConfig.PathConfig.apkDir+appInfo.getName()+".apk");
		// A file smaller than the expected size offers to resume. A missing file, or one of equal
		// or greater size, offers a fresh download.
		if(apkFile.exists() && apkFile.length()<appInfo.getSize()){
			setDownloadText("继续下载");
		}else{
			setDownloadText("立即下载");
		}
		progressBar.setOnClickListener(new ReceiverKeyClickListener(this));
	}
	
	private void bindShareButton(){
		shareButton.setBackgroundResource(R.drawable.app_share_btn_anim);
		shareButton.setOnClickListener(new ShareDialogClickListener(this));
	}
	
	private void bindStopButton(){
		shareButton.setBackgroundResource(R.drawable.app_stop_btn_anim);
		shareButton.setOnClickListener(new StopDownloadClickListener(this));
	}
	
	/**
	 * Status 3 passes action type 1 and status 6 passes action type 2.
	 */
	private void setActionState(String actionName,int actionType){
		setDownloadText(actionName);
		progressBar.setOnClickListener(new StartAppServiceClickListener(this,actionName, actionType));
	}
	
	/**
	 * 检测应用使用权限
	 * @return 是否开启权限
	 */
	final boolean checkUsageAccess(){
		// Before Lollipop no usage-access check is made, so the method returns true.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			return true;
		}
		
		// An empty recent-usage list is taken to mean access is off; the dialog uses flag 1, and
		// confirming it leads to onConfirm.
		if(UsageStatsHelper.getRecentUsageStats(this).isEmpty()){//没权限
			ExitConfirmDialog dialog = new ExitConfirmDialog(this, this, "签到赚豆受到系统拦截了，快去设置页面找到流量大爆炸开放权限吧!", 1);
			dialog.setCancelText("取消");
			dialog.setConfirmText("去设置");
			dialog.show();
			return false;
		}
		return true;//有权限
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onConfirm(int flag) {
		try {
	        // The usage access settings action may not exist on every system, so a failure to
	        // launch it is caught and a toast is shown instead.
	        startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
	    } catch (Exception ex) {
	        ToastUtils2.showShort(context, "抱歉~您的手机系统不支持此操作！");
	        ex.printStackTrace();
	    }
	}
	
	@Override
	public void onCancel(int flag) {}
	
	/*(non-Javadoc)
	 * @see com.ixdera.share.reciver.BigBangReceiver.BigBangListener#onStatusUpdate(int, java.lang.String, int, int)
	 */
	@Override
	public void onStatusUpdate(int status, String packagedName, int position, int percent) {
		// Status 5 goes to handleInstalled whatever the key. Every other status is handled only
		// when packagedName equals this app's download key.
		if(appInfo == null){return;}
		if(status == 5){
			handleInstalled(packagedName);
		}else if(appInfo.getDownloadKey().equals(packagedName)){
			switch (status) {
			case 2:
				TextView tv = (TextView) findViewById(R.id.down_count_view);
				tv.setText(MiscUtils.formatDownloadCount(appInfo.getDownloadCount()));
				if(DensityUtils.isAppInstalled(context, appInfo.getPackageName())){
					int changeType = appInfo.getChangeType();
					// changeType 0, 1 or 2 moves to status 3; any other value restores the status
					// saved by updateActionButton. For example, status 6 becomes changeType 6
					// while the app is uninstalled and status 6 again once it is installed.
					if(changeType == 0 || changeType == 1 || changeType == 2){
						appInfo.setStatus(3);
					}else{
						appInfo.setStatus(appInfo.getChangeType());
					}
					updateActionButton();
				}else{
					appInfo.setStatus(2);
					showInstallButton(appInfo.getName());
					bindShareButton();
				}
				break;
			case 1:
				// Status 9 has no case in updateActionButton, so the progress label set here stays
				// until the next event.
				appInfo.setStatus(9);
				updateProgress(percent, packagedName);
				bindStopButton();
				break;
			case 6:
				appInfo.setStatus(1);
				showResumeButton(packagedName, position);
				bindShareButton();
				break;
			case 3:
				//下载错误
				ToastUtils2.showShort(context, "\""+appInfo.getName()+"\"下载失败");
				appInfo.setStatus(1);
				showDownloadingButton(packagedName, position);
				bindShareButton();
				break;
			case 4:
				// Status 8 matches the waiting label that startDownload sets right after queueing
				// the task.
				appInfo.setStatus(8);
				startDownload(packagedName, position);
				break;
			}
		}
	}

	/**
	 * 体验进度
	 */
	@Override
	public void onProcessInfo(int state, String packageName,ProcessInfo info,String closeReason) {
		// Reacts only to processType 3 with state 7 for this app's key. finishFlag 1 gives status
		// 7; otherwise remaining days above 0 give 5 and zero or fewer give 6, and the trial
		// counters are copied into appInfo.
		if(appInfo != null && info.getProcessType() == 3){
			if(state == 7 && appInfo.getDownloadKey().equals(packageName)){
				if(info.getFinishFlag()==1){
					appInfo.setStatus(7);
				}else{
					if(info.getRemainDays()>0){
						appInfo.setStatus(5);
					}else{
						appInfo.setStatus(6);
					}
					appInfo.setExperienceScore(info.getExperienceScore());
					appInfo.setSignCount(info.getSignCount());
					appInfo.setSignScore(info.getSignScore());
					appInfo.setRemainDays(info.getRemainDays());
				}
				ToastUtils2.showShort(context, "恭喜~体验成功！");
				updateActionButton();
				completeNextTask();
			}
		}
	}
	
	/**
	 * Marks only the first task with status 0 as done. If none is pending, nothing changes, but
	 * the list is still redrawn.
	 */
	private void completeNextTask(){
		if(appInfo == null){return;}
		List<DayRegInfo> dayRegInfos = appInfo.getTasks();
		if(dayRegInfos!=null){
			for (DayRegInfo dayRegInfo : dayRegInfos) {
				if(dayRegInfo.getStatus() == 0){
					dayRegInfo.setStatus(1);
					break;
				}
			}
			renderTasks();
		}
	}

	private void updateProgress(int progress,String packagedName){
		setDownloadText(progress+"%");
		progressBar.setProgress(progress);
		// While downloading, tapping the bar hands the package key to the stop listener.
		progressBar.setOnClickListener(new StopTaskClickListener(this, packagedName));
	}
	
	/**
	 * 下载失败后提示重新下载
	 * @param packagedName
	 */
	private void showDownloadingButton(String packagedName,int position){
		setDownloadText("下载");
		progressBar.setOnClickListener(new ReceiverStartClickListener(this, packagedName, position));
	}

	private void showResumeButton(String packagedName,int position) {
		setDownloadText("继续下载");
		progressBar.setProgress(0);
		progressBar.setOnClickListener(new ReceiverRetryClickListener(this,packagedName,position));
	}
	
	private void showInstallButton(String packagedName){
		setDownloadText("安装");
		progressBar.setOnClickListener(new DownloadApkClickListener(this,packagedName));
	}

	private void startDownload(String packagedName,int position){
		File apkFile = new File(StorageUtils2.getStoragePath(context)+AppConfig.PathConfig.apkDir+appInfo.getName()+".apk");
		// An existing file at least as large as the expected size is deleted before the task is
		// queued, while a smaller partial file is kept.
		if(apkFile.exists() && apkFile.length()>=appInfo.getSize()){
			apkFile.delete();
		}
		NoopLog.info("log", "url:"+appInfo.getDownloadUrl());
		// The task is keyed by the app id as a string, with the same file name used for the size
		// checks.
		DownloadTask task = new DownloadTask(context,appInfo.getName()+".apk", appInfo.getDownloadUrl(), position, appInfo.getId()+"");
		DownloadPool.getInstance(context).addTask(task);
		setDownloadText("等待");
		progressBar.setOnClickListener(null);
	}

	private void handleInstalled(String packagedName) {
		int changeType;
		// Keeps the text after the first colon, so "package:com.example.app" gives
		// "com.example.app"; with no colon, indexOf returns -1 and the whole string is kept.
		String name =packagedName.substring(packagedName.indexOf(":")+1);
		if(appInfo.getPackageName().equals(name)){
			changeType = appInfo.getChangeType();
			if(changeType == 0 || changeType == 1 || changeType == 2){
				appInfo.setStatus(3);
			}else{
				appInfo.setStatus(appInfo.getChangeType());
			}
			updateActionButton();
		}
	}
	
	private void goBack(){
		if(redirectFlag == 2){
			startActivity(new Intent("activity.lldbz.home"));
			finish();
		}else if(redirectFlag == 1){
			Intent intent = new Intent("activity.lldbz.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 6);
			startActivity(intent);
			finish();
		}else{
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs goBack, and the method returns false for every key, including back.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
		}
		return false;
	}
}
