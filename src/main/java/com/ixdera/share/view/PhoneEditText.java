/*
 * EditText with the phone input type; getPhone strips every non-digit, so "138-1234 5678" becomes
 * "13812345678".
 */
package com.ixdera.share.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号码输入框
 */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * 输入的号码,只保留数字(去掉空格、横线等)
     */
    public String getPhone() {
        return getText().toString().replaceAll("[^0-9]", "");
    }
}
