/*
 * Presenter for the settings screen that sends four requests through the ApiManager singleton and
 * passes each result to the attached view. Every request's Disposable is added to the
 * CompositeDisposable the caller supplies, so disposing that container cancels all pending
 * requests and their callbacks. Each callback goes through ifViewAttached, so a response that
 * arrives after the view has detached is dropped. Logout and settings changes show a loading
 * indicator when they subscribe and hide it in onComplete.
 */
package com.miveza.ccasst.module.mine.setting;

import com.miveza.ccasst.data.entity.MissedCallBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;
import java.util.logging.Logger;

public class MineSettingPresenter extends MvpBasePresenter<MineSettingContract.View> implements MineSettingContract.Presenter {

    @Override
    public void getUserSettingStatus(CompositeDisposable disposable) {
        // No entries are put in this map, so the status request is sent with an empty parameter
        // set.
        TreeMap<String, Object> map = new TreeMap<>();
        ApiManager.getInstance().loadSetupStatus(map, new MyObserver<SetupStateBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to the caller's container ties the request's lifetime to
                // that container; disposing it stops onNext and onError from being delivered.
                disposable.add(d);
            }

            @Override
            public void onNext(SetupStateBean setupState) {
                // If the view has detached, the loaded state is discarded rather than held for
                // later.
                ifViewAttached(view -> view.onGetStatusLoadSuccess(setupState));
            }

            @Override
            protected void onError(ApiException e) {
                // Failures are reported to the view so it can handle the missing status.
                Logger.getAnonymousLogger();
                ifViewAttached(view -> view.onGetStatusLoadFailed(e));
            }
        });
    }

    @Override
    public void loginOut(CompositeDisposable disposable) {
        // Unlike the other requests, logout takes no parameter map.
        ApiManager.getInstance().loginOut(new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
                // The indicator appears as soon as the request is subscribed, before any response
                // arrives.
                ifViewAttached(MineSettingContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                ifViewAttached(view -> view.onLogOutSuccess(result));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onLogOutFailed(e));
            }

            @Override
            public void onComplete() {
                // onComplete follows onNext on a normal finish, so the indicator is hidden after
                // the view has already received the logout result.
                ifViewAttached(MineSettingContract.View::stopLoading);
            }
        });
    }

    @Override
    public void modifySetupStatus(CompositeDisposable disposable, String onlywifi, String keypadtone, String vibrate, String callTransfer, String onlineMode, String signalPoor, String missedCall, int viewId, int type) {
        // All seven flags are sent on every call as strings. TreeMap orders them by key:
        // callTransfer, keypadtone, missedCall, onlineMode, onlywifi, signalPoor, vibrate
        // ("onlineMode" comes before "onlywifi" because 'i' sorts before 'y').
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("onlywifi", onlywifi);
        map.put("keypadtone", keypadtone);
        map.put("vibrate", vibrate);
        map.put("callTransfer", callTransfer);
        map.put("onlineMode", onlineMode);
        map.put("signalPoor", signalPoor);
        map.put("missedCall", missedCall);

        // viewId and type are not sent to the server. They are captured by the callbacks below and
        // handed back to the view.
        ApiManager.getInstance().modifySetupStatus(map, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
                ifViewAttached(MineSettingContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                // Returning viewId and type lets the view match this response to the control that
                // triggered the change.
                ifViewAttached(view -> view.onModifyStatusLoadSuccess(result, viewId, type));
            }

            @Override
            protected void onError(ApiException e) {
                // The same identifiers accompany a failure, so the view can tell which change did
                // not go through.
                ifViewAttached(view -> view.onModifyStatusLoadFailed(e, viewId, type));
            }

            @Override
            public void onComplete() {
                ifViewAttached(MineSettingContract.View::stopLoading);
            }
        });
    }

    @Override
    public void getMainMissCallStatus(CompositeDisposable disposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        // Empty parameters as in the status request; errors are ignored here.
        ApiManager.getInstance().getMainMissCallStatus(map, new MyObserver<MissedCallBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(MissedCallBean missedCallBean) {
                // Only a successful response reaches the view; this method has no view callback
                // for failures.
                ifViewAttached(view -> view.onGetMainMissCallStatusSuccess(missedCallBean));
            }

            @Override
            protected void onError(ApiException e) {
                Logger.getAnonymousLogger();
            }
        });
    }
}
