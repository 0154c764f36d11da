/*
 * Shows an app-update prompt as a dialog and drives downloading and installing the new APK.
 * showDialog packs the title, description, version, URL and mandatory flag into arguments;
 * onCreateView copies them into fields, and onViewCreated derives the cache file path and switches
 * the button to install if that file already exists. The positive button either installs the
 * existing file or starts a DownloadManager download, after which a timer polls its progress and a
 * completion receiver catches failure. downloadID is the shared state: -1 means no download is in
 * flight, and the cancel, failure and 100% paths each reset it to -1.
 */
package com.miveza.ccasst.views;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.app.constants.Config;
import com.miveza.ccasst.helper.RxHelper;
import com.miveza.ccasst.helper.UpdateAppHelper;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.elvishew.xlog.XLog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Objects;

/**
 * 更新对话框类
 */
public class UpdateDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Argument keys that carry values from showDialog into the fragment Bundle; onCreateView reads
     * them back.
     */
    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_CONTENT = "CONTENT";
    private static final String ARG_VERSION = "VERSION";
    private static final String ARG_URL = "URL";
    private static final String ARG_MANDATORY_UPDATE = "MANDATORY_UPDATE";

    /**
     * Kept as a field because the click, progress and receiver paths change its text and enabled
     * state after the view is built.
     */
    private TextView btnPositive;
    /**
     * App版本号
     */
    private String version;
    /**
     * apk下载地址
     */
    private String url;
    /**
     * App名称
     */
    private String apkName;

    /**
     * Set in onViewCreated to the cache dir plus "ccagent" + version + ".apk"; the existence
     * checks and installApk all depend on it being set before any click.
     */
    private String newApkFilePath;

    /**
     * Only the exact value "1" counts as mandatory; any other value, including null, behaves as
     * optional.
     */
    private String mandatoryUpdate;

    /**
     * 下载管理器下载的id
     */
    private long downloadID = -1;

    /**
     * Returned by startDownloadProgress, which can return null. It is disposed on cancel, on
     * download failure, at 100% and in onDestroyView.
     */
    private Disposable downloadProgressDisposable; //下载进度计时器


    /**
     * 更新对话框
     *
     * @param context        上下文
     * @param version        版本
     * @param content        描述
     * @param url            下载路径
     * @param appSize        app大小
     * @param mandatoryUpdate 是否强制更新
     */
    public static void showDialog(Context context, String version, String content, String url, String appSize, String mandatoryUpdate) {
        // The cast requires the context to be a FragmentActivity; any other Context throws
        // ClassCastException.
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        // Looking up the tag keeps a second call from adding another dialog. A dialog that already
        // exists keeps its original arguments.
        UpdateDialog dialog = (UpdateDialog) manager.findFragmentByTag("update_dialog_tag");
        FragmentTransaction ft = manager.beginTransaction();
        if (dialog == null) {
            dialog = new UpdateDialog();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, context.getString(R.string.find_new_version, version));
            args.putString(ARG_CONTENT, context.getString(R.string.content_appsize, content, appSize));
            args.putString(ARG_VERSION, version);
            args.putString(ARG_URL, url);
            args.putString(ARG_MANDATORY_UPDATE, mandatoryUpdate);
            dialog.setArguments(args);
            ft.add(dialog, "update_dialog_tag");
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, but the add may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
        ft.show(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局文件
        View root = inflater.inflate(R.layout.dialog_update, container, false);
        TextView tvTitle = root.findViewById(R.id.tvTitle);
        TextView tvContent = root.findViewById(R.id.tvContent);
        TextView btnNegative = root.findViewById(R.id.btnNegative);
        btnPositive = root.findViewById(R.id.btnPositive);
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        //初始化相关参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            tvTitle.setText(bundle.getString(ARG_TITLE));
            tvContent.setText(bundle.getString(ARG_CONTENT));
            // version is read here because onViewCreated, which runs after this method, builds
            // apkName from it.
            version = bundle.getString(ARG_VERSION);
            url = bundle.getString(ARG_URL);
            mandatoryUpdate = bundle.getString(ARG_MANDATORY_UPDATE);
            // In a mandatory update the negative button is hidden, and onKey also blocks the back
            // key, so the only choice left is update or install.
            if ("1".equals(mandatoryUpdate)) btnNegative.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //让Dialog失去标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //不允许点击空白区域关闭Dialog
        getDialog().setCancelable(false);
        // Together with the key listener below, these settings leave the buttons as the user's
        // only way to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        Window window = getDialog().getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //判断文件是否存在，存在改变按钮的文字
        apkName = "ccagent" + version;
        // Example: version "2.1" gives ccagent2.1.apk inside the disk cache dir.
        newApkFilePath = APPConstant.getDiskCacheDir() + File.separator + apkName + ".apk";
        File file = new File(newApkFilePath);
        // If the file exists, the label switches to install and a positive click installs it
        // directly instead of downloading.
        if (file.exists()) {
            btnPositive.setText(R.string.install);
        }
        // The same path is also saved to SharedPreferences under "apk_path".
        SPUtils.getInstance().put("apk_path", newApkFilePath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the polling timer so that it no longer updates btnPositive after the view is gone.
        if (downloadProgressDisposable != null && !downloadProgressDisposable.isDisposed()) {
            downloadProgressDisposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button has two roles. While a download is in flight it cancels the download and
            // restores the update button without closing the dialog; otherwise it closes the
            // dialog.
            case R.id.btnNegative:
                if (downloadID != -1) {
                    if (downloadProgressDisposable != null && !downloadProgressDisposable.isDisposed()) {
                        downloadProgressDisposable.dispose();
                    }
                    DownloadManager downloadManager = (DownloadManager) MyApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
                    // DownloadManager.remove cancels the download and deletes any partial file.
                    Objects.requireNonNull(downloadManager).remove(downloadID);
                    // Resetting to -1 makes the positive button react again, since it ignores
                    // clicks while a download ID is held.
                    downloadID = -1;
                    btnPositive.setEnabled(true);
                    btnPositive.setText(R.string.update);
                    break;
                }
                dismiss();
                // Declining a mandatory update stops CallService, records the reason in
                // Config.callStopFrom and closes every activity.
                if("1".equals(mandatoryUpdate)){
                    CallService.stopService(MyApplication.getInstance()); // 停止服务进程
                    Config.callStopFrom = "UpdateDialog 强制更新 stop service";
                    ActivityUtils.finishAllActivities();
                }
                break;
            case R.id.btnPositive://开始下载文件
                // Ignores repeated taps while a download is running.
                if (downloadID != -1) return;
                // Requires both a connection and a non-empty IPv4 address before downloading.
                if (!NetworkUtils.isConnected() || TextUtils.isEmpty(NetworkUtils.getIPAddress(true))) {
                    ToastUtils.showToast(getContext(), getString(R.string.no_connected));
                    break;
                }
                File file = new File(newApkFilePath); //若文件存在，直接安装
                if (file.exists()) installApk(getContext());
                else {
                    // downloadID must be assigned before startDownloadProgress runs, because that
                    // method returns null while the ID is -1.
                    downloadID = UpdateAppHelper.downloadApk(url, getString(R.string.version_update), apkName, apkName + ".apk");
                    downloadProgressDisposable = startDownloadProgress();
                    btnPositive.setEnabled(false);
                }
                break;
        }
    }

    /**
     * 下载进度计时器
     */
    private Disposable startDownloadProgress() {
        // A null return means callers must null-check the disposable before disposing it.
        if (downloadID == -1) return null;
        DownloadManager downloadManager = (DownloadManager) MyApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) return null;
        btnPositive.setEnabled(false);
        btnPositive.setText("正在连接资源...");
        // Listens for any download-complete broadcast on the application context. The receiver
        // unregisters itself on the first one, so each new download registers it again here.
        MyApplication.getInstance().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // On each timer tick, the download row is queried by downloadID and turned into a
        // percentage on the button.
        return RxHelper.timer(num -> {
            //通过query查询下载状态，包括已下载数据大小，总大小，下载状态
            Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadID));
            // A null cursor only shows a toast, and polling carries on.
            if (c == null)
                ToastUtils.showToast(R.string.download_failed_hint);
            else if (!c.moveToFirst()) {
                ToastUtils.showToast(R.string.download_failed_hint);
                if (!c.isClosed()) {
                    c.close();
                }
                return;
            } else {
                int progress = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)); //这里注意单位是byte
                // total stays 0 or negative until the size is known, so no progress is shown until
                // then. Example: 5,242,880 of 10,485,760 bytes gives 50. The 100L keeps
                // progress*100 from overflowing an int for files over about 21 MB.
                if (total > 0) showDownloadProgress((int) (progress * 100L / total));
                if (!c.isClosed()) {
                    c.close();
                }
            }
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so one registration handles exactly one completion broadcast,
            // whichever download it came from.
            Utils.getApp().unregisterReceiver(this);
            DownloadManager downloadManager = (DownloadManager) MyApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) return;
            DownloadManager.Query query = new DownloadManager.Query();//通过query查询下载状态，包括已下载数据大小，总大小，下载状态
            // Filters by the current downloadID field, not by the ID carried in the intent.
            query.setFilterById(downloadID);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // Success is only logged here; installation is started by the polling timer
                    // when it reaches 100%.
                    case DownloadManager.STATUS_SUCCESSFUL:
                        LogUtils.i("DownloadManager.STATUS_SUCCESSFUL");
                        break;
                    case DownloadManager.STATUS_FAILED: //下载失败要去掉所有的回调任务
                        if (downloadProgressDisposable != null && !downloadProgressDisposable.isDisposed()) {
                            downloadProgressDisposable.dispose();
                        }
                        // Clearing the ID lets the positive button start a fresh download.
                        downloadID = -1;
                        btnPositive.setEnabled(true);
                        btnPositive.setText("重新下载");
                        ToastUtils.showToast("下载失败，请重新下载");
                        LogUtils.i("DownloadManager.STATUS_FAILED");
                        break;
                    default:
                        LogUtils.i("status = " + status);
                        break;
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    };

    /**
     * 显示下载进度
     *
     * @param progress 百分比
     */
    private void showDownloadProgress(int progress) {
        // Integer division rounds down, so 100 appears only when every byte has arrived; for
        // example, 99.9% shows as 99.
        if (progress == 100) {
            if (downloadProgressDisposable != null && !downloadProgressDisposable.isDisposed()) {
                downloadProgressDisposable.dispose();
            }
            downloadID = -1;
            btnPositive.setEnabled(true);
            btnPositive.setText(R.string.install);
            // Installs as soon as the download finishes, without waiting for another tap.
            installApk(getContext());
        } else btnPositive.setText(getString(R.string.downloading_progress, progress));
    }

    /***
     * 安装apk
     * @param context 上下文
     */
    private void installApk(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name + ".fileprovider", and it must match a
                // provider declared for this app.
                Uri contentUri = getUriForFile(context, new File(newApkFilePath));
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(newApkFilePath)), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            XLog.e(e.getLocalizedMessage());
            e.printStackTrace();
        }
        // The installer intent has already been sent. On Android 8.0+ without permission to
        // install unknown apps, this shows a hint and returns before CallService is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                ToastUtils.showToast(context, R.string.unknown_source_permission);
                return;
            }
        }
        // Otherwise it records why the service stopped and stops CallService while the installer
        // takes over.
        Config.callStopFrom = "UpdateDialog stop service";
        CallService.stopService(context); // 停止服务进程
    }

    /**
     * 将文件转成content://Uri
     */
    private Uri getUriForFile(Context context, File file) {
        // On Android 7.0+ it uses the FileProvider URI; below that it uses a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return getUriForFile24(context, file);
        else
            return Uri.fromFile(file);
    }

    /**
     * 适配Android 7.0
     */
    private static Uri getUriForFile24(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Consumes the back key so that it can never close the update dialog.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
