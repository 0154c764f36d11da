/*
 * Requests the latest app info through ApiManager and relays each stage of the stream to the view.
 * Every callback goes through ifViewAttached, so results that arrive after the view detaches are
 * dropped. The subscription joins the caller's CompositeDisposable, so the caller can cancel the
 * request by disposing that container.
 */
package com.miveza.ccasst.module.mine.about;

import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class MineAboutPresenter extends MvpBasePresenter<MineAboutContract.View> implements MineAboutContract.Presenter {

    @Override
    public void about(CompositeDisposable compositeDisposable) {
        // Left empty: this request sends no parameters.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        ApiManager.getInstance().about(treeMap, new MyObserver<NewApp>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered at subscribe time, so disposing the container cancels the request
                // even while it is still loading.
                compositeDisposable.add(d);
                ifViewAttached(MineAboutContract.View::showLoading);
            }

            @Override
            public void onNext(NewApp newApp) {
                // The view itself decides whether newApp means an update and writes the red-dot
                // flag.
                ifViewAttached(view -> view.onLoadSuccess(newApp));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onLoadFailed(e));
            }

            @Override
            public void onComplete() {
                // Reached only after a successful stream; on error the view must stop loading
                // itself.
                ifViewAttached(MineAboutContract.View::stopLoading);
            }
        });
    }
}
