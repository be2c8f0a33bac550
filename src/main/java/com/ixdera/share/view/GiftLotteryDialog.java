/*
 * Runs a gift lottery draw on the server and shows the outcome inside the dialog. show disables
 * outside touches and calls startLottery, which runs LotteryRunnable after a 2 second delay to
 * post the request. A reply with code 0 replaces the top layout with the result view and wires the
 * try-again and close buttons. Any other code dismisses the dialog, and in both cases
 * LotteryCallback gets the code and message. tryAgain checks the user's score against
 * requiredScore, restores the loading layout and starts another draw.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api.RequestListener.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.AccountInfo;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.util.ToastUtils2;

public class GiftLotteryDialog extends Dialog implements View.OnClickListener, ResponseListener {
    private GiftLotteryDialog.LotteryCallback callback;
    Context context;
    private RelativeLayout topLayout;
    int giftId;
    /**
     * Checked only before a repeat draw in tryAgain; this class does not check it for the first
     * draw started by show.
     */
    private int requiredScore;

    public GiftLotteryDialog(Context context, int theme, int giftId, GiftLotteryDialog.LotteryCallback callback, int requiredScore) {
        super(context, theme);
        this.requiredScore = requiredScore;
        this.context = context;
        this.giftId = giftId;
        this.callback = callback;
        // Fires only on cancel, such as the back key; the close button calls dismiss, which does
        // not run it.
        this.setOnCancelListener(new GiftDialogCancelListener(this, context));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        this.setCanceledOnTouchOutside(false);
        // A draw starts on every show call, not only the first.
        this.startLottery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gift_success_alert_layout);
        this.topLayout = (RelativeLayout)this.findViewById(R.id.top_layout);
    }

    private void startLottery() {
        (new Handler()).postDelayed(new LotteryRunnable(this), 2000L);
    }

    @Override
    public void onSuccess(int requestCode, AdResult result) {
        // Replies that arrive after the dialog has closed are dropped, and the callback is not
        // called for them.
        if (this.isShowing()) {
            AccountInfo info = (AccountInfo)result.getPayload();
            if (info != null) {
                if (info.getCode() == 0) {
                    this.showResult(info.getMessage());
                } else {
                    this.dismiss();
                }

                // Non-zero codes also reach the callback, after the dialog has already been
                // dismissed.
                this.callback.onResult(info.getCode(), info.getMessage());
            } else {
                // A missing payload shows a generic failure toast and skips the callback.
                ToastUtils2.showShort(this.context, "抱歉，抽奖失败，请稍后重试!");
                this.dismiss();
            }

        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String message) {
        if (this.isShowing()) {
            this.dismiss();
            // Dismisses first, then shows the server's message as a toast; the callback is not
            // called on failure.
            ToastUtils2.showShort(this.context, message);
        }

    }

    private void showResult(String message) {
        this.topLayout.removeAllViews();
        // Gravity 81 is bottom plus horizontal center, so the result view sits at the bottom of
        // the top layout.
        this.topLayout.setGravity(81);
        View resultView = LayoutInflater.from(this.context).inflate(R.layout.gift_result_alert_layout, (ViewGroup)null);
        TextView resultText = (TextView)resultView.findViewById(R.id.exchange_result_view);
        resultText.setText(message);
        // MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        resultView.setLayoutParams(params);
        this.topLayout.addView(resultView);
        // These buttons live in the inflated result view, so they can only be found after addView.
        this.findViewById(R.id.have_try_layot).setOnClickListener(this);
        this.findViewById(R.id.cancle_view).setOnClickListener(this);
    }

    private void tryAgain() {
        UserSession session = UserSession.getInstance(this.context);
        // A score of 5 against a required 10 shows the shortage toast and leaves the result view
        // in place.
        if (session.getScoreCount() < this.requiredScore) {
            ToastUtils2.showShort(this.context, "您的智慧豆余额不足,先去赚点豆吧!");
        } else {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            View loadingView = inflater.inflate(R.layout.gift_success_alert_layout, (ViewGroup)null);
            this.topLayout = (RelativeLayout)this.findViewById(R.id.top_layout);
            // Gravity 17 centers the fresh loading layout, replacing the bottom gravity that
            // showResult set.
            this.topLayout.setGravity(17);
            this.topLayout.removeAllViews();
            this.topLayout.addView(loadingView);
            this.startLottery();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.cancle_view:
                this.dismiss();
                break;
            case R.id.have_try_layot:
                this.tryAgain();
                break;
            default:
                break;
        }

    }

    public interface LotteryCallback {
        void onResult(int code, String message);
    }
}
