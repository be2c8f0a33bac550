/*
 * Builds and shows an AlertDialog with title, message and up to two buttons. Each button forwards
 * the clicked dialog to the matching DialogListener method.
 */
package com.ixdera.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示对话框
 */
public class DialogUtil {

	/**
	 * 按钮文字为空时不显示该按钮;对话框由监听器关闭
	 */
	public static void showConfirmDialog(Context context, String title, String message,
			String positiveText, String negativeText, final DialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Empty or null text leaves the button out; with both empty the dialog has no buttons.
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The listener is only called from button clicks, so it may be null when no
					// button text is given.
					listener.onPositive(dialog);
				}
			});
		}
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onNegative(dialog);
				}
			});
		}
		builder.show();
	}

	public interface DialogListener {
		void onPositive(DialogInterface dialog);

		void onNegative(DialogInterface dialog);
	}

}
