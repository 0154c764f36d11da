/*
 * Fetches one page of knowledge files through ApiManager and relays the outcome to the attached
 * FileListContract.View. The category uuid, keyword, page number and page size go into a TreeMap,
 * and the subscription is added to the caller's CompositeDisposable. Each callback reaches the
 * view only while one is attached.
 */
package com.miveza.ccasst.module.knowledge.file;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.KnowledgeFileBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

class FileListPresenter extends MvpBasePresenter<FileListContract.View> implements FileListContract.Presenter {

    @Override
    public void loadKnowledgeFileList(CompositeDisposable compositeDisposable,
                                      String classifyUUID, String keyword, int pageSize, int pageNo) {
        // A TreeMap keeps the keys in sorted order: catgUuid, keyword, pageNow, pageSize.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("catgUuid", classifyUUID);
        params.put("keyword", keyword);
        params.put("pageNow", pageNo);
        params.put("pageSize", pageSize);
        ApiManager.getInstance()
                .loadKnowledgeFileList(params, new MyObserver<BaseListBean<KnowledgeFileBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        // The view's loading callback fires as soon as the request is subscribed.
                        ifViewAttached(FileListContract.View::showLoading);
                    }

                    @Override
                    public void onNext(BaseListBean<KnowledgeFileBean> result) {
                        ifViewAttached(view -> view.onLoadSuccess(result));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Loading is stopped before the failure is reported, because RxJava
                        // delivers no onComplete after an error; FileListFragment then rolls back
                        // its page counter.
                        ifViewAttached(view -> {
                            view.stopLoading();
                            view.onLoadFailed(ex);
                        });
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so the refresh indicator stops once the page has been
                        // delivered.
                        ifViewAttached(FileListContract.View::stopLoading);
                    }
                });
    }
}
