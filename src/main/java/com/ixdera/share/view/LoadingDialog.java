/*
 * Loading dialog with an animated image and an optional message. onCreate shows the message if it
 * is non-empty, starts the load_anim animation and registers LoadingCancelListener. By default,
 * cancelling it also finishes the host Activity. A touch outside closes it only if
 * setTouchOutsideCancelable(true) was called before show.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.R;

public class LoadingDialog extends Dialog {
    TextView descView;
    /**
     * Read only in onCreate, so it must be set before the first show to appear.
     */
    String message;
    Context context;
    int attempts = 0;
    boolean finishOnCancel;
    private boolean touchOutsideCancelable;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // By default, cancelling with the back key also finishes the Activity;
        // setFinishOnCancel(false) keeps the Activity open.
        this.finishOnCancel = true;
        this.touchOutsideCancelable = false;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_layout);
        this.descView = (TextView)this.findViewById(R.id.desc_view);
        this.updateDescription();
        this.startAnimation((ImageView)this.findViewById(R.id.load_bg_view));
        this.setOnCancelListener(new LoadingCancelListener(this));
    }

    private void updateDescription() {
        if (!TextUtils.isEmpty(this.message)) {
            this.descView.setText(this.message);
        }

    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show on every show, so the flag must be set before show to take
        // effect.
        this.setCanceledOnTouchOutside(this.touchOutsideCancelable);
    }

    public void startAnimation(ImageView view) {
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.load_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator makes the animation advance at a constant rate, with no easing at
        // the ends.
        animation.setInterpolator(interpolator);
        if (animation != null) {
            view.startAnimation(animation);
        }

    }

    public void setFinishOnCancel(boolean finishOnCancel) {
        this.finishOnCancel = finishOnCancel;
    }

    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
    }
}
