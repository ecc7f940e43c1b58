package com.rentadex.android.prod.application

import com.google.gson.internal.`ConstructorConstructor$16`
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class RefreshRoomsTimer {

  val schedulers = `ConstructorConstructor$16`()

  val disposables = CompositeDisposable()

  val refreshSubject: PublishSubject<Unit> = PublishSubject.create()

  /**
   * Same subject as refreshSubject, so emissions under either name reach the same subscribers.
   */
  val refreshObservable: PublishSubject<Unit> = refreshSubject

}
