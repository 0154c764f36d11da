/*
 * Observer base class. Its subscribe, next and complete callbacks do nothing, and its API-error
 * callback only logs the error's result code and message, so subclasses override just what they
 * need.
 */
package com.miveza.ccasst.data.remote.observer;

import com.miveza.ccasst.data.remote.error.ApiException;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.disposables.Disposable;

public abstract class MyObserver<T> extends ErrorObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    protected void onError(ApiException e) {

        LogUtils.e("ex.result = " + e.result + "ex.message = " + e.message);
    }

    @Override
    public void onComplete() {
    }
}
