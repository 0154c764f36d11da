/*
 * RxJava error-resume function that replaces any upstream error with the ApiException built by
 * ExceptionEngine.
 */
package com.miveza.ccasst.data.remote.error;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * @desc : 网络请求异常处理
 */
public class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable t) {
        return Observable.error(ExceptionEngine.handleException(t));
    }
}
