/*
 * Pairs the notification list view and presenter under Mosby's MVP interfaces. The presenter
 * issues three requests (list page, mark read, delete), each tied to a month and to a
 * caller-supplied CompositeDisposable that collects the subscription. The view answers each
 * request with a success and a failure callback. showLoading and stopLoading cover the first two
 * requests, and the delete-loading pair covers deletion.
 */
package com.miveza.ccasst.module.mine.notify.classify_list;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.NotifyListInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface MineNotifyListContract {
    interface View extends MvpView {

        void showLoading();

        void stopLoading();

        void showDeleteLoading();

        void stopDeleteLoading();

        void onRequestNotifyListLoadSuccess(BaseListBean<NotifyListInfoBean> bean);

        void onChangeNotifyStateLoadSuccess(Result result);

        void onDeleteNotifySuccess(Result result);

        void onLoadRequestNotifyListFailed(ApiException e);

        void onChangeNotifyStateFailed(ApiException e);

        void onDeleteNotifyFailed(ApiException e);
    }

    interface Presenter extends MvpPresenter<MineNotifyListContract.View> {
        void requestNotifyList(CompositeDisposable compositeDisposable, int page, String month);

        void changeNotifyState(CompositeDisposable mCompositeDisposable, String msgId, String month);

        /**
         * msgId carries the comma-separated uuid list built by the view.
         */
        void deleteNotifyList(CompositeDisposable mCompositeDisposable, String msgId, String month);
    }
}
