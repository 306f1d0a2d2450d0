/*
 * Checks RxHelper's scheduling helpers under Robolectric, where main-thread work runs only when
 * the main looper is idled. await therefore idles it repeatedly while real time passes for the
 * background schedulers.
 */
package com.quavirex.android.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {

    /** Runs the main looper while real time passes, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Eight seconds of real time before giving up.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs queued main-thread tasks; results delivered on the main thread would otherwise
            // never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void countdownCountsToZeroOnTheMainThread() throws InterruptedException {
        // countdown(2) emits 2, 1, 0 and completes; a negative start emits only 0.
        TestSubscriber<Integer> ticks = RxHelper.countdown(2).test();
        TestSubscriber<Integer> negative = RxHelper.countdown(-3).test();
        await(() -> ticks.isTerminated() && negative.isTerminated());
        ticks.assertResult(2, 1, 0);
        assertSame(Looper.getMainLooper().getThread(), ticks.lastThread());
        negative.assertResult(0);
    }

    @Test
    public void applySchedulersWorksOffMainAndDeliversOnMain() throws InterruptedException {
        Thread main = Looper.getMainLooper().getThread();
        TestObserver<Thread> worker = RxHelper.applySchedulers(Observable.fromCallable(Thread::currentThread)).test();
        await(worker::isTerminated);
        // The value is computed on a worker thread, while the result is delivered on the main
        // thread.
        assertNotSame(main, worker.values().get(0));
        assertSame(main, worker.lastThread());
    }
}
