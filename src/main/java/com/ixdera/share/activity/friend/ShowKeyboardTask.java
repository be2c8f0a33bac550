/*
 * A timer task that, when it runs, gets the InputMethodManager through the phone field's context.
 * It then asks that manager to show the soft keyboard for phoneEdit, passing 0 as the flags.
 */
package com.ixdera.share.activity.friend;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 功能描述: 显示手机键盘
 * <p>
 *          为手机号输入框弹出软键盘
 * </p>
 */
class ShowKeyboardTask extends TimerTask {

    final FriendRecommendActivity    activity;

    ShowKeyboardTask(FriendRecommendActivity activity){
        this.activity   =   activity;
    }


    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) activity.phoneEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.phoneEdit,0);

    }
}
