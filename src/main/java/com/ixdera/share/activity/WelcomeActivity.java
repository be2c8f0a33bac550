/*
 * Splash screen that runs the start-up sequence before the app's main screens. onCreate sets up
 * analytics, shows a scheduled or day/night background and starts a version check. Its
 * onCheckLogin callback either sends a user with no stored phone number to the login screen or
 * sends an authorization request whose result arrives in onSuccess or onFailure. onSuccess starts
 * push and the share SDK, then picks the guide page on first launch, a push-supplied target that
 * resolves to an exported activity of this app, or the home page. startTime links onCreate to
 * onSuccess so the splash stays up for at least three seconds.
 */
package com.ixdera.share.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.analytics.sdk.AnalyticsConfig;
import com.analytics.sdk.EventTracker;
import com.ixdera.common.UserSession;
import com.ixdera.api.LoginHandler;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.config.AppConfig;
import com.ixdera.preference.InfoPreference;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.sharesdk.ShareManager;
import com.ixdera.share.view.UpdateDialog;
import com.ixdera.util.ChannelInfo;
import com.ixdera.util.ToastUtils2;
import com.ixdera.util.VersionChecker;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseNormalActivity implements RequestListener.ResponseListener, UpdateDialog.DialogListener {

    /**
     * Wall-clock time when the splash appeared; onSuccess measures elapsed time from here to
     * keep the splash up for at least 3 seconds.
     */
    private long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        pageName = "WelcomeActivity";
        AnalyticsConfig.setAppKey("YOUR_ANALYTICS_APP_KEY");
        AnalyticsConfig.setChannel(ChannelInfo.getInstance(context).getChannel());
        EventTracker.setDebugMode(false);
        EventTracker.setCatchUncaughtExceptions(true);
        EventTracker.init(this);
        needsLoginCheck = false;


        showSplashBackground();
        startTime = System.currentTimeMillis();
        // The version check runs first; the flow continues in onCheckLogin, then requestAuth, then
        // onSuccess or onFailure.
        VersionChecker.getInstance(context).checkVersion(0, this, true, false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the back key from Activity's default
            // handling, so the splash cannot be dismissed while the start-up callbacks are
            // pending.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 获取当前启动背景
     */
    @SuppressLint("SimpleDateFormat")
    private void showSplashBackground() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative);

        try {
            // CURR_LOAD_BG holds a JSON array of objects, each with a time string in yyyyMMddHH
            // form and an image url; a missing or empty value goes straight to the default
            // background.
            String loadBg = new InfoPreference(context).getInfo(InfoPreference.InfoKey.CURR_LOAD_BG.name());
            if (!TextUtils.isEmpty(loadBg)) {//根据保存的json数组确定当前需要显示的启动背景图
                JSONArray jSONArray = new JSONArray(loadBg);
                int length = jSONArray.length();
                if (length > 0) {//取第一个开始时间不晚于当前时间的启动图
                    String url = "";//默认url为空
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
                    JSONObject jSONObject;
                    // Entries are checked in array order and the first whose start hour has passed
                    // wins, even if a later entry started more recently; with entries timed next
                    // week and then last week, the second one is chosen.
                    for (int i = 0; i < length; i++) {
                        jSONObject = jSONArray.getJSONObject(i);
                        String timeStr = jSONObject.getString("time");
                        // A time string that does not parse, or a missing time or url key, throws,
                        // and the catch below turns that into the default background.
                        long timeStamp = sdf.parse(timeStr).getTime();
                        if (timeStamp <= new Date().getTime()) {
                            url = jSONObject.getString("url");
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // The image is only read from the Universal Image Loader disk cache under
                        // its hash-code file name; nothing is downloaded here, so an uncached url
                        // also falls back to the default.
                        String cacheFileName = new HashCodeFileNameGenerator().generate(url);
                        String filePath = StorageUtils.getCacheDirectory(this).getPath() + "/" + cacheFileName;
                        File dir = new File(filePath);
                        if (dir.exists()) {
                            Drawable bitmapDrawable = Drawable.createFromPath(filePath);
                            if (bitmapDrawable != null) {
                                relativeLayout.setBackgroundDrawable(bitmapDrawable);
                                // Returning here skips the default background; every other path,
                                // including exceptions, reaches setDefaultBackground below.
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDefaultBackground(relativeLayout);
    }

    /**
     * 根据当前时间设置默认启动背景（白天/夜间）
     */
    private void setDefaultBackground(
            RelativeLayout relativeLayout) {
        Calendar now = Calendar.getInstance();
        int sHour = now.get(Calendar.HOUR_OF_DAY);
        // Hours 6 through 18 inclusive count as day, so 18:59 still shows index_bg while 19:00
        // through 5:59 shows night.
        if (sHour >= 6 && sHour <= 18) {
            relativeLayout.setBackgroundResource(R.drawable.index_bg);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.night);
        }
    }

    /**
     * 请求系统授权
     */
    private void requestAuth() {
        // This activity, which implements the response listener, is handed to LoginHandler, so the
        // authorization result comes back through onSuccess or onFailure; login and update checks
        // are turned off for this request.
        LoginHandler loginHandler = new LoginHandler(this, 0, this);
        loginHandler.setLoginCheck(false);
        loginHandler.setUpdateEnabled(false);
        Map<String, Object> params = new HashMap<>();
        UserSession session = UserSession.getInstance(context);
        params.put("secret", session.getSecret());
        // The stored session secret is the only parameter of the Authc request, sent with action
        // 0.
        loginHandler.buildRequestParams("Authc", 0, params);
    }

    @Override
    public void onSuccess(int action, AdResult result) {
        // The response can arrive after the activity is destroyed; the inherited destroyed flag
        // stops it from starting push, the SDK or any screen at that point.
        if (destroyed) {
            return;
        }
        // 以apikey的方式启动推送
        PushManager.startWork(getApplicationContext(), 0, AppConfig.TokenHolder.getAppKey());

        PushSettings.enableDebugMode(context, false);
        // 初始化ShareSDK
        ShareManager.initSDK(context);

        LocalPreference pref = new LocalPreference(context);
        // IS_FIRST_LOGIN defaults to 0, so a fresh install sees the guide once; the flag is set to
        // 1 right away, before the guide has even opened.
        int islogin = pref.getInt2(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 0);
        Intent intent = new Intent();
        if (islogin == 0) {//首次登录，显示引导页
            intent.setAction("activity.lldbz.guideactivity");
            pref.putInt2(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 1);
        } else {
            // These are the extras of the intent that launched the splash, such as those from a
            // push notification; a null bundle becomes an empty one so every read below falls back
            // to 0, null or false.
            Bundle extras = getIntent().getExtras();//接收推送过来携带的参数
            if (extras == null) {
                extras = new Bundle();
            }
            int msgId = extras.getInt("msgId", 0);
            String url = extras.getString("url");
            int appId = extras.getInt("appId");
            int articleOrActicityId = extras.getInt("id");
            int giftId = extras.getInt("giftId");
            String titleDes = extras.getString("titleDes");
            boolean isFlow = extras.getBoolean("isFlow");
            String targetAction = extras.getString("action");//目标页面

            int redirectFlag = extras.getInt("redirectFlag");
            int sendType = extras.getInt("sendType");
            // The push-supplied action is used only when isOwnExportedAction confirms it, and
            // setPackage pins the intent to this app; when no action is sent or the check fails,
            // the home page opens.
            if (!TextUtils.isEmpty(targetAction) && isOwnExportedAction(targetAction)) {
                intent.setAction(targetAction);
                intent.setPackage(getPackageName());
                intent.putExtra("msgId", msgId);
                intent.putExtra("url", url);
                intent.putExtra("appId", appId);
                intent.putExtra("giftId", giftId);
                intent.putExtra("id", articleOrActicityId);
                intent.putExtra("isFlow", isFlow);
                intent.putExtra("titleDes", titleDes);
                intent.putExtra("redirectFlag", redirectFlag);
                intent.putExtra("sendType", sendType);
            } else {
                intent.setAction("activity.lldbz.home");
            }
        }

        // 启动页至少显示3秒
        long elapsed = System.currentTimeMillis() - startTime;
        // For example, if onSuccess runs 1200 ms after startTime, LaunchRunnable is posted to run
        // 1800 ms later; at 3000 ms or more the next screen starts at once.
        if (elapsed < 3000) {
            new Handler().postDelayed(new LaunchRunnable(this, intent), 3000 - elapsed);
        } else {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Resolves the action within this package with default-category matching and returns true only
     * when a matching activity exists, is exported and belongs to this app.
     */
    private boolean isOwnExportedAction(String action) {
        Intent target = new Intent(action);
        target.setPackage(getPackageName());
        ResolveInfo info = getPackageManager().resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && info.activityInfo.exported
                && getPackageName().equals(info.activityInfo.packageName);
    }

    @Override
    public void onFailure(int action, int errorCode, String msg) {
        if (destroyed) {
            return;
        }
        // The server message is shown for every failure, and the splash finishes in every case.
        ToastUtils2.showShort(context, msg);
        // Only error codes 1007 and 1002 open the login screen, carrying over the launch extras;
        // for any other code the splash closes with no next screen.
        if (errorCode == 1007 || errorCode == 1002) {
            Intent intent = new Intent("activity.lldbz.login");
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        finish();

    }


    @Override
    public void onCheckLogin(int action) {

        // The login shortcut applies only when the storage version is 0 and no phone number is
        // stored; in any other case the authorization request is sent.
        if (AppConfig.PathConfig.storageVersion == 0 && TextUtils.isEmpty(UserSession.getInstance(context).getPhoneNumber())) {
            // 未登录情况
            Intent intent = new Intent("activity.lldbz.login");
            // 将其他参数 转发到登录页面
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            // Finishing after startActivity removes the splash, so going back from the login
            // screen does not return to it.
            finish();
        } else {
            requestAuth();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
