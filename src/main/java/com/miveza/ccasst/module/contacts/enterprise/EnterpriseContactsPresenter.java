/*
 * Loads the enterprise contact tree for the list fragment and relays the outcome to the view. The
 * subscription is added to the caller's CompositeDisposable, each successful result is written to
 * the disk cache that the fragment's search reads, and every view call goes through
 * ifViewAttached, so nothing is delivered to a detached view.
 */
package com.miveza.ccasst.module.contacts.enterprise;

import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

class EnterpriseContactsPresenter extends MvpBasePresenter<EnterpriseContactsContract.View> implements EnterpriseContactsContract.Presenter {

    @Override
    public void loadEnterpriseContractList(CompositeDisposable compositeDisposable) {
        // DID users get no enterprise contacts request, so loading is stopped straight away.
        if (UserUtils.getInstance().isDIDNumber()) {
            // DID号码不加载企业联系人
            ifViewAttached(EnterpriseContactsContract.View::stopLoading);
            return;
        }

        // The request is sent with an empty parameter map.
        TreeMap<String, Object> params = new TreeMap<>();
        ApiManager.getInstance().loadEnterpriseContractList(params, new MyObserver<EntContactBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Adding the subscription here lets the fragment cancel the request when it
                // disposes its CompositeDisposable.
                compositeDisposable.add(disposable);
            }

            @Override
            protected void onError(ApiException e) {
                // An RxJava stream that fails does not call onComplete, so loading is stopped here
                // as well as there.
                ifViewAttached(view -> {
                    view.stopLoading();
                    view.onLoadFailed(e);
                });
            }

            @Override
            public void onNext(EntContactBean entContactBean) {
                // 缓存
                CacheDiskUtils.getInstance().put("CACHE_ENT_CONTACT", entContactBean);
                ifViewAttached(view -> view.onLoadSuccess(entContactBean));
            }

            @Override
            public void onComplete() {
                // On success the refresh indicator ends here, after onNext has already delivered
                // the data.
                ifViewAttached(EnterpriseContactsContract.View::stopLoading);
            }

        });
    }
}
