/*
 * Opens the phone dialer with a fixed number prefilled when the view is clicked. ACTION_DIAL only
 * fills in the number and leaves placing the call to the user.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ConnectUsDialListener implements View.OnClickListener {
    final ConnectUsActivity activity;

    ConnectUsDialListener(ConnectUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("tel:400-0000-000");
        Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(mIntent);
    }

}
