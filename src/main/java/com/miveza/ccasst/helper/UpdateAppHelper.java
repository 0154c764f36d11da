/*
 * Queues an APK download with the system DownloadManager, saving it in the app's disk cache
 * directory under the given file name. A notification is shown while downloading and stays after
 * completion. The method returns the DownloadManager id, or -1 when the URL is empty, cannot be
 * turned into a request, or the service is unavailable.
 */
package com.miveza.ccasst.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.utils.ToastUtils;

import java.io.File;

public class UpdateAppHelper {


    public static long downloadApk(String downloadUrl, String desc, String title, String shortName) {
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showToast(MyApplication.getInstance(), "下载地址不存在");
            return -1;
        }
        DownloadManager.Request request;
        try {
            // The Request constructor throws for URIs whose scheme is not http or https; that case
            // is caught here and reported as -1.
            request = new DownloadManager.Request(Uri.parse(downloadUrl.trim()));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        //在通知栏中显示，默认就是显示的
        request.setTitle(title);
        request.setDescription(desc);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File file = new File(APPConstant.getDiskCacheDir()
                + File.separator + shortName);
        request.setDestinationUri(Uri.fromFile(file));

        DownloadManager downloadManager = (DownloadManager) MyApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        if (null != downloadManager) {
            // The returned id identifies this download for later status queries or completion
            // broadcasts.
            return downloadManager.enqueue(request);
        }
        return -1;
    }
}
