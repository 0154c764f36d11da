/*
 * Handler for retryWhen. Each upstream error is answered by a timer after delayMillis, which
 * resubscribes the source, until the retries run out and the error passes on.
 */
package com.miveza.ccasst.data.remote.observer;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * @desc : 请求失败后重试，最多maxRetries次，每次间隔delayMillis毫秒
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * Never reset, so one instance allows maxRetries retries in total across every subscription
     * that uses it.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // With maxRetries 2, errors one and two each wait and retry; the third is emitted as the
        // error.
        return errors.flatMap(throwable -> ++retryCount <= maxRetries
                ? Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                : Observable.error(throwable));
    }
}
