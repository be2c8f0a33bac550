/*
 * Runs when the lottery dialog is cancelled, for example with the back key. It logs the event and
 * cancels the shared HTTP client's requests for the given context. A plain dismiss() call does not
 * trigger it.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ixdera.api.core.BaseRequest;

class GiftDialogCancelListener implements DialogInterface.OnCancelListener {
    final GiftLotteryDialog dialog;
    private final Context context;

    GiftDialogCancelListener(GiftLotteryDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.e("log", "关闭抽奖");
        // Cancels by context, so it reaches the client's requests tied to this context, not only
        // the lottery request.
        BaseRequest.httpClient.cancelRequests(this.context, true);
    }
}
