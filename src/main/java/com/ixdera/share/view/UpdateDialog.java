/*
 * Update prompt built from a VersionInfo. onCreate fills in title, size and notes and wires the
 * upgrade, share and cancel buttons. The first upgrade click queues a DownloadTask in DownloadPool
 * for the APK and then hands the button to UpgradeContinueClickListener, so later clicks take that
 * path. A force value of 1 hides cancel and makes the dialog non-cancelable.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdera.api.model.VersionInfo;
import com.ixdera.download.DownloadPool;
import com.ixdera.download.DownloadTask;
import com.ixdera.share.activity.R;

/**
 * 版本更新对话框: 更新按钮开始下载安装包,下载中再点击则暂停;强制更新时不能关闭
 */
public class UpdateDialog extends AlertDialog {
    Context context;
    String fileName;
    Button upgradeButton;
    private VersionInfo info;

    /**
     * 开始下载,之后点击更新按钮暂停下载
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Queues the download under fileName from the version's download path.
            DownloadPool.getInstance(context).addTask(new DownloadTask(context, fileName,
                    info.getDownPath(), 0, "SWR@#@232OKOIKSLSDY"));
            // Replacing the listener means this one runs at most once per dialog, so the task is
            // queued only once.
            upgradeButton.setOnClickListener(new UpgradeContinueClickListener(UpdateDialog.this));
        }
    };

    public UpdateDialog(Context context, VersionInfo info) {
        super(context);
        this.context = context;
        this.info = info;
        // Example: version code 12 gives update_12.apk.
        this.fileName = "update_" + info.getVersionCode() + ".apk";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById lookups below, which need this layout.
        this.setContentView(R.layout.update_dialog_layout);
        ((TextView) this.findViewById(R.id.update_title_view)).setText("发现新版本" + info.getVersionName());
        ((TextView) this.findViewById(R.id.update_size_view)).setText("大小:" + info.getDownSizeStr());
        ((TextView) this.findViewById(R.id.update_text_view)).setText(info.getVersionText());
        this.upgradeButton = (Button) this.findViewById(R.id.update_upgrade_btn);
        this.upgradeButton.setOnClickListener(this.clickListener);
        this.findViewById(R.id.update_share_btn).setOnClickListener(new ShareClickListener(this));
        View cancelButton = this.findViewById(R.id.update_cancel_btn);
        // Only exactly 1 forces the update; any other value keeps cancel available.
        if (info.getForce() == 1) {
            cancelButton.setVisibility(View.GONE);
            // Also blocks the back key and outside touches from closing the dialog.
            this.setCancelable(false);
        } else {
            cancelButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    /**
     * 版本检查结果: 1 有新版本(对话框关闭后), 2 已是最新版本, 3 检查失败
     */
    public interface DialogListener {
        /**
         * Default no-op methods let implementers override only the callback they need.
         */
        default void onCheckLogin(int result) {
        }

        default void showVersionCheckResult(int result) {
        }
    }
}
