/*
 * Wraps RxJava interval streams as one-second tickers that run on a computation thread and deliver
 * each tick on the Android main thread. Each method returns a Disposable, which the caller
 * disposes to stop the ticks early. The countdown variant also reports its end.
 */
package com.miveza.ccasst.helper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxHelper {

    /**
     * time must not be null, since it is unboxed for the comparison. A negative value is clamped
     * to zero, which gives an empty range that completes at once. For time 3, ticks 0, 1 and 2
     * report 3, 2 and 1, then countdownEnd fires; 0 is never reported.
     */
    public static Disposable countdown(Long time, CountdownListener countdownListener) {
        if (time < 0) {
            time = 0L;
        }
        final Long countTime = time;
        return Observable.intervalRange(0, countTime, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> countdownListener.countdown(countTime - aLong))
                .doOnComplete(countdownListener::countdownEnd)
                .subscribe();
    }

    /**
     * Reports elapsed seconds from 0 at subscribe time and only stops when disposed.
     */
    public static Disposable timer(TimerListener timerListener) {
        return Observable.intervalRange(0, Long.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(timerListener::timer)
                .subscribe();
    }

    public interface CountdownListener{
        void countdown(Long time);

        void countdownEnd();
    }

    public interface TimerListener {
        void timer(Long time);
    }
}
