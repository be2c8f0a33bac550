/*
 * Two-wheel province and city picker dialog built on the shared CityData instance. onCreate places
 * both wheels from the ids given to the constructor. Only the province wheel reports scrolling;
 * when a province scroll ends, the city wheel is reloaded and reset to that province's first city.
 * The submit and cancel buttons are handled by AreaSubmitClickListener and
 * AreaCancelClickListener, which read the package-private wheel, context and listener fields
 * directly.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixdera.common.CityData;
import com.ixdera.share.activity.R;
import com.ixdera.util.ScreenUtil;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AreaPickerDialog extends AlertDialog implements OnWheelScrollListener {
    WheelView provinceWheel;
    WheelView cityWheel;
    Context context;
    /**
     * Holds a province id, not a wheel position: after a province scroll it is replaced by
     * getProvinceIds()[currentItem].
     */
    private int provinceIndex;
    private int cityIndex;
    AreaPickerDialog.AreaSelectListener listener;

    public AreaPickerDialog(Context context, int provinceIndex, int cityIndex, AreaPickerDialog.AreaSelectListener listener) {
        super(context);
        this.context = context;
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.area_wheel_layout);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Dialog width is the screen width minus 40 pixels, so a 1080 pixel screen gives a 1040
        // pixel dialog.
        attributes.width = ScreenUtil.getScreenWidth(this.context) - 40;
        this.getWindow().setAttributes(attributes);
        this.provinceWheel = (WheelView)this.getWindow().findViewById(R.id.province_wheel);
        this.cityWheel = (WheelView)this.getWindow().findViewById(R.id.city_wheel);
        CityData cityData = CityData.getInstance(this.context);
        // selectProvince and selectCity turn the stored ids into wheel positions. getCityNames()
        // takes no province argument, so it is read only after selectCity has been called for this
        // province.
        int provinceItem = cityData.selectProvince(this.provinceIndex);
        int cityItem = cityData.selectCity(this.provinceIndex, this.cityIndex);
        this.provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, cityData.getProvinceNames()));
        this.cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, cityData.getCityNames()));
        // Only the province wheel gets this listener; scrolling the city wheel changes nothing
        // until submit reads its current item.
        this.provinceWheel.addScrollingListener(this);
        this.provinceWheel.setCurrentItem(provinceItem);
        this.cityWheel.setCurrentItem(cityItem);
        this.findViewById(R.id.sub_btn).setOnClickListener(new AreaSubmitClickListener(this));
        this.findViewById(R.id.cancel_btn).setOnClickListener(new AreaCancelClickListener(this));
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (wheel == this.provinceWheel) {
            CityData cityData = CityData.getInstance(this.context);
            int currentItem = wheel.getCurrentItem();
            // Maps the wheel position back to a province id and restarts at city 0 of that
            // province.
            this.provinceIndex = cityData.getProvinceIds()[currentItem];
            this.cityIndex = 0;
            int cityItem = cityData.selectCity(this.provinceIndex, this.cityIndex);
            // A new adapter replaces the old city list, so the wheel shows the newly chosen
            // province's cities.
            this.cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, cityData.getCityNames()));
            this.cityWheel.setCurrentItem(cityItem);
        }

    }

    /**
     * Receives the chosen province id and city id; the city id is 0 when the current city list is
     * empty.
     */
    public interface AreaSelectListener {
        void onAreaSelected(int provinceId, int cityId);
    }
}
