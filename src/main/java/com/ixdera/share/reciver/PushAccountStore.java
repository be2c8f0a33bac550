/*
 * Keeps the last push channel id and machine id in LocalPreference and tells the caller whether a
 * new binding differs from them.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.preference.LocalPreference;

public class PushAccountStore
{
    public static String defaultValue = "";

    /**
     * 保存绑定信息，有变化时返回true
     */
    public static boolean saveAccountIfChanged(Context context, String channelId, String userId)
    {

        LocalPreference preference = new LocalPreference(context);
        String cId = preference.getString(LocalPreference.LocalKey.CHANNEL_ID.name());
        String uId = preference.getString(LocalPreference.LocalKey.MACHINE_ID.name());

        // The ids count as equal only when both stored ids are non-empty and match the new ones.
        // For example, stored c1/u1 with new c1/u1 returns false, while an empty store or a new c2
        // saves and returns true.
        boolean isEqual = !(TextUtils.isEmpty(cId) || TextUtils.isEmpty(uId)|| !cId.equals(channelId) || !uId.equals(userId));
        if (isEqual){
            return false;
        }
        preference.putString(LocalPreference.LocalKey.CHANNEL_ID.name(), channelId);
        preference.putString(LocalPreference.LocalKey.MACHINE_ID.name(), userId);
        return true;
    }
}
