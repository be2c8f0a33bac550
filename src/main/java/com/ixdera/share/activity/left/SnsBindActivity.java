/*
 * Shows whether the user's Sina Weibo, Renren and QZone accounts are bound through ShareSDK, and
 * lets the user bind or unbind each one by tapping its row. Each refresh method reads one
 * platform's validity and stored nickname and sets that row's nickname, logo and state text. A tap
 * goes through bindPlatform, which keeps the tapped platform in currentPlatform. A bound platform
 * asks for confirmation, and onConfirm then removes its account. An unbound one shows a loading
 * dialog and starts authorization with actionListener. onSuccess and onFailure close that dialog,
 * toast the result and redraw all three rows.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixdera.api.RequestListener.ResponseListener;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.share.view.LoadingDialog;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

public class SnsBindActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener, ExitConfirmDialog.ExitConfirmListener {

    Handler handler;
    /**
     * Stays null until the first authorization attempt, which is why both response callbacks check
     * it for null before dismissing.
     */
    LoadingDialog loadingDialog;
    /**
     * One listener instance, built with this activity, is attached to whichever platform is being
     * authorized.
     */
    PlatformActionListener actionListener = new SnsBindPlatformListener(this);
    /**
     * Holds the platform tapped last; onConfirm acts on it, so it must be set before the
     * confirmation dialog is shown, and nulling it in onDestroy makes a late onConfirm do nothing.
     */
    private Platform currentPlatform;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_layout);
        pageName = "SnsBindActivity";
        handler = new Handler();
        View backView = findViewById(R.id.back_view);
        backView.setOnClickListener(this);

        View sinaLayout = findViewById(R.id.sina_layout);
        sinaLayout.setOnClickListener(this);

        View renrenLayout = findViewById(R.id.renren_layout);
        renrenLayout.setOnClickListener(this);

        View qzoneLayout = findViewById(R.id.qzone_layout);
        qzoneLayout.setOnClickListener(this);
        // Run once at creation so every row reflects the authorization ShareSDK has already
        // stored.
        refreshAllBindStates();
    }

    private void refreshAllBindStates() {
        refreshSinaState();
        refreshRenrenState();
        refreshQzoneState();
    }

    /**
     * A valid platform shows its stored "nickname", the coloured logo and the label 解绑 (unbind) as
     * the action on offer; otherwise the nickname is blank, the default logo is used and the label
     * reads 未绑定 (not bound). The Renren and QZone methods follow the same pattern with their own
     * ids, so a change here usually needs repeating there.
     */
    private void refreshSinaState() {
        Platform sinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        TextView nickNameView = (TextView) findViewById(R.id.sina_nikename_view);
        ImageView logoView = (ImageView) findViewById(R.id.sns_sina_view);
        TextView stateView = (TextView) findViewById(R.id.sina_bd_state_view);

        if (sinaWeibo.isValid()) {
            nickNameView.setText(sinaWeibo.getDb().get("nickname"));
            logoView.setBackgroundResource(R.drawable.sns_sina);
            stateView.setText("解绑");
        } else {
            nickNameView.setText("");
            logoView.setBackgroundResource(R.drawable.sns_sina_default);
            stateView.setText("未绑定");
        }
    }

    private void refreshRenrenState() {
        Platform renren = ShareSDK.getPlatform(context, Renren.NAME);
        TextView nickNameView = (TextView) findViewById(R.id.renren_nikename_view);
        ImageView logoView = (ImageView) findViewById(R.id.sns_renren_view);
        TextView stateView = (TextView) findViewById(R.id.renren_bd_state_view);

        if (renren.isValid()) {
            nickNameView.setText(renren.getDb().get("nickname"));
            logoView.setBackgroundResource(R.drawable.sns_renren);
            stateView.setText("解绑");
        } else {
            nickNameView.setText("");
            logoView.setBackgroundResource(R.drawable.sns_renren_default);
            stateView.setText("未绑定");
        }
    }

    private void refreshQzoneState() {
        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        TextView nickNameView = (TextView) findViewById(R.id.qzone_nikename_view);
        ImageView logoView = (ImageView) findViewById(R.id.sns_qzone_view);
        TextView stateView = (TextView) findViewById(R.id.qzone_bd_state_view);

        if (qzone.isValid()) {
            nickNameView.setText(qzone.getDb().get("nickname"));
            logoView.setBackgroundResource(R.drawable.sns_qzone);
            stateView.setText("解绑");
        } else {
            nickNameView.setText("");
            logoView.setBackgroundResource(R.drawable.sns_qzone_default);
            stateView.setText("未绑定");
        }
    }

    /**
     * Each platform row goes to bindPlatform, which decides between binding and unbinding from the
     * platform's current state; ids not listed do nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view: {
                this.finish();
                break;
            }
            case R.id.sina_layout: {
                bindPlatform(SinaWeibo.NAME);
                break;
            }
            case R.id.renren_layout: {
                bindPlatform(Renren.NAME);
                break;
            }
            case R.id.qzone_layout: {
                bindPlatform(QZone.NAME);
                break;
            }
        }
    }

    private void bindPlatform(String platformName) {
        currentPlatform = ShareSDK.getPlatform(context, platformName);
        currentPlatform.SSOSetting(true);
        // A valid platform means already bound, so the tap offers unbinding; the request code 0 is
        // not checked by onConfirm.
        if (currentPlatform.isValid()) {
            ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(context, this, "您确定解绑帐号吗?", 0);
            exitConfirmDialog.setConfirmText("确定");
            exitConfirmDialog.setCancelText("取消");
            exitConfirmDialog.show();
        } else {
            // A new dialog is created for each attempt and is closed only by onSuccess or
            // onFailure.
            loadingDialog = new LoadingDialog(context, R.style.LoadDialog);
            loadingDialog.show();
            // The listener is attached before authorize() so the authorization outcome reaches it.
            currentPlatform.setPlatformActionListener(actionListener);
            currentPlatform.authorize();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        handler = null;
        currentPlatform = null;
    }

    /**
     * 上传第三方认证信息
     */
    void uploadSocialAccount(String tokenValue, int type) {
        // Posts the account string and type as "CustomerSocialPost" with method id 28; the
        // response comes back to this activity's onSuccess or onFailure.
        SimpleResultCallback requestCallback = new SimpleResultCallback(context, 28, this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", tokenValue);
        params.put("type", type);
        requestCallback.post("CustomerSocialPost", 0, params);
    }

    @Override public void onSuccess(int method, AdResult adResult) {
        // Skipped once the activity is destroyed so a late response touches no views or dialogs.
        if (!destroyed) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils2.showShort(context, "绑定成功");
            refreshAllBindStates();
        }
    }

    @Override public void onFailure(int position, int method, String errorMsg) {
        if (!destroyed) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils2.showShort(context, "绑定失败");
            // The rows are refreshed on failure too, so they show each platform's actual state
            // rather than the attempted one.
            refreshAllBindStates();
        }
    }

    @Override public void onConfirm(int requestCode) {
        if (currentPlatform != null) {
            // After the account is removed, the refresh re-reads every platform, so the tapped row
            // reflects the removal.
            currentPlatform.removeAccount();
            ToastUtils2.showShort(context, "解绑成功");
            refreshAllBindStates();
        }
    }

    @Override public void onCancel(int requestCode) {

    }
}
