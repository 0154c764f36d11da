/*
 * Turns the activity's requests into ApiManager calls and relays each outcome back to the view.
 * Every method builds a key-sorted parameter map whose tabledate is the month label with the year
 * and month characters removed. It then subscribes an observer that adds its Disposable to the
 * caller's CompositeDisposable, shows a loading indicator, forwards the result or ApiException,
 * and stops the indicator on completion. Callbacks go through ifViewAttached, so nothing reaches a
 * detached view.
 */
package com.miveza.ccasst.module.mine.notify.classify_list;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.NotifyListInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class MineNotifyListPresenter extends MvpBasePresenter<MineNotifyListContract.View>
        implements MineNotifyListContract.Presenter {
    @Override
    public void requestNotifyList(final CompositeDisposable compositeDisposable, int pageNo, String month) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Removes the year and month characters so tabledate carries only the rest of the label;
        // an empty label gives an empty tabledate.
        month = month.replace("年", "").replace("月", "");
        params.put("tabledate", month);
        // Ten rows per page; the activity's total > pageNow * 10 check depends on this size.
        params.put("pageSize", "10");
        params.put("pageNow", String.valueOf(pageNo));
        ApiManager.getInstance().requestNotifyList(params, new MyObserver<BaseListBean<NotifyListInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to the caller's CompositeDisposable lets the caller
                // cancel the request.
                compositeDisposable.add(d);
                ifViewAttached(MineNotifyListContract.View::showLoading);
            }

            @Override
            public void onNext(BaseListBean<NotifyListInfoBean> mData) {
                ifViewAttached(view -> view.onRequestNotifyListLoadSuccess(mData));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onLoadRequestNotifyListFailed(e));
            }

            @Override
            public void onComplete() {
                // Under RxJava's contract onComplete does not follow onError, so on failure the
                // view's error callbacks stop the indicator themselves.
                ifViewAttached(MineNotifyListContract.View::stopLoading);
            }
        });
    }

    @Override
    public void changeNotifyState(final CompositeDisposable compositeDisposable, String msgId, String month) {
        TreeMap<String, Object> params = new TreeMap<>();
        month = month.replace("年", "").replace("月", "");
        params.put("tabledate", month);
        // A single uuid, as sent by readMsg.
        params.put("uuids", msgId);
        ApiManager.getInstance().changeNotifyState(params, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(MineNotifyListContract.View::showLoading);
            }

            @Override
            public void onNext(Result mData) {
                ifViewAttached(view -> view.onChangeNotifyStateLoadSuccess(mData));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onChangeNotifyStateFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(MineNotifyListContract.View::stopLoading);
            }
        });
    }

    @Override
    public void deleteNotifyList(final CompositeDisposable compositeDisposable, String msgId, String month) {
        TreeMap<String, Object> params = new TreeMap<>();
        month = month.replace("年", "").replace("月", "");
        params.put("tabledate", month);
        // The comma-separated uuid list built by deleteNotify.
        params.put("uuids", msgId);
        ApiManager.getInstance().deleteNotifyList(params, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                // Deletion uses the view's dialog indicator rather than the refresh animation.
                ifViewAttached(MineNotifyListContract.View::showDeleteLoading);
            }

            @Override
            public void onNext(Result mData) {
                ifViewAttached(view -> view.onDeleteNotifySuccess(mData));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onDeleteNotifyFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(MineNotifyListContract.View::stopDeleteLoading);
            }
        });
    }
}
