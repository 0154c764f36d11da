package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush Android SDK's alias callback (the SDK is not served): code 0 means the
 * alias was set.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
