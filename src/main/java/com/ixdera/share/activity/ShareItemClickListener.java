/*
 * Handles a tap on one share channel in the share dialog. It takes the tapped ShareType from the
 * dialog's shareWays list and hands the object id, name, source code and share config id to the
 * ShareManager singleton. It then fills any empty title, content, url or image path on the dialog
 * from the channel's defaults and expands template variables in the content. Finally it dispatches
 * on the channel type to the matching ShareManager method, and unknown types only show a toast.
 */
package com.ixdera.share.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.ShareType;
import com.ixdera.share.sharesdk.ShareManager;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.NoopLog;
import com.ixdera.util.ToastUtils2;

/**
 * 选择打开方式的分享点击事件
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ShareDialogActivity activity;

    ShareItemClickListener(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes shareWays directly, so the adapter must list channels in the same order
        // as that list.
        ShareType item = activity.shareWays.get(position);
        ShareManager mgr = ShareManager.getInstance(activity.context, activity);

        mgr.setObjId(activity.objId);
        mgr.setObjName(activity.objName);
        mgr.setSourceCode(activity.sourceCode);
        mgr.setShareConfigId(item.getConfigId());// 将分享配置id交予ShareManager;

        // 先将参数更新为默认值，之后再进行一些判断
        if (TextUtils.isEmpty(activity.content)) {
            // Defaults are written back into the dialog's own fields, so once a tap fills a field,
            // later taps on other channels keep that value instead of taking their own defaults.
            activity.content = item.getContent();
        }
        if (TextUtils.isEmpty(activity.title)) {
            activity.title = item.getTitle();
        }
        if (TextUtils.isEmpty(activity.url)) {
            activity.url = item.getUrl();
        }

        if (TextUtils.isEmpty(activity.imgPath)) {
            activity.imgPath = item.getImgPath();
        }

        // redirectFlag is the channel type itself, so each share call below receives the type
        // twice.
        int redirectFlag = item.getType();
        NoopLog.debug("log", "title:" + activity.title);
        NoopLog.debug("log", "content:" + activity.content);
        NoopLog.debug("log", "url:" + activity.url);
        NoopLog.debug("log", "imgPath:" + activity.imgPath);
        // The expanded text replaces activity.content, so a second tap runs the replacement again
        // on already expanded text.
        activity.content = MiscUtils.replaceTemplateVariables(activity.content, activity.url, activity.objName, activity.context);
        switch (item.getType()) {
            case 9:
                // QQ (types 9 and 10) and Renren take title, url, content, image in that order,
                // while WeChat and Yixin take title, content, image, url; keep each order when
                // editing these calls.
                mgr.shareToQq(item.getType(), activity.title,
                        activity.url, activity.content, activity.imgPath, redirectFlag);
                break;
            case 10:
                mgr.shareToQq(item.getType(), activity.title, activity.url,
                        activity.content, activity.imgPath, redirectFlag);
                break;
            case 6:
                mgr.shareToRenren(item.getType(), activity.title, activity.url,
                        activity.content, activity.imgPath, redirectFlag);
                break;
            case 1:
                //分享到微博
                mgr.shareToWeibo(item.getType(), activity.content, activity.imgPath,
                        redirectFlag);
                break;
            case 3:
                //分享到短信
                mgr.shareToSms(item.getType(), activity.content, redirectFlag);
                break;
            case 4:
                //分享到微信
                mgr.shareToWechat(item.getType(), activity.title, activity.content,
                        activity.imgPath, activity.url, redirectFlag);
                break;
            case 5:
                //分享到微信
                mgr.shareToWechat(item.getType(), activity.title, activity.content,
                        activity.imgPath, activity.url, redirectFlag);

                break;

            case 11:
                //分享到易信
                mgr.shareToYixin(item.getType(), activity.title, activity.content,
                        activity.imgPath, activity.url, redirectFlag);
                break;
            case 12:
                //分享到易信
                mgr.shareToYixin(item.getType(), activity.title, activity.content,
                        activity.imgPath, activity.url, redirectFlag);
                break;
            default:
                // Any type without a case, such as 2, 7 or 8, ends here with a toast and no share.
                ToastUtils2.showShort(activity.context, "抱歉，请换个方式分享吧");
                break;
        }
    }
}
