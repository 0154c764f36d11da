package com.miveza.ccasst.module.call_log.detail;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CallLogDetailBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SMSServiceContentBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Contract between the call log detail screen and its presenter. onLoadSuccess is overloaded by
 * result type: a detail page, SMS service content, or the send result.
 */
public interface CallLogDetailContract {

    interface View extends MvpView {

        void showLoading(String text);

        void stopLoading();

        /**
         * Called when a detail page fails to load. The view reverts its page counter.
         */
        void onLoadFailed(ApiException e);

        /**
         * Called when the service SMS content or the send request fails; paging is not touched.
         */
        void onSMSServiceFailed(ApiException e);

        void onLoadSuccess(BaseListBean<CallLogDetailBean> bean);

        void onLoadSuccess(SMSServiceContentBean smsServiceContentBean);

        void onLoadSuccess(Result result);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * pageNow is 1-based. The caller's composite owns the request subscription.
         */
        void loadCallRecordDetail(CompositeDisposable mCompositeDisposable,
                                  String callerNumber, int pageNow, int pageSize);

        void loadSMSServiceContent(CompositeDisposable mCompositeDisposable);

        void sendSMSService(CompositeDisposable mCompositeDisposable, String callerNumber);
    }
}
