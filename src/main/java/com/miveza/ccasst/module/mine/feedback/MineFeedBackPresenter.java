/*
 * Sends the user's feedback through ApiManager and relays the stream's stages to the view. The
 * request carries four fields: the text from the caller, plus account and enterprise id read from
 * UserUtils at call time. Each callback goes through ifViewAttached, so a result that arrives
 * after detach is dropped, and the subscription joins the caller's CompositeDisposable.
 */
package com.miveza.ccasst.module.mine.feedback;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.UserUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class MineFeedBackPresenter extends MvpBasePresenter<MineFeedBackContract.View> implements MineFeedBackContract.Presenter {

    @Override
    public void feedBack(CompositeDisposable compositeDisposable, String content) {
        // A TreeMap keeps the parameter keys in sorted order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The activity has already trimmed the text and rejected empty input before this call.
        treeMap.put("commont", content);
        treeMap.put("phone", UserUtils.getInstance().getAccount());
        // Fixed platform marker, so the record is tagged as coming from this client.
        treeMap.put("from", "android");
        treeMap.put("appid", UserUtils.getInstance().getEnterpriseId());

        ApiManager.getInstance().feedBack(treeMap, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added first, so disposing the container cancels the submission.
                compositeDisposable.add(d);
                ifViewAttached(MineFeedBackContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                ifViewAttached(view -> view.onLoadSuccess(result));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onLoadFailed(e));
            }

            @Override
            public void onComplete() {
                // Reached only on success; on error the activity's onLoadFailed dismisses the
                // dialog.
                ifViewAttached(MineFeedBackContract.View::stopLoading);
            }
        });
    }
}
