// Stands in for the Tencent push SDK's XGPushManager. A plain stand-in that keeps the account and
// the tags bound to this phone in SharedPreferences "xg_push" (keys "account", "tags"). Account "*"
// unbinds the account; unregisterPush forgets account and tags.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class XGPushManager {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String account) {
        if ("*".equals(account)) {
            prefs(context).edit().remove("account").apply();
        } else {
            prefs(context).edit().putString("account", account).apply();
        }
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void setTag(Context context, String tag) {
        Set<String> tags = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.add(tag);
        prefs(context).edit().putStringSet("tags", tags).apply();
    }
}
