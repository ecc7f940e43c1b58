/*
 * Drives the perks reward reveal after booking confirmation. If a reward is already unlocked,
 * onStart resumes whichever animation was running. If only a locked reward exists, onStart asks
 * the API to unlock it. On success, onUnlockPerksRewardSuccess stores the reward, fills in the
 * texts and queues badge, pop and pulse animations. Because the stored unlockedPerksReward is
 * checked first, a later onStart resumes animations instead of requesting again. onStop cancels
 * any pending request and pauses both animations.
 */
package com.rentadex.android.prod.checkout.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexSchedulersTransformer
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksRewardPresentation
import com.rentadex.android.prod.model.perks.reward.LockedPerksReward
import com.rentadex.android.prod.model.perks.reward.UnlockedPerksReward
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

import io.reactivex.disposables.CompositeDisposable

class ConfirmBookingPerksRewardPresenter(
    view: ConfirmBookingPerksRewardPresentation,
    private val rentaDexClient: RentaDexClient,
    private val rentaDexSchedulers: RentaDexSchedulers,
    private val lockedPerksReward: LockedPerksReward?,
    var unlockedPerksReward: UnlockedPerksReward?
) : Presenter<ConfirmBookingPerksRewardPresentation>(view), DefaultLifecycleObserver {

    private val disposableManager: CompositeDisposable = CompositeDisposable()

    override fun onStart(owner: LifecycleOwner) {
        unlockedPerksReward?.let {
            (view as ConfirmBookingPerksRewardPresentation).apply {
                // The reveal animation takes priority, and pulse resumes only when the reveal is
                // not running.
                if (isRewardRevealAnimationRunning()) {
                    playRewardRevealAnimation()
                } else if (isPulseAnimationRunning()) {
                    playPulseAnimation()
                }
            }
            return
        }

        lockedPerksReward?.let {
            // The request is held in disposableManager so onStop can cancel it before the response
            // arrives.
            disposableManager.add(rentaDexClient.v6Api
                .unlockPerksReward(it.unlockUrl)
                .compose(RentaDexSchedulersTransformer(rentaDexSchedulers))
                .subscribeWith(object : HtRecaptchaDisposableSingleObserver<UnlockedPerksReward>() {
                    override fun onSuccess(unlockedPerksReward: UnlockedPerksReward) {
                        onUnlockPerksRewardSuccess(unlockedPerksReward)
                    }

                    // The view stays unchanged, and unlockedPerksReward stays null, so the next
                    // onStart sends the unlock request again.
                    override fun onError(ex: RentaDexException?) {
                        // Unlock failures are ignored.
                    }
                }))
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // clear rather than dispose keeps the container usable for the request added on the next
        // onStart.
        disposableManager.clear()
        (view as ConfirmBookingPerksRewardPresentation).pauseRewardRevealAnimation()
        (view as ConfirmBookingPerksRewardPresentation).pausePulseAnimation()
    }

    fun onUnlockPerksRewardSuccess(perksReward: UnlockedPerksReward) {
        unlockedPerksReward = perksReward
        (view as ConfirmBookingPerksRewardPresentation).apply {
            setRewardSubtitle(perksReward.subtitle)
            setDisclaimerMessage(perksReward.disclaimer, perksReward.termsOfService)

            // The full prize is shown as the outline amount, while the visible amount starts from
            // a formatted zero and counts up through the badge steps.
            val formattedTotalReward = getFormattedReward(perksReward.prizeValue.toDouble(), perksReward.isoCode)
            val formattedSingleReward = getFormattedReward(0.0, perksReward.isoCode)
            formattedTotalReward?.let {
                setRewardOutlineAmount(it)
            }
            formattedSingleReward?.let {
                setRewardAmount(it)
            }
            setRewardScale()

            // Each step counts on from where the previous one ended. With step values 3, 2 and 5,
            // the tick ranges are 0 to 3, 3 to 5 and 5 to 10, and the scale goes 0.8 to 1.0, 1.0
            // to 1.2, then 1.2 to 1.4. Only the first step gets a 250 ms delay, and the last step
            // gets no stay time.
            var showAtTickCount = 0
            perksReward.steps.forEach {
                val stepIndex = perksReward.steps.indexOf(it)
                addBadgeAnimation(
                    perksReward.isoCode, it, if (stepIndex == 0) 250L else 0L, showAtTickCount,
                    showAtTickCount + it.value, stepIndex == 0, BASE_SCALE + SCALE_INCREMENT * (stepIndex - 1),
                    BASE_SCALE + SCALE_INCREMENT * stepIndex,
                    if (stepIndex == perksReward.steps.lastIndex) 0L else STAY_TIME
                )
                showAtTickCount += it.value
            }

            // The pop starts at the last step's end scale and grows by POP_INCREMENT. With three
            // steps, it grows from 1.4 to 2.4.
            val newScale = BASE_SCALE + SCALE_INCREMENT * (perksReward.steps.lastIndex)
            addPopAnimation(perksReward.isoCode, newScale, newScale + POP_INCREMENT)
            addPulseAnimation()
            playRewardRevealAnimation()
        }
    }

    companion object {
        private const val BASE_SCALE = 1.0f
        private const val SCALE_INCREMENT = 0.2f
        private const val POP_INCREMENT = 1f
        private const val STAY_TIME = 500L
    }
}
