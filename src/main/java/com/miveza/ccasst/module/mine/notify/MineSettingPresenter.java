/*
 * Presenter that turns the settings screen's requests into ApiManager calls and passes each result
 * to the view only if one is still attached. Each call adds its Disposable to the
 * CompositeDisposable supplied by the screen. The logout and modify calls also show loading on
 * subscribe and stop it in onComplete, while the status load shows none. Modify calls carry viewId
 * and type through to the callbacks, so the view knows which toggle and direction a reply belongs
 * to.
 */
package com.miveza.ccasst.module.mine.notify;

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

public class MineSettingPresenter extends MvpBasePresenter<MineSettingContract.View>
        implements MineSettingContract.Presenter {

    @Override
    public void getUserSettingStatus(CompositeDisposable mCompositeDisposable) {

        // The status request is sent with an empty parameter map.
        TreeMap<String,Object> params = new TreeMap<>();
        ApiManager.getInstance().loadSetupStatus(params, new MyObserver<SetupStateBean>(){
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
            @Override
            public void onNext(final SetupStateBean setupState) {
                ifViewAttached(view -> view.onGetStatusLoadSuccess(setupState));
            }

            // A failed status load is logged and passed to onGetStatusLoadFailed, so the view
            // gets a signal while the toggles keep their current state.
            @Override
            protected void onError(ApiException e) {
                Logger.getAnonymousLogger().warning("Setting status load failed: " + e.getMessage());
                ifViewAttached(view -> view.onGetStatusLoadFailed(e));
            }
        });
    }

    @Override
    public void loginOut(CompositeDisposable mCompositeDisposable) {
        ApiManager.getInstance().loginOut(new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
                // Loading appears as soon as the request is subscribed, before any reply.
                ifViewAttached(MineSettingContract.View::showLoading);
            }

            @Override
            public void onNext(final Result result) {
                ifViewAttached(view -> view.onLogOutSuccess(result));
            }

            @Override
            protected void onError(ApiException e) {
                // Only the view's failure handler stops loading, since an error ends the stream
                // without onComplete.
                ifViewAttached(view -> view.onLogOutFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(MineSettingContract.View::stopLoading);
            }
        });
    }

    @Override
    public void modifySetupStatus(CompositeDisposable mCompositeDisposable, String wifi,
                                  String keySound, String callingShake, String shake,
                                  String callServerStr, String strength,
                                  int viewId, int type) {

        // The six strings map to server keys in this order: wifi to onlywifi, keySound to
        // keypadtone, callingShake to vibrate, shake to callTransfer, callServerStr to onlineMode
        // and strength to signalPoor. Turning Wi-Fi-only on with every other default sends 1 for
        // all six keys; the TreeMap keeps them sorted by key.
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("onlywifi", wifi);
        params.put("keypadtone", keySound);
        params.put("vibrate", callingShake);
        params.put("callTransfer", shake);
        params.put("onlineMode", callServerStr);
        params.put("signalPoor", strength);
        ApiManager.getInstance().modifySetupStatus(params,
                new MyObserver<Result>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        ifViewAttached(MineSettingContract.View::showLoading);
                    }
                    @Override
                    public void onNext(final Result result) {
                        ifViewAttached(view -> view.onModifyStatusLoadSuccess(result, viewId, type));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // As with logout, onComplete does not follow an error, so
                        // onModifyStatusLoadFailed must stop loading itself.
                        ifViewAttached(view -> view.onModifyStatusLoadFailed(e, viewId, type));
                    }
                    @Override
                    public void onComplete() {
                        ifViewAttached(MineSettingContract.View::stopLoading);
                    }
                });
    }
}
