/*
 * Updates the search view after every text change in the phone field. A phone value of exactly 11
 * characters makes the view yellow and clickable. Anything else, including empty or null, gives it
 * the hint colour and turns clicks off. The before and after callbacks are left empty.
 */
package com.ixdera.share.activity.friend;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixdera.share.activity.R;

/**
 * 功能描述: 手机号监听
 * <p>
 *        主要实现动态监听手机号码框填写的号码是否合法，实时变颜色
 * </p>
 */
class RecommendSearchWatcher implements TextWatcher {

    final FriendRecommendActivity    activity;

    RecommendSearchWatcher(FriendRecommendActivity activity){
        this.activity   =   activity;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The value is read from phoneEdit.getPhone rather than from the s argument, so the check
        // uses whatever getPhone returns at this moment.
        String countryCode = activity.phoneEdit.getPhone();

        // Example: a value of 11 characters takes the yellow, clickable branch, while 10 or 12
        // characters take the hint-colour, non-clickable branch.
        if(!TextUtils.isEmpty(countryCode)
                && countryCode.length() == 11){
            activity.searchView.setTextColor(activity.getResources()
                    .getColor(R.color.yellow_play_color));
            activity.searchView.setClickable(true);
        }else{
            activity.searchView.setTextColor(activity.getResources()
                    .getColor(R.color.hint_play_color));
            activity.searchView.setClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
};
