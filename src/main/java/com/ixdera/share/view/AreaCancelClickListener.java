/*
 * Closes the area picker when its cancel button is clicked, without calling the dialog's
 * AreaSelectListener, so the caller hears nothing on cancel.
 */
package com.ixdera.share.view;

import android.view.View;

class AreaCancelClickListener implements View.OnClickListener {
    final AreaPickerDialog dialog;

    AreaCancelClickListener(AreaPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
