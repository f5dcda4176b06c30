/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush push-service SDK, not served
 * here). It offers only the two calls the app makes. There is no push service behind it: the tags
 * and alias are kept in memory and the callback is answered at once with 0 (success), as the SDK
 * answers a call it accepted.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static Set<String> tags = Collections.emptySet();
    private static String alias = "";

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = new LinkedHashSet<>(tags);
        if (callback != null) {
            callback.gotResult(0, alias, JPushInterface.tags);
        }
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
