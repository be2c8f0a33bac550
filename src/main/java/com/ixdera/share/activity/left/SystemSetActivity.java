/*
 * Settings screen that keeps six checkboxes in step with boolean LocalPreference keys, and offers
 * actions to clear downloaded install packages, clear image caches, clear bound share accounts or
 * log out. onCreate loads every checkbox from its preference, defaulting to true, before attaching
 * the change listener, so the initial load writes nothing back. Clearing accounts and logging out
 * go through an ExitConfirmDialog tagged with a request code. onConfirm dispatches on that code:
 * it clears the accounts locally, or posts a Logout request whose success and failure both end in
 * logoutUser.
 */
package com.ixdera.share.activity.left;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdera.config.AppConfig;
import com.ixdera.api.RequestListener.ResponseListener;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.preference.FlowPreference;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.service.FlowNotifyService;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.util.FileUtil;
import com.ixdera.util.NotificationHelper;
import com.ixdera.util.StorageUtils2;
import com.ixdera.util.ToastUtils2;
import com.ixdera.common.UserSession;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SystemSetActivity extends BaseNormalActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResponseListener, ExitConfirmDialog.ExitConfirmListener {

    /**
     * Created in onCreate and nulled in onDestroy; every checkbox change is written through it.
     */
    private LocalPreference preferences;
    /**
     * The two request codes tell the confirmation dialogs apart in onConfirm, so they must stay
     * distinct.
     */
    private int logoutRequestCode = 1;
    private int clearAccountRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_layout);
        pageName = "SystemSetActivity";
        this.preferences = new LocalPreference(context);
        TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
        titleView.setText("设置");

        if (UserSession.getInstance(context).getXcode() == 0) {
            findViewById(R.id.weibo_layout).setVisibility(View.GONE);
            findViewById(R.id.help_center_layout).setVisibility(View.GONE);
        }

        CheckBox checkBox1 = (CheckBox) findViewById(R.id.flow_kq_system);
        CheckBox checkBox2 = (CheckBox) findViewById(R.id.flow_bz_system);
        CheckBox checkBox3 = (CheckBox) findViewById(R.id.push_system);
        CheckBox checkBox4 = (CheckBox) findViewById(R.id.shark_system);
        CheckBox checkBox5 = (CheckBox) findViewById(R.id.voice_system);
        CheckBox checkBox6 = (CheckBox) findViewById(R.id.version_system);

        // Each option defaults to true, so on a fresh install every checkbox starts ticked.
        checkBox1.setChecked(preferences.getBoolean2(LocalPreference.LocalKey.IS_OPEN_FLOW_NOTIFY.name(), true));
        checkBox2.setChecked(preferences.getBoolean2(LocalPreference.LocalKey.IS_NOTIFY_WHEN_FLOW_LESS.name(), true));
        checkBox3.setChecked(preferences.getBoolean2(LocalPreference.LocalKey.IS_REC_NOTIFY.name(), true));
        checkBox4.setChecked(preferences.getBoolean2(LocalPreference.LocalKey.IS_SHAKE.name(), true));
        checkBox5.setChecked(preferences.getBoolean2(LocalPreference.LocalKey.IS_SOUND.name(), true));
        checkBox6.setChecked(preferences.getBoolean2(LocalPreference.LocalKey.IS_AUTO_CHECK_VERSION.name(), true));

        // Listeners are attached only after the initial setChecked calls; attaching them earlier
        // would re-save each value and could start FlowNotifyService just from opening the screen.
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6.setOnCheckedChangeListener(this);

        findViewById(R.id.clear_tphc_layout).setOnClickListener(this);
        findViewById(R.id.clear_hc_layout).setOnClickListener(this);
        findViewById(R.id.clear_share_layout).setOnClickListener(this);
        findViewById(R.id.exit_app_view).setOnClickListener(this);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.flow_kq_system:
                preferences.putBoolean2(LocalPreference.LocalKey.IS_OPEN_FLOW_NOTIFY.name(), isChecked);
                // Turning the option on starts FlowNotifyService. Turning it off blanks
                // FLOW_UPDATE_DATE, sets UPDATE_PERIOD to 0 and cancels the notification whose id
                // is R.drawable.notification. cancel only removes a notification posted under that
                // same id.
                if (isChecked) {
                    Intent intent = new Intent(context, FlowNotifyService.class);
                    context.startService(intent);
                } else {
                    FlowPreference flowPreference = new FlowPreference(this);
                    flowPreference.putString(FlowPreference.FlowKey.FLOW_UPDATE_DATE.name(), "");
                    flowPreference.putInt(FlowPreference.FlowKey.UPDATE_PERIOD.name(), 0);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(R.drawable.notification);
                }
                break;
            case R.id.flow_bz_system:
                preferences.putBoolean2(LocalPreference.LocalKey.IS_NOTIFY_WHEN_FLOW_LESS.name(), isChecked);
                break;
            case R.id.push_system:
                preferences.putBoolean2(LocalPreference.LocalKey.IS_REC_NOTIFY.name(), isChecked);
                break;
            case R.id.shark_system:
                preferences.putBoolean2(LocalPreference.LocalKey.IS_SHAKE.name(), isChecked);
                break;
            case R.id.voice_system:
                preferences.putBoolean2(LocalPreference.LocalKey.IS_SOUND.name(), isChecked);
                break;
            case R.id.version_system:
                preferences.putBoolean2(LocalPreference.LocalKey.IS_AUTO_CHECK_VERSION.name(), isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            case R.id.clear_hc_layout:
                // Deletes the apk directory under the storage path when it exists; the completion
                // toast is shown either way.
                String path = StorageUtils2.getStoragePath(context) + AppConfig.PathConfig.apkDir;
                File file = new File(path);
                if (file.exists()) {
                    FileUtil.deleteFile(file);
                }
                ToastUtils2.showShort(context, "安装包清除完成");
                break;
            case R.id.clear_share_layout:
                ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(context, this, "您确定清除绑定帐号吗?", clearAccountRequestCode);
                exitConfirmDialog.setConfirmText("确定");
                exitConfirmDialog.setCancelText("取消");
                exitConfirmDialog.show();
                break;
            case R.id.clear_tphc_layout:
                // Both the disk cache and the in-memory cache of the image loader are cleared.
                ImageLoader.getInstance().clearDiscCache();
                ImageLoader.getInstance().clearMemoryCache();
                ToastUtils2.showShort(context, "图片缓存清除完成");
                break;
            case R.id.exit_app_view:// 退出
                ExitConfirmDialog confirmDialog = new ExitConfirmDialog(context, this, "您确定注销本次登录吗?", logoutRequestCode);
                confirmDialog.setConfirmText("确定");
                confirmDialog.setCancelText("取消");
                confirmDialog.show();
                break;
        }
    }


    /**
     * Any exception from removing the share accounts is caught and reported as a failure toast
     * instead of ending the activity.
     */
    private void clearAccountData() {
        try {
            UserSession.getInstance(context).removeShareAccounts();
            ToastUtils2.showShort(context, "账号清除完成");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showShort(context, "账号清除失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferences = null;
    }

    /**
     * Codes other than the two known ones are ignored.
     */
    @Override public void onConfirm(int requestCode) {
        if (requestCode == logoutRequestCode) {
            // Method id 29 with no parameters; the response arrives at onSuccess or onFailure
            // below.
            SimpleResultCallback resultCallback = new SimpleResultCallback(context, 29, this);
            resultCallback.post("Logout", R.string.in_logout, null);
        } else if (requestCode == clearAccountRequestCode) {
            clearAccountData();
        }
    }

    @Override public void onCancel(int requestCode) {

    }

    /**
     * Clears the share accounts, the login session and all session data, cancels the flow
     * notification and stops the push service, then opens the login screen by an action string.
     * startActivity throws ActivityNotFoundException if no activity declares that action.
     */
    private void logoutUser() {
        UserSession.getInstance(context).removeShareAccounts();
        UserSession.getInstance(context).logout();
        UserSession.getInstance(context).clearAll();
        NotificationHelper.cancelFlowNotice(context);
        PushManager.stopWork(getApplicationContext());
        ToastUtils2.showShort(context, "注销成功!");
        startActivity(new Intent("activity.lldbz.login"));
    }

    /**
     * The server's result is not read; any successful reply leads straight to the local logout.
     */
    @Override public void onSuccess(int method, AdResult adResult) {
        logoutUser();
    }

    // The local session is cleared even when the logout request fails.
    @Override public void onFailure(int position, int method, String errorMsg) {
        logoutUser();
    }
}
