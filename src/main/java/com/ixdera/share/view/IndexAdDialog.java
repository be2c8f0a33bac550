/*
 * Pop-up ad that shows itself once its image has loaded, but only when the image URL differs from
 * the last one stored in preferences. setAdItem starts the image load. onLoadingComplete records
 * the URL, shows the dialog and fits the bitmap to the screen. Tapping the image starts a screen
 * chosen by the ad's type and action code, and the close icon dismisses. The context must be an
 * Activity, because it is cast to one when loading completes.
 */
package com.ixdera.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixdera.api.model.AdItem;
import com.ixdera.preference.InfoPreference;
import com.ixdera.preference.InfoPreference.InfoKey;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageScaler;
import com.ixdera.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class IndexAdDialog extends Dialog implements View.OnClickListener, ImageLoadingListener {
    private Context context;
    private AdItem adItem;
    private ImageView closeButton;
    private ImageView backgroundView;
    private String imageUrl;

    /**
     * Callers need not call show; the dialog shows itself from onLoadingComplete.
     */
    public IndexAdDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_index_ad_layout);
        this.initView();
    }

    private void initView() {
        this.setCanceledOnTouchOutside(false);
        this.closeButton = (ImageView)this.findViewById(R.id.index_ad_close);
        this.backgroundView = (ImageView)this.findViewById(R.id.index_ad_bg);
        this.backgroundView.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * backgroundView is assigned in onCreate, which the first show triggers, so this must run
     * after show; a null bitmap leaves the view empty.
     */
    public void showImage(Bitmap bitmap) {
        if (bitmap != null) {
            this.setScaledImage(bitmap, this.backgroundView);
        }
    }

    protected void setScaledImage(Bitmap bitmap, ImageView view) {
        try {
            // Fits the bitmap inside the screen width minus the margin and the screen height minus
            // the status bar and margin. A 1080 by 1920 screen with a 72 status bar and a 60
            // margin gives 1020 by 1788. Any scaling error is only printed, and no image is set.
            view.setImageBitmap(ImageScaler.scaleBitmap(bitmap, (int)(ScreenUtil.getScreenWidth(this.context) - this.context.getResources().getDimension(R.dimen.index_ad_margin)), (int)(ScreenUtil.getScreenHeight(this.context) - ScreenUtil.getStatusBarHeight(this.context) - this.context.getResources().getDimension(R.dimen.index_ad_margin)), ImageScaler.ScaleType.FIT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.index_ad_bg:
                this.openAdTarget();
                break;
            case R.id.index_ad_close:
                this.dismiss();
        }

    }

    /**
     * adItem must be non-null. A null or empty image URL starts no load, so the dialog never
     * appears by this path.
     */
    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
        this.imageUrl = adItem.getImageUrl();
        if (!TextUtils.isEmpty(this.imageUrl)) {
            ImageLoader.getInstance().loadImage(this.adItem.getImageUrl(), this);
        }

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * A failed or cancelled load does nothing, so no dialog is shown.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    // Shows the dialog only once per ad image
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // No dialog is shown for a finishing Activity.
        if (!((Activity)this.context).isFinishing()) {
            InfoPreference preference = new InfoPreference(this.context);
            String savedUrl = preference.getInfo(InfoKey.HOME_AD_IMG_PATH.name());
            // savedUrl is null on the first run. The URL is stored before showing, so a later load
            // of the same URL shows nothing.
            if (savedUrl == null || !savedUrl.equals(this.imageUrl)) {
                preference.setInfo(InfoKey.HOME_AD_IMG_PATH.name(), this.imageUrl);
                this.show();
                // show runs first because it creates the views that showImage fills.
                this.showImage(loadedImage);
            }
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    private void openAdTarget() {
        Intent intent = new Intent();
        // Type 1 opens an in-app screen chosen by the action code. Type 2 opens the buy view with
        // the ad's URL, image and title. Type 3 opens the URL with ACTION_VIEW.
        switch(this.adItem.getType()) {
            case 1:
                int actionCode = this.adItem.getActionCode();
                int targetId = this.adItem.getTargetId();
                // The target id goes under a different extra key per screen (appId, giftId or id);
                // codes 2000 and 2100 add no extra, and any other code leaves the action unset.
                switch(actionCode) {
                    case 202:
                        intent.setAction("activity.lldbz.appdetailactivity");
                        intent.putExtra("appId", targetId);
                        break;
                    case 204:
                        intent.setAction("activity.lldbz.giftdrawactivity");
                        intent.putExtra("giftId", targetId);
                        break;
                    case 205:
                        intent.setAction("activity.lldbz.orderflowactivity");
                        intent.putExtra("id", targetId);
                        break;
                    case 206:
                        intent.setAction("activity.lldbz.flowexchangeactivity");
                        intent.putExtra("id", targetId);
                        break;
                    case 2000:
                        intent.setAction("activity.lldbz.inputmobiledialog");
                        break;
                    case 2100:
                        intent.setAction("activity.lldbz.havetryactivity");
                }
                break;
            case 2:
                intent.setAction("activity.lldbz.buyviewactivity");
                intent.putExtra("url", this.adItem.getUrl());
                intent.putExtra("imgPath", this.adItem.getImageUrl());
                intent.putExtra("titleDes", this.adItem.getTitle());
                break;
            case 3:
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.adItem.getUrl()));
        }

        // An unknown type or action code leaves the action null, so nothing is started; the dialog
        // stays open either way.
        if (intent.getAction() != null) {
            this.context.startActivity(intent);
        }

    }
}
