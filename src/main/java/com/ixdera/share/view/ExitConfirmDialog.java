/*
 * Two-button confirmation dialog that shows a message and tells its ExitConfirmListener which
 * button was pressed, together with a caller-chosen index. onCreate fills in the message and any
 * custom button labels, then attaches the confirm and cancel handlers. Each handler calls the
 * listener and then dismisses. Touching outside does not close it.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixdera.share.activity.R;

public class ExitConfirmDialog extends AlertDialog {
    /**
     * Called by both button handlers without a null check, so it must be non-null.
     */
    ExitConfirmDialog.ExitConfirmListener listener;
    private String message;
    /**
     * Passed back unchanged to onConfirm or onCancel, so one listener can tell several dialogs
     * apart.
     */
    int index;
    private String confirmText;
    private String cancelText;

    public ExitConfirmDialog(Context context, ExitConfirmDialog.ExitConfirmListener listener, String message, int index) {
        super(context);
        this.listener = listener;
        this.message = message;
        this.index = index;
    }

    @Override
    public void show() {
        super.show();
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.exit_dialog_layout);
        ((TextView)this.findViewById(R.id.msg_view)).setText(this.message);
        TextView confirmView = (TextView)this.findViewById(R.id.exit_app_surue);
        // A null or empty label keeps the layout's own text. Labels are read only in onCreate, so
        // setConfirmText and setCancelText must be called before the first show.
        if (!TextUtils.isEmpty(this.confirmText)) {
            confirmView.setText(this.confirmText);
        }

        confirmView.setOnClickListener(new ExitConfirmButtonListener(this));
        TextView cancelView = (TextView)this.findViewById(R.id.exit_app_cancle);
        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelView.setText(this.cancelText);
        }

        cancelView.setOnClickListener(new ExitCancelButtonListener(this));
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public interface ExitConfirmListener {
        void onConfirm(int index);

        void onCancel(int index);
    }
}
