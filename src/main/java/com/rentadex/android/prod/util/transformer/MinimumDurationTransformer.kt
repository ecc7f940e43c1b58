package com.rentadex.android.prod.util.transformer

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.max

class MinimumDurationTransformer<T>(private val timeUnit: TimeUnit) : SingleTransformer<T, T> {

    /**
     * Minimum length in which to enforce a minimum duration, in [timeUnit]
     */
    private val minimumDuration = 500L

    /**
     * The timestamp in which this transformer started monitoring duration
     */
    private var startTime: Long = 0

    /**
     * Transforms the upstream to ensure a minimum duration. Usually, this means applying a delay to the error or
     * success response if the response arrived before this duration expires.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> {
        // startTime belongs to the instance, so each new subscription resets it.
        return upstream
                .doOnSubscribe { startTime = System.currentTimeMillis() }
                .onErrorResumeNext { t: Throwable ->
                    val timeElapsed = System.currentTimeMillis() - startTime
                    // With MILLISECONDS this is 500 ms. With SECONDS it is 500000 ms.
                    val enforcedDuration = TimeUnit.MILLISECONDS.convert(minimumDuration, timeUnit)
                    // The error is held back for the remaining time. Example: after 120 ms, the
                    // delay is 380 ms. At 500 ms or later, it is 0.
                    Single.timer(max(enforcedDuration - timeElapsed, 0L), TimeUnit.MILLISECONDS, Schedulers.computation())
                            .flatMap {
                                Single.error<T>(t)
                            }
                }
                .flatMap { result ->
                    val timeElapsed = System.currentTimeMillis() - startTime
                    // Errors never reach this point, so a result is delayed only once.
                    val enforcedDuration = TimeUnit.MILLISECONDS.convert(minimumDuration, timeUnit)
                    Single.timer(max(enforcedDuration - timeElapsed, 0L), TimeUnit.MILLISECONDS, Schedulers.computation())
                            .flatMap {
                                Single.just(result)
                            }
                }
    }

}
