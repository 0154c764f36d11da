/*
 * Downloads an APK from the URL given in the start intent into the disk cache directory, and
 * reports progress through a single notification id. onStartCommand builds the target path and
 * checks that it stays inside the cache directory. It then builds the notification, the handler
 * and the worker thread in that order, because each later step uses fields the earlier one set.
 * The worker streams the file and redraws the notification's custom progress view as bytes arrive.
 * It then posts a success or failure message, which the handler turns into a final notification;
 * on success the worker also opens the package installer itself.
 */
package com.miveza.ccasst.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.data.model.AboutMine;
import com.miveza.ccasst.utils.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    /**
     * Message codes the worker thread posts to the handler.
     */
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    /**
     * Used as both the connect and the read timeout of the download, in milliseconds.
     */
    private static final int TIMEOUT = 10 * 1000;// 超时
    /*下载地址*/
    private String down_url;
    private String app_name;
    private String app_version;
    /*通知栏*/
    private Notification.Builder builder;
    private Notification notification;
    /**
     * Shared by the progress, success and failure notifications, so each one replaces the one
     * shown before.
     */
    private int notification_id = 12;
    private NotificationManager notificationManager;
    /*自定义notification布局*/
    RemoteViews contentView;
    /**
     * Full path of the cache file the download is written to; set in onStartCommand and read by
     * the worker and the handler.
     */
    private String apkFileName;
    private Handler handler;
    /**
     * Points at AboutMine and is built in createNotification; the handler passes it to
     * stopService.
     */
    private Intent updateIntent;
    /**
     * Starts as the tap action that opens AboutMine; the success branch replaces it with the
     * installer intent.
     */
    private PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Name and version are joined to form the file name, e.g. name "app" and version "1.2"
        // give app1.2.apk.
        down_url = intent.getStringExtra("url");
        app_name = intent.getStringExtra("app_name");
        app_version = intent.getStringExtra("version");
        // Without usable external storage the service shows a toast and does nothing else.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            String cacheDir = String.valueOf(APPConstant.getDiskCacheDir());
            apkFileName = cacheDir + File.separator + app_name
                    + app_version + ".apk";
            // Rejects a path whose name or version resolves outside the cache directory, e.g. a
            // name containing "../".
            if (!isInsideDir(cacheDir, apkFileName)) {
                return super.onStartCommand(intent, flags, startId);
            }
        } else {
            ToastUtils.showToast(this, R.string.no_sdcard_apk);
            return super.onStartCommand(intent, flags, startId);
        }
        // The download starts only if the file could be created or already exists.
        if (FileUtils.createOrExistsFile(apkFileName)) {
            createNotification();
            createHandle();
            createThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Compares canonical paths so that ".." segments and links are resolved before the prefix
     * test. A separator is appended to the base so that /cache does not accept /cache2/x.apk. Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 接收消息
     */
    private void createHandle() {
        // Created on the thread running onStartCommand, so the final notification is posted from
        // there. Returning false lets the Handler's own handleMessage also see the message.
        handler = new Handler(msg -> {
            switch (msg.what) {
                // On failure the tap action is still the AboutMine intent from createNotification.
                case DOWN_ERROR:
                    builder = new Notification.Builder(this);
                    builder.setSmallIcon(R.drawable.ic_logo);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
                    builder.setContentTitle(app_name);
                    builder.setContentText("下载失败");
                    notification = builder.build();
                    notificationManager.notify(notification_id, notification);
                    break;
                case DOWN_OK:
                    File apkFile = FileUtils.getFileByPath(apkFileName);
                    Uri marketUri = Uri.fromFile(apkFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        marketUri = FileProvider.getUriForFile(
                                this,
                                "com.bjxt.italk.fileprovider",
                                apkFile
                        );
                        installIntent.setDataAndType(marketUri, "application/vnd.android.package-archive");
                    } else {
                        installIntent.setDataAndType(marketUri, "application/vnd.android.package-archive");
                    }
                    // Replaces the tap action so that tapping the success notification opens the
                    // installer.
                    pendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
                    builder = new Notification.Builder(this);
                    builder.setSmallIcon(R.drawable.ic_logo);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
                    builder.setContentTitle(app_name + app_version + ".apk");
                    builder.setContentText("下载成功，点击安装");
                    notification = builder.build();
                    notificationManager.notify(notification_id, notification);
                    stopService(updateIntent);
                    break;
                default:
                    stopService(updateIntent);
            }
            return false;
        });
    }

    /**
     * 启动线程下载
     */
    public void createThread() {
        new Thread(() -> {
            Message message = new Message();
            // Any exception, including the 404 failure from downloadUpdateFile, becomes a
            // DOWN_ERROR message.
            try {
                long downloadSize = downloadUpdateFile(down_url, apkFileName);
                // A download that ends with zero bytes sends no message, leaving the progress
                // notification as it was.
                if (downloadSize > 0) {
                    LogUtils.i("====downloadSize=" + downloadSize);
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                    //下载完成后自动安装Apk
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri marketUri = FileProvider.getUriForFile(
                                this,
                                "com.bjxt.italk.fileprovider",
                                FileUtils.getFileByPath(apkFileName)
                        );
                        intent.setDataAndType(marketUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(apkFileName)),
                                "application/vnd.android.package-archive");
                    }
                    // NEW_TASK is needed because the activity is started from a Service context,
                    // not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 创建notification
     */
    public void createNotification() {
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // This builder sets only the icon, title and time; the visible body comes from the custom
        // RemoteViews set below.
        builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.ic_logo);
        builder.setAutoCancel(true);
        builder.setContentTitle("下载更新");
        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();
        /*自定义notification的显示*/
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // Assigning the RemoteViews to the built notification lets downloadUpdateFile change its
        // text and bar and re-post the same object.
        notification.contentView = contentView;
        /*设置下载过程中，点击通知栏，回到主界面*/
        updateIntent = new Intent(this, AboutMine.class);
        // SINGLE_TOP reuses an AboutMine already at the top instead of stacking another.
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        notification.contentIntent = pendingIntent;
        /*notificationId用于更改相同的类型notification*/
        notificationManager.notify(notification_id, notification);
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param fileName 保存的文件路径
     * @return 已下载的字节数
     * @throws Exception 下载失败
     */
    public long downloadUpdateFile(String url, String fileName) throws Exception {
        // count is the number of bytes written so far; progress is the percent last shown, raised
        // by at most one per read.
        int count = 0;
        int progress = 0;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        URL urlUrl = new URL(url);
        conn = (HttpURLConnection) urlUrl.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Content length is -1 when the server does not send it.
        int length = conn.getContentLength();
        int a = conn.getResponseCode();
        // Only a 404 is handled here; for other error codes getInputStream throws, and the caller
        // also reports that as failure.
        if (a == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        } else {
            inputStream = conn.getInputStream();
            // Append is false, so any earlier file at this path is truncated.
            outputStream = new FileOutputStream(fileName, false);
            byte buf[] = new byte[1024];
            do {
                int numRead = inputStream.read(buf);
                if (numRead == -1) {
                    break;
                }
                outputStream.write(buf, 0, numRead);
                count += numRead;
                // The first read always shows 1%. After that, progress rises by one whenever the
                // completed percent minus one reaches it. E.g. with length 10240 and 1024-byte
                // reads, count 2048 gives 2048*100/10240-1 = 19 >= 1, so 2% is shown and the
                // display lags the real percent. With length -1 the expression is negative, so the
                // display stays at 1%.
                if (progress == 0 || (count * 100L / length - 1) >= progress) {
                    progress++;
                    contentView.setTextViewText(R.id.notificationPercent, progress + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    // Re-posting with the same id redraws the shared notification whose
                    // contentView was just changed.
                    notificationManager.notify(notification_id, notification);
                }
            } while (true);
            conn.disconnect();
            inputStream.close();
            outputStream.close();
        }
        return count;
    }
}
