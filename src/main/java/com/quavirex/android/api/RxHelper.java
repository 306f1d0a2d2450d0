/*
 * Shared RxJava helpers: a one-second countdown delivered on the Android main thread, and a
 * wrapper that subscribes on the io scheduler and observes on the main thread.
 */
package com.quavirex.android.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxHelper {

    /**
     * @param count 计时秒数
     * @return 发射每次发射的数
     */

    public static Flowable<Integer> countdown(int count) {
        // Negative counts clamp to zero, which gives a single emission of 0.
        if (count < 0) count = 0;
        final int start = count;
        return Flowable.interval(0L, 1L, TimeUnit.SECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        // Ticks start immediately at 0, so count 3 yields 3, 2, 1, 0, and
                        // take(count + 1) completes after the 0.
                        return start - aLong.intValue();
                    }
                })
                .take(count + 1);
    }

    public static <T> Observable<T> applySchedulers(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
