/*
 * Sends the logout request through ApiManager and adds its subscription to the caller's
 * CompositeDisposable, so clearing that container cancels it. Results and API errors go straight
 * to MyObserver's default handling, and nothing is passed to the view.
 */
package com.miveza.ccasst.module.dialog;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class DialogPresenter extends MvpBasePresenter<DialogContract.View> implements DialogContract.Presenter {

    @Override
    public void loginOut(CompositeDisposable compositeDisposable) {
        ApiManager.getInstance()
                .loginOut(new MyObserver<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }
}
