package com.miveza.ccasst.module.call;

import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * MVP contract for the call screen: number location, placing the call, recording, and finding
 * who the number belongs to (customer, enterprise staff, local contact).
 */
public interface CallContract {

    interface View extends MvpView {

        /**
         * 号码归属地，如 "省·市 运营商"
         */
        void onGetBelongingToSuccess(String belongingTo);

        /**
         * makeCall 的返回值，非 0 表示呼出失败
         */
        void onCallOutSuccess(int result);

        /**
         * The first customer owning the number, or null when there is none.
         */
        void onGetCustomerInfoSuccess(CustomerInfoBean customerInfo);

        void onStartRecordSuccess(Integer result);

        /**
         * Two failure forms: a plain message, or the ApiException itself when its details are
         * needed.
         */
        void onFailed(String message);

        void onFailed(ApiException e);

        /**
         * The enterprise staff member owning the number, or null when there is none.
         */
        void onGetEntContactByPhoneSuccess(EntContactBean.StaffBean bean);

        /**
         * A failed enterprise staff lookup comes here, not to onFailed, so the screen can tell it
         * apart from other errors.
         */
        void onGetEntContactByPhoneFailed(ApiException error);

        /**
         * The local contact owning the number; an empty Contact or null when there is none.
         */
        void onGetLocalContactByPhoneSuccess(Contact contact);
    }

    /**
     * Every method takes the caller's CompositeDisposable, so the caller decides how long the work
     * a request starts may live.
     */
    interface Presenter extends MvpPresenter<View> {

        void getNumBelongingTo(CompositeDisposable compositeDisposable, String phoneNum);

        /**
         * Places the call through the SIP SDK and reports makeCall's result.
         */
        void callOut(CompositeDisposable compositeDisposable, String callNum);

        void getCustomerInfo(CompositeDisposable compositeDisposable, String callNum);

        void searchLocalContactForPhone(CompositeDisposable compositeDisposable, String phone);

        /**
         * 开始录音
         *
         * @param recType 录音类型 1 或 2
         */
        void startRecord(CompositeDisposable compositeDisposable, int recType, String phoneNum);

        void searchEntContactForPhone(CompositeDisposable compositeDisposable, String phone);
    }
}
