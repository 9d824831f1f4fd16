/*
 * Stand-in for the JPush Android SDK's TagAliasCallback: the answer to setAlias (0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
