/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the JPush push-service SDK, not
 * served here): the answer to setTags/setAlias, a result code (0 = success), the alias and the tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
