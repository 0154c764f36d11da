/*
 * Reacts to package broadcasts about this app only. On install or replace, it deletes the file
 * whose path is stored under "apk_path" in SPUtils. Broadcasts for other packages or with an empty
 * action are ignored, and removal does nothing.
 */
package com.miveza.ccasst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        String packageName = context.getPackageName();
        // 包相关广播的数据形如 "package:<包名>"
        if (!("package:" + packageName).equals(dataString)) {
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())) return;
        switch (intent.getAction()) {
            // ADDED falls through to REPLACED, so both run the same cleanup.
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                //安装完成后删除安装包
                String path = SPUtils.getInstance().getString("apk_path");
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                LogUtils.i("Action = " + intent.getAction());
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                break;
        }
    }

}
