/*
 * Uploads a single image through ApiManager and reports each stage of the request to the attached
 * view. The file is wrapped in a one-element list for the list-based upload call.
 */
package com.miveza.ccasst.module.mine.personal;

import com.miveza.ccasst.data.entity.UploadImageBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MineInformationPresenter extends MvpBasePresenter<MineInformationContract.View>
    implements MineInformationContract.Presenter {

  @Override
  public void uploadAppImage(CompositeDisposable composite, File file) {
    List<File> files = new ArrayList<>();
    files.add(file);
    ApiManager.getInstance().uploadAppImage(files, new MyObserver<UploadImageBean>() {
      @Override
      public void onSubscribe(Disposable d) {
        // Registering the subscription with the caller's composite lets the caller dispose it and
        // stop the upload.
        composite.add(d);
        // ifViewAttached skips the callback when no view is attached, so a detached screen
        // receives no updates.
        ifViewAttached(MineInformationContract.View::showLoading);
      }

      @Override
      public void onNext(UploadImageBean image) {
        // Loading is not stopped here; on success it stops in onComplete, which follows onNext.
        ifViewAttached(view -> view.onUploadSuccess(image));
      }

      @Override
      protected void onError(ApiException error) {
        ifViewAttached(view -> {
          // An error ends the stream without onComplete, so loading has to be stopped here before
          // the failure is reported.
          view.stopLoading();
          view.onUploadFailed(error);
        });
      }

      @Override
      public void onComplete() {
        ifViewAttached(MineInformationContract.View::stopLoading);
      }
    });
  }
}
