/*
 * Defines both sides of the settings screen: the presenter starts requests to load settings,
 * change them, log out and read the main missed-call status, and the view receives each result
 * through a matching callback.
 */
package com.miveza.ccasst.module.mine.setting;

import com.miveza.ccasst.data.entity.MissedCallBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface MineSettingContract {

    interface View extends MvpView {
        void onGetStatusLoadSuccess(SetupStateBean setupState);

        void onGetStatusLoadFailed(ApiException e);

        /**
         * The id and enable given to modifySetupStatus come back here, so the view knows which
         * switch and which direction the result belongs to.
         */
        void onModifyStatusLoadSuccess(Result bean, int id, int enable);

        void onModifyStatusLoadFailed(ApiException e, int id, int enable);

        void onLogOutSuccess(Result result);

        void onLogOutFailed(ApiException e);

        void showLoading();

        void stopLoading();

        void onGetMainMissCallStatusSuccess(MissedCallBean bean);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * Each request is given the view's CompositeDisposable for the work it starts.
         */
        void getUserSettingStatus(CompositeDisposable mCompositeDisposable);

        void modifySetupStatus(CompositeDisposable mCompositeDisposable, String wifi, String keySound, String callingShake, String callTransfer, String callServer, String signalPoor, String missCallMessge, int id, int enable);

        void loginOut(CompositeDisposable mCompositeDisposable);

        void getMainMissCallStatus(CompositeDisposable mCompositeDisposable);
    }
}
