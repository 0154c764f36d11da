/*
 * Links the download screen and its presenter: the view receives the downloaded file or an error
 * message, while the presenter starts a download or reports a download statistic, placing its
 * subscriptions into the caller's CompositeDisposable.
 */
package com.miveza.ccasst.module.knowledge.file_download;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public interface FileDownloadContract {

    interface View extends MvpView {
        void onDownloadSuccess(File file);

        void onDownloadFailed(String error);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * The activity passes a name relative to the account's repository directory.
         */
        void downloadFile(CompositeDisposable compositeDisposable, String url, String fileStorageName);

        void downloadStatistics(CompositeDisposable compositeDisposable, String docUuid);
    }
}
