/*
 * Pairs the call log list view's loading callbacks with the presenter's paged load. The caller
 * passes in its CompositeDisposable so it can cancel the request itself.
 */
package com.miveza.ccasst.module.call_log;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CallLogBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface CallLogListContract {

    interface View extends MvpView {
        void showLoading();
        void stopLoading();
        void onLoadFailed(ApiException e);
        void onLoadSuccess(BaseListBean<CallLogBean> bean);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * CallLogListFragment passes TYPE_ALL or TYPE_MISSED as type, a page number that starts at
         * 1, and a page size of 20.
         */
        void loadCallRecordList(CompositeDisposable cd,final int type, int pageSize, int page);
    }
}
