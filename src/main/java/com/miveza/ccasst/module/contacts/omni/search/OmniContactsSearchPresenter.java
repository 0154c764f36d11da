/*
 * Runs the common-number keyword search through ApiManager and passes each observer event to the
 * attached view. Subscribing shows the loading dialog. A result goes to onLoadSuccess and normal
 * completion stops loading. An error both stops loading and reports the failure, because under
 * RxJava's contract onComplete does not follow onError.
 */
package com.miveza.ccasst.module.contacts.omni.search;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

class OmniContactsSearchPresenter extends MvpBasePresenter<OmniContactsSearchContract.View> implements OmniContactsSearchContract.Presenter {
    @Override
    public void searchOmniContacts(CompositeDisposable compositeDisposable, String keyword) {
        // A TreeMap keeps the request parameters in sorted key order: keyword, pageNow, pageSize.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("pageNow", 0);
        params.put("pageSize", 0);
        params.put("keyword", keyword);

        ApiManager.getInstance().loadOmniContactsList(params, new MyObserver<BaseListBean<OmniBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered before the loading dialog is shown, so disposing
                // of the container also cancels this request.
                compositeDisposable.add(d);
                // ifViewAttached skips the call when no view is attached, for example after the
                // screen has gone.
                ifViewAttached(OmniContactsSearchContract.View::showLoading);
            }

            @Override
            protected void onError(ApiException e) {
                // Loading is stopped here because onComplete will not run after an error.
                ifViewAttached(view -> {
                    view.stopLoading();
                    view.onLoadFailed(e);
                });
            }

            @Override
            public void onNext(BaseListBean<OmniBean> listBean) {
                ifViewAttached(view -> view.onLoadSuccess(listBean));
            }

            @Override
            public void onComplete() {
                ifViewAttached(OmniContactsSearchContract.View::stopLoading);
            }
        });
    }
}
