/*
 * Runs the download the activity asks for. It first checks that external storage is available,
 * then builds the absolute target path under the account's repository folder and rejects a name
 * that resolves outside that folder. Only then does it hand the URL and path to
 * FileDownloadManager. The Boolean result or any error becomes onDownloadSuccess or
 * onDownloadFailed on the view, but only while a view is attached. The statistics call sends the
 * document uuid and leaves the response to MyObserver's default handling.
 */
package com.miveza.ccasst.module.knowledge.file_download;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.FileDownloadManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

class FileDownloadPresenter extends MvpBasePresenter<FileDownloadContract.View> implements FileDownloadContract.Presenter {

    @Override
    public void downloadFile(CompositeDisposable compositeDisposable, String downloadUrl, String fileStorageName) {
        // With no usable storage, the view gets the no-sdcard message and no request is made.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ifViewAttached(view -> view.onDownloadFailed(ResHelper.getString(R.string.no_sdcard_apk)));
            return;
        }

        // Same base folder as the activity's mFileStoragePath, so both sides name the same file.
        String baseDir = APPConstant.getDiskCacheDir() + APPConstant.APP_KNOWLEDGE_REPOSITORY_PATH + UserUtils.getInstance().getAccount();
        String fileStoragePath = baseDir + File.separator + fileStorageName;
        // A name such as "../x.pdf" would resolve outside baseDir and is rejected before any
        // network call.
        if (!isInsideDir(baseDir, fileStoragePath)) {
            ifViewAttached(view -> view.onDownloadFailed(ResHelper.getString(R.string.download_failed_hint)));
            return;
        }
        LogUtils.i("文件下载路径：" + fileStoragePath);
        FileDownloadManager.getInstance().downloadFile(downloadUrl, fileStoragePath, new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to the caller's container, so disposing that container cancels the
                // download.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                ifViewAttached(view -> {
                    // On success the view gets a File for the very path the manager wrote to.
                    if (isSuccess) {
                        view.onDownloadSuccess(FileUtils.getFileByPath(fileStoragePath));
                    } else {
                        view.onDownloadFailed(ResHelper.getString(R.string.download_failed_hint));
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError: ", e.toString());
                // Any error reaches the view as the same generic failure message; the detail only
                // goes to the log.
                ifViewAttached(view -> view.onDownloadFailed(ResHelper.getString(R.string.download_failed_hint)));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Applies the same canonical-path prefix check as the activity's isInRepository; an
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void downloadStatistics(CompositeDisposable compositeDisposable, String docUuid) {
        // A single docUuid entry forms the request parameters.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("docUuid", docUuid);
        ApiManager.getInstance().downloadStatistics(params, new MyObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                // Only delegates, so MyObserver's default error handling applies.
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }
        });
    }
}
