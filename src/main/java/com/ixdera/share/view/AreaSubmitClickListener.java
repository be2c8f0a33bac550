/*
 * Submit handler for AreaPickerDialog: it turns both wheels' current positions into ids through
 * CityData, passes them to the dialog's listener, then dismisses the dialog.
 */
package com.ixdera.share.view;

import android.view.View;

import com.ixdera.common.CityData;

class AreaSubmitClickListener implements View.OnClickListener {
    final AreaPickerDialog dialog;

    AreaSubmitClickListener(AreaPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int provinceItem = this.dialog.provinceWheel.getCurrentItem();
        int cityItem = this.dialog.cityWheel.getCurrentItem();
        CityData cityData = CityData.getInstance(this.dialog.context);
        // Stays 0 when the loaded city list is empty, so an empty id array is never indexed.
        int cityId = 0;
        if (cityData.getCityIds().length > 0) {
            cityId = cityData.getCityIds()[cityItem];
        }

        // The listener runs before dismiss, while the dialog is still showing.
        this.dialog.listener.onAreaSelected(cityData.getProvinceIds()[provinceItem], cityId);
        this.dialog.dismiss();
    }
}
