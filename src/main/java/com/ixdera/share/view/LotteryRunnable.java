/*
 * Sends one lottery request for the dialog's giftId. It builds a PumpingInfoCallback from the
 * dialog's context, the value 1 and the dialog itself, which is a ResponseListener. It then posts
 * "GiftLottery" with the gift id as the only parameter.
 */
package com.ixdera.share.view;

import com.ixdera.api.PumpingInfoCallback;

import java.util.HashMap;
import java.util.Map;

class LotteryRunnable implements Runnable {
    final GiftLotteryDialog dialog;

    LotteryRunnable(GiftLotteryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        PumpingInfoCallback request = new PumpingInfoCallback(this.dialog.context, 1, this.dialog);
        Map<String, Object> params = new HashMap<>();
        params.put("giftId", this.dialog.giftId);
        request.post("GiftLottery", 0, params);
    }
}
