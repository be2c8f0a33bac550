/*
 * Handles the two buttons of a dialog that offers to take a photo. The positive button launches
 * the system camera with its output aimed at the activity's temp file, and shows a toast when
 * storage is not mounted or no camera app exists. Both buttons close the dialog.
 */
package com.ixdera.share.activity.left;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixdera.util.DialogUtil;
import com.ixdera.util.StorageUtils2;
import com.ixdera.util.ToastUtils2;

class CameraCaptureListener implements DialogUtil.DialogListener {
    final BasePicChooseActivity activity;

    CameraCaptureListener(BasePicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogInterface dialog) {
        if (StorageUtils2.isExternalStorageMounted()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the captured image to tempFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
            try {
                // Request code 7 identifies this capture when the result comes back to the
                // activity's onActivityResult.
                activity.startActivityForResult(intent, 7);
            } catch (ActivityNotFoundException e) {
                ToastUtils2.showShort(activity, "抱歉~找不到系统拍照应用");
            }
        } else {
            ToastUtils2.showShort(activity, "抱歉~未插入SD卡");
        }
        dialog.dismiss();
    }

    @Override
    public void onNegative(DialogInterface dialog) {
        dialog.dismiss();
    }
}
