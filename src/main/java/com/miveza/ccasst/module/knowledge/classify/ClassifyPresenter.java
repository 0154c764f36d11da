/*
 * Loads the knowledge category list through ApiManager and relays the result to the attached
 * ClassifyContract.View. The request carries an empty parameter map, and its subscription is added
 * to the caller's CompositeDisposable. Each callback reaches the view only while one is attached,
 * so a response arriving after the view detaches is dropped.
 */
package com.miveza.ccasst.module.knowledge.classify;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.KnowledgeClassifyBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

class ClassifyPresenter extends MvpBasePresenter<ClassifyContract.View> implements ClassifyContract.Presenter {

    @Override
    public void loadKnowledgeClassifyList(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> params = new TreeMap<>();
        ApiManager.getInstance()
                .loadKnowledgeClassifyList(params, new MyObserver<BaseListBean<KnowledgeClassifyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        ifViewAttached(ClassifyContract.View::showLoading);
                    }

                    @Override
                    public void onNext(BaseListBean<KnowledgeClassifyBean> result) {
                        // onNext delivers the list before onComplete calls stopLoading, so the
                        // rows are set before the refresh indicator ends.
                        ifViewAttached(view -> view.onLoadSuccess(result));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // The loading state is ended before the failure is reported, because
                        // RxJava delivers no onComplete after an error.
                        ifViewAttached(view -> {
                            view.stopLoading();
                            view.onLoadFailed(ex);
                        });
                    }

                    @Override
                    public void onComplete() {
                        ifViewAttached(ClassifyContract.View::stopLoading);
                    }
                });
    }
}
