/*
 * Supplies drawables to Html image tags whose source holds a numeric resource id, loading each
 * from the activity's resources.
 */
package com.ixdera.share.activity.gift;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {
    final GoodsDetailActivity activity;

    ResourceImageGetter(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Only a decimal integer string parses here; any other source throws
        // NumberFormatException, which is not caught.
        int id = Integer.parseInt(source);

        Drawable d = activity.getResources().getDrawable(id);
        // Setting the bounds to the intrinsic size gives the drawable a nonzero area, so it shows
        // at its natural size inside the text.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        return d;
    }
}
