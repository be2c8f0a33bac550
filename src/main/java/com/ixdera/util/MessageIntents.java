/*
 * Turns a push message into an Intent whose action and Bundle extras choose the screen to open.
 * buildIntent always adds msgId and sendType. The message type then selects either the message
 * list or the target that setActionForType picks from the link type and link value.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixdera.api.model.PushMessage;
import com.ixdera.common.UserSession;

/**
 * 根据message构造Intent
 */
public class MessageIntents {

    public static Intent buildIntent(Context context, PushMessage message,
                                     String topTitle, int sendType) {
        Intent intent = null;
        // A null message yields a null Intent.
        if (message != null) {
            intent = new Intent();
            Bundle b = new Bundle();
            b.putInt("msgId", message.getMsgId());
            b.putInt("sendType", sendType);
            // Users who are not logged in also get redirectFlag 2.
            if (!UserSession.getInstance(context).isLoggedIn()) {
                b.putInt("redirectFlag", 2);
            }
            switch (message.getType()) {
                // Type 99 has no break, so it is handled exactly like type 1.
                case 99:
                    // 详细内容(跳转到特定的页面)
                case 1:
                    // 打开指定页面
                    setActionForType(message, intent, b, topTitle);
                    break;
                // Type 0 and any unlisted type open the message list.
                case 0:
                    // 默认打开消息列表页
                default:
                    intent.setAction("activity.lldbz.messagelistactivity");
                    b.putString("action", "activity.lldbz.messagelistactivity");
            }
            // Extras are attached last, after setActionForType has filled the same Bundle.
            intent.putExtras(b);
        }
        return intent;
    }

    /**
     * @desc 根据类型设置动作及参数
     */
    private static void setActionForType(PushMessage message, Intent intent,
                                         Bundle b, String topTitle) {
        // An unlisted link type, such as 4, leaves the Intent without an action, while the extras
        // are still attached.
        switch (message.getLinkType()) {
            case 1:
                // URL浏览
                intent.setAction(Intent.ACTION_VIEW);
                // The link value is parsed as a URI and opened by whatever handles viewing it.
                intent.setData(Uri.parse(message.getLinkValue()));
                break;
            case 2:
                // 商城单品页
                intent.setAction("activity.lldbz.buyviewactivity");
                b.putString("url", message.getLinkValue());
                b.putString("action", "activity.lldbz.buyviewactivity");
                // Only this link type passes the caller's topTitle along.
                b.putString("titleDes", topTitle);
                break;
            case 3:
                intent.setAction("activity.lldbz.notifidetailactivity");
                b.putString("action", "activity.lldbz.notifidetailactivity");
                b.putInt("clickIndex", -2);
                break;
            case 5:
                // 获奖记录
                intent.setAction("activity.lldbz.giftdrawactivity");
                // For link types 5 to 8 the link value must be a decimal integer; otherwise
                // parseInt throws NumberFormatException out of buildIntent.
                b.putInt("giftId", Integer.parseInt(message.getLinkValue()));
                b.putString("action", "activity.lldbz.giftdrawactivity");
                break;
            case 6:
                // 应用详情
                intent.setAction("activity.lldbz.appdetailactivity");
                b.putInt("appId", Integer.parseInt(message.getLinkValue()));
                b.putString("action", "activity.lldbz.appdetailactivity");
                break;
            case 7:
                // 订单状态流
                intent.setAction("activity.lldbz.orderflowactivity");
                b.putInt("id", Integer.parseInt(message.getLinkValue()));
                b.putString("action", "activity.lldbz.orderflowactivity");
                break;
            case 8:
                intent.setAction("activity.lldbz.flowexchangeactivity");
                b.putInt("id", Integer.parseInt(message.getLinkValue()));
                b.putString("action", "activity.lldbz.flowexchangeactivity");
                break;
            case 9:
                intent.setAction("activity.lldbz.myplaymoneyactivity");
                b.putString("action", "activity.lldbz.myplaymoneyactivity");
            // Case 9 has no break, but it only falls into an empty default.
            default:
                break;
        }
    }
}
