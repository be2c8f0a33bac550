/*
 * Watches the manual bean amount field after each edit. Non-blank text hides the four preset
 * choice views and stores the typed number in selectedValue. Blank or whitespace-only text resets
 * selectedValue to 0 and does not show the presets again.
 */
package com.ixdera.share.activity.friend;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 功能描述: 手动输入智慧豆获取监听
 * <p>
 *          输入框有值时隐藏预设选项并记录输入的数值，没有值时数值清零
 * </p>
 */
class ScoreInputWatcher implements TextWatcher {

    final ScoreToggleActivity activity;

    ScoreInputWatcher(ScoreToggleActivity activity){
        this.activity   =   activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input made only of spaces counts as empty and goes to the reset
        // branch.
        String scoreNum = s.toString().trim();

        if(!TextUtils.isEmpty(scoreNum)){
            activity.tenSelView.setVisibility(View.GONE);
            activity.twentySelView.setVisibility(View.GONE);
            activity.fiftySelView.setVisibility(View.GONE);
            activity.thirtySelView.setVisibility(View.GONE);
            // Parses the trimmed text, so " 25 " stores 25.
            activity.selectedValue = Integer.parseInt(s.toString().trim());
        }else{
            activity.selectedValue	= 0;
        }
    }
}
