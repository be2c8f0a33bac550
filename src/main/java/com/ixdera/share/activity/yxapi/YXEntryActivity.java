/*
 * Entry activity for Yixin share callbacks through the ShareSDK handler base class; any message
 * received from Yixin is ignored.
 */
package com.ixdera.share.activity.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity
{

    @Override
    public void onReceiveMessageFromYX(YXMessage message)
    {
    }

}
