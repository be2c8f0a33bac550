/*
 * Shows the user agreement. The asset file xieyi.txt is read whole, decoded as UTF-8 and rendered
 * as HTML into the content TextView, with images resolved by a TreatyImageGetter bound to this
 * activity. The title bar back button closes the screen.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议
 *
 */
public class TreatyContentActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Html.fromHtml calls this getter for each img tag to get its drawable.
     */
    Html.ImageGetter imageGetter = new TreatyImageGetter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treaty_layout);
        pageName = TreatyContentActivity.class.getSimpleName();
        needsLoginCheck = false;
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText(getResources().getString(R.string.xy_txt));
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        try {
			/* Load the html into a TextView */
            InputStream is = getAssets().open("xieyi.txt");
            // The buffer is sized from available() and filled by a single read before the stream
            // is closed.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "UTF-8");
            TextView tv = (TextView) findViewById(R.id.contentView);
            tv.setText(Html.fromHtml(text, imageGetter, null));
        } catch (IOException e) {
            // Read errors are rethrown unchecked, so a missing asset makes the activity's creation
            // fail with a crash.
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;

            default:
                break;
        }

    }

}
