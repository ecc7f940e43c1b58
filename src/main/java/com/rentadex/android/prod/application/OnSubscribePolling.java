/*
 * Emits the result of a repeated action on a scheduler worker, scheduling each run only after the
 * previous one has finished and emitted. Runs therefore never overlap, and a slow action stretches
 * the interval. Each subscriber gets its own worker. The worker is added to the subscriber, so
 * unsubscribing cancels pending runs. The first run starts one full period after subscribing.
 */
package com.rentadex.android.prod.application;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;

/**
 * Similar to RxJava's {@link rx.internal.operators.OnSubscribeTimerPeriodically}, except that it
 * schedules the next period only *after* executing the repeated action
 */
public class OnSubscribePolling<T> implements Observable.OnSubscribe<T> {
    final long period;
    final TimeUnit unit;
    final Scheduler scheduler;
    final Func0<T> repeatedAction;

    public OnSubscribePolling(
            Func0<T> repeatedAction,
            long period,
            TimeUnit unit,
            Scheduler scheduler) {

        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.repeatedAction = repeatedAction;
    }

    @Override
    public void call(Subscriber<? super T> child) {
        final Scheduler.Worker worker = scheduler.createWorker();
        child.add(worker);

        SubscribeAction action = new SubscribeAction(repeatedAction, child, worker, period, unit);

        worker.schedule(action, period, unit);
    }

    private static class SubscribeAction<T> implements Action0 {
        private final Subscriber<? super T> child;
        private final Scheduler.Worker worker;
        private final long period;
        private final TimeUnit unit;
        private final Func0<T> repeatedAction;

        public SubscribeAction(
                Func0<T> repeatedAction,
                Subscriber<? super T> child,
                Scheduler.Worker worker,
                long period,
                TimeUnit unit) {

            this.child = child;
            this.worker = worker;
            this.period = period;
            this.unit = unit;
            this.repeatedAction = repeatedAction;
        }

        @Override
        public void call() {
            child.onNext(repeatedAction.call());

            // Rescheduling after onNext measures the gap from the end of each run: with a 2 s
            // period and a 1 s action, runs start at 2 s, 5 s and 8 s.
            worker.schedule(this, period, unit);
        }
    }
}
