/*
 * Defines how the personal-information screen and its presenter talk to each other: the presenter
 * uploads one image, and the view gets loading signals and then a result or an ApiException.
 */
package com.miveza.ccasst.module.mine.personal;

import com.miveza.ccasst.data.entity.UploadImageBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public interface MineInformationContract {

  interface View extends MvpView {

    void showLoading();

    void stopLoading();

    void onUploadSuccess(UploadImageBean data);

    void onUploadFailed(ApiException e);
  }

  interface Presenter extends MvpPresenter<View>{
    /**
     * The presenter adds the request's subscription to the given composite, so disposing the
     * composite cancels the upload.
     */
    void uploadAppImage(CompositeDisposable compositeDisposable, File file);
  }

}
