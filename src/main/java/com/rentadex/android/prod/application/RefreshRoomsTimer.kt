/*
 * Emits a single refresh signal on refreshObservable after a delay counted on the io scheduler and
 * delivered on the main thread. Each restartTimer call cancels any pending countdown before
 * scheduling a new one.
 */
package com.rentadex.android.prod.application

import com.rentadex.android.prod.api.RentaDexSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class RefreshRoomsTimer {

  val schedulers = RentaDexSchedulers()

  val disposables = CompositeDisposable()

  val refreshSubject: PublishSubject<Unit> = PublishSubject.create()

  val refreshObservable: PublishSubject<Unit> = refreshSubject

  /**
   * Starts the count again: after refreshIntervalSeconds (10 minutes by default)
   * refreshObservable fires once. Clearing disposables stops it.
   */
  fun restartTimer(refreshIntervalSeconds: Long = 600) {
    // Clearing first means that only the most recent call can fire, and repeated calls never stack
    // signals.
    disposables.clear()
    disposables.add(Observable.timer(refreshIntervalSeconds, TimeUnit.SECONDS, schedulers.io())
        .observeOn(schedulers.mainThread())
        .subscribe { refreshSubject.onNext(Unit) })
  }

}
