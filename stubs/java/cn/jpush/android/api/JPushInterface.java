package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush Android SDK (not served): there is no push service here, so setAlias
 * binds nothing and answers success (code 0) on the main thread.
 */
public class JPushInterface {

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
    }
}
